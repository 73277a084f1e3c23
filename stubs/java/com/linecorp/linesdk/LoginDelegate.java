/* Stand-in for the LINE SDK's LoginDelegate: LINE sign-in is not available here, so no result is handled. */
package com.linecorp.linesdk;

import android.content.Intent;
import android.util.Log;

public interface LoginDelegate {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        public static LoginDelegate create() {
            return (requestCode, resultCode, data) -> {
                Log.i("LoginDelegate", "LINE sign-in is not available");
                return false;
            };
        }
    }
}
