/*
 * Event handler that keeps the application given at construction; handleEvent receives a context,
 * event name and JSON payload and returns without acting on them.
 */
package app.sdk.callbacks;

import android.app.Application;
import android.content.Context;

import com.emarsys.mobileengage.api.event.EventHandler;

import org.json.JSONObject;

public final class EmarsysEventHandler implements EventHandler {

  public final Application application;

  public EmarsysEventHandler(Application application) {
    this.application = application;
  }

  @Override
  public void handleEvent(Context context, String eventName, JSONObject payload) {
  }
}
