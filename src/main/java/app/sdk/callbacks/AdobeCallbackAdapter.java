/*
 * Keeps a final key from construction; call accepts any value and returns without acting on it.
 */
package app.sdk.callbacks;

import com.adobe.marketing.mobile.AdobeCallback;

public final class AdobeCallbackAdapter implements AdobeCallback {

  public final String key;

  public AdobeCallbackAdapter(String key) {
    this.key = key;
  }

  @Override
  public void call(Object value) {
  }
}
