/*
 * Success callback whose onSuccess accepts any value and returns without acting on it.
 */
package app.sdk.callbacks;

import zendesk.android.SuccessCallback;

public final class ZendeskSuccessCallback implements SuccessCallback {

  @Override
  public void onSuccess(Object value) {
  }
}
