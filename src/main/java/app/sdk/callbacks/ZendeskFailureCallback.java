/*
 * Failure callback whose onFailure accepts any cause and returns without acting on it.
 */
package app.sdk.callbacks;

import zendesk.android.FailureCallback;

public final class ZendeskFailureCallback implements FailureCallback {

  @Override
  public void onFailure(Object cause) {
  }
}
