/*
 * Shared base for attribution channels. It holds the config and the initialized and purchaseCalled
 * flags that subclasses read and set, offers the phone permission check some channels run before
 * setting up their library, and provides reportResult, which wraps an init outcome in an
 * ActionReport and passes it to ToSdkChecker.
 */
package channel.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import sdk.core.ActivityStack;
import app.wechat.check.ToSdkChecker;
import sdk.pdd.action.report.ActionReport;

public abstract class BaseChannel implements ActionChannel {

    boolean purchaseCalled = false;
    boolean initialized = false;
    ActionConfig config;

    public BaseChannel(ActionConfig config) {
        this.config = config;
    }

    public boolean hasPhonePermission() {
        // This is the device's API level; before M (23) permissions are granted at install time,
        // so true is returned without a runtime check.
        int targetSdkVersion = Build.VERSION.SDK_INT;
        if (targetSdkVersion < Build.VERSION_CODES.M) {
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(
                ActivityStack.getApplication(),
                Manifest.permission.READ_PHONE_STATE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds a fresh ActionReport from this channel's config for each call, so every init outcome
     * is reported separately.
     */
    public void reportResult(boolean isSuccess, String errorMessage) {
        ActionReport actionReport = new ActionReport(config);
        actionReport.success = isSuccess;
        actionReport.errorMessage = errorMessage;
        ToSdkChecker.check(actionReport);
    }

}
