/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), not served here: asks Android for runtime permissions through a headless child fragment. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per permission asked, once the user has answered the system dialog. */
    public Observable<Permission> requestEach(String... permissions) {
        FragmentManager manager = fragment.getChildFragmentManager();
        RequestFragment request = (RequestFragment) manager.findFragmentByTag(TAG);
        if (request == null) {
            request = new RequestFragment();
            manager.beginTransaction().add(request, TAG).commitNow();
        }
        request.answer = ReplaySubject.create();
        // This stub asks the system as soon as requestEach is called, unlike RxPermissions, whose
        // requestEach sends no request until the returned Observable is subscribed.
        request.launcher.launch(permissions);
        return request.answer;
    }

    public static class RequestFragment extends Fragment {
        ReplaySubject<Permission> answer;
        final ActivityResultLauncher<String[]> launcher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        private void onResult(Map<String, Boolean> result) {
            if (answer == null) return;
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                answer.onNext(new Permission(entry.getKey(), entry.getValue(),
                        shouldShowRequestPermissionRationale(entry.getKey())));
            }
            answer.onComplete();
        }
    }
}
