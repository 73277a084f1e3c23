/* Stand-in for the Zendesk SDK's FailureCallback, which no registry here serves: called members only. */
package zendesk.android;

public interface FailureCallback {
    void onFailure(Object cause);
}
