/*
 * Checks under Robolectric that the callback adapters keep the values given to their constructors
 * and that calling their callback methods returns without throwing.
 */
package app.sdk.callbacks;

import static org.junit.Assert.assertSame;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.payment.callbacks.AliPayH5Callback;
import com.torlanix.module.shoppingcart.payment.AliPayService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackAdaptersTest {
    @Test
    public void adaptersKeepTheirValuesAndReturnWithoutActing() throws Exception {
        // Robolectric supplies the Application that EmarsysEventHandler is built with and handles
        // events for.
        Application app = ApplicationProvider.getApplicationContext();
        AliPayService service = new AliPayService();
        AliPayH5Callback pay = new AliPayH5Callback("https://pay.example/h5", service);
        // A null result must not throw; the test only needs the call to return.
        pay.onPayResult(null);
        assertSame(service, pay.aliPayService);
        // assertSame on a literal passes because equal literals are interned to one instance; a
        // copied string would fail it.
        assertSame("https://pay.example/h5", pay.payUrl);

        AdobeCallbackAdapter adobe = new AdobeCallbackAdapter("ecid");
        adobe.call("value");
        assertSame("ecid", adobe.key);

        EmarsysEventHandler emarsys = new EmarsysEventHandler(app);
        // A valid JSON object, so the test runs the handler and not JSON parsing.
        emarsys.handleEvent(app, "event", new JSONObject("{\"a\":1}"));
        assertSame(app, emarsys.application);

        // No assertions: these pass as long as neither callback throws.
        new ZendeskSuccessCallback().onSuccess("ok");
        new ZendeskFailureCallback().onFailure(new RuntimeException("failed"));
    }
}
