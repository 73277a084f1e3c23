/* Stand-in for the Zendesk SDK's SuccessCallback, which no registry here serves: called members only. */
package zendesk.android;

public interface SuccessCallback {
    void onSuccess(Object value);
}
