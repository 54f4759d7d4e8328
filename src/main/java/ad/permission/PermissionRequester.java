/*
 * Works out which of the phone-state and storage permissions, and the location permissions when
 * config enables them, are still missing. It then asks for them either one at a time or in one
 * batch, shows a guide screen, and calls Callback.onGranted at the end. onGranted marks the end of
 * the flow, not that the user granted anything, since grant results are never checked. The host
 * activity must forward onRequestPermissionsResult, or the sequential chain stops after its first
 * dialog.
 */
package ad.permission;

import app.reward.store.SdkConfig2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.to.base.common.DeviceUtils;
import com.to.base.network2.AppConfigInfo;
import com.to.base.permission.PermissionGuideActivity;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {

    /**
     * The two request codes let onRequestPermissionsResult tell a batch result apart from one step
     * of the sequential chain.
     */
    private static final int REQUEST_CODE_BATCH = 9001;
    private static final int REQUEST_CODE_SEQUENTIAL = 9002;

    private List<String> pendingPermissions = new ArrayList<>();
    private Callback callback;

    /**
     * Takes permissions from the front of the list, skipping already-granted ones by recursion,
     * and fires the stored callback once the list is empty. Example: with [READ_PHONE_STATE,
     * ACCESS_FINE_LOCATION] pending, phone state is asked first with its guide text. Its result
     * comes back here, location is then asked with no guide, and the next result finds the list
     * empty and calls onGranted.
     */
    private void requestNext(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String permission = pendingPermissions.remove(0);
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE_SEQUENTIAL);
                String text = null;
                if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                    text = activity.getString(R.string.to_permission_imei);
                } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    text = activity.getString(R.string.to_permission_storage);
                }
                if (!TextUtils.isEmpty(text)) {
                    PermissionGuideActivity.start(activity, text);
                }
            } else {
                requestNext(activity);
            }
        } else {
            Callback cb = this.callback;
            if (cb != null) {
                cb.onGranted();
            }
        }
    }

    /**
     * Below Android M, and also when nothing is missing, the callback fires at once. With
     * permissionGuide false, permissions are only requested when config forces it; otherwise the
     * callback fires without asking. The callback is stored only when a request actually starts.
     */
    public void request(FragmentActivity activity, boolean permissionGuide, Callback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        AppConfigInfo iad = SdkConfig2.config;
        if (iad != null && iad.isLocationPermissionEnabled()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }

        if (pendingPermissions.size() == 0) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        } else if (!permissionGuide) {
            AppConfigInfo iad2 = SdkConfig2.config;
            if (iad2 == null || !iad2.isPermissionRequestForced()) {
                if (callback != null) {
                    callback.onGranted();
                }
                return;
            }
        }
        this.callback = callback;
        if (shouldRequestSequentially()) {
            requestNext(activity);
        } else {
            requestAllAtOnce(activity);
        }
    }

    // On Android Q some devices need all permissions requested in one batch.
    private boolean shouldRequestSequentially() {
        // Example: on Q, a device flagged by either DeviceUtils check gets false and takes the
        // batch path; every other case is sequential.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.Q
                || !(DeviceUtils.isPermissionQuirkRom() || DeviceUtils.isPermissionQuirkBrand());
    }

    /**
     * Sends one system dialog for all pending permissions with a combined guide text; the list is
     * not emptied here.
     */
    private void requestAllAtOnce(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_BATCH);
            PermissionGuideActivity.start(activity, activity.getString(R.string.to_permission_imei_storage));
        }
    }

    /**
     * A batch result ends the flow with onGranted whatever grantResults holds, a sequential result
     * moves on to the next permission, and any other request code is ignored.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_CODE_BATCH == requestCode) {
            Callback cb = this.callback;
            if (cb != null) {
                cb.onGranted();
            }
        } else if (REQUEST_CODE_SEQUENTIAL == requestCode) {
            requestNext(activity);
        }
    }

    public interface Callback {
        void onGranted();
    }
}
