// Stand-in for RxPermissions 2 (not served by Maven Central): asks for runtime permissions through a headless fragment and answers through an RxJava Observable.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Context context;
    private final FragmentManager fragmentManager;

    public RxPermissions(FragmentActivity activity) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.context = fragment.requireContext();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once, on the main thread, then completes: true only when every permission is granted.
     * The system is asked only for those not granted yet, when the Observable is subscribed.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= isGranted(permission);
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            permissionFragment().request(permissions, result -> {
                emitter.onNext(result);
                emitter.onComplete();
            });
        });
    }

    private PermissionFragment permissionFragment() {
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    interface ResultCallback {
        void onResult(boolean granted);
    }

    /** Holds the pending requests by request code and hands each system answer to its callback. */
    public static class PermissionFragment extends Fragment {
        private final Map<Integer, ResultCallback> pending = new HashMap<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, ResultCallback callback) {
            int requestCode = nextRequestCode++ & 0xff;
            pending.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ResultCallback callback = pending.remove(requestCode);
            if (callback == null) {
                return;
            }
            // An interrupted request answers with no results, which counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(granted);
        }
    }
}
