/*
 * Obtains an anonymous device identifier from the com.heytap.openid package over Binder and hands
 * it to an OpenIdSource. start checks that the package is installed and binds to its
 * IdentifyService. It then works out the caller's package name and the SHA1 hex of its first
 * signing certificate. Next it blocks on latch until OpenIdServiceConnection stores the service
 * and counts the latch down. notifyResult then queries with the "OUID" key and calls setOaid on
 * success or onFailed otherwise. The latch is created once with a count of one, so a second start
 * on the same instance does not wait.
 */
package oaid.heytap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.yxcorp.kuaishou.addfp.android.util.Logger;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sdk.device.fingerprint.identifier.provider.oaid.OpenIdSource;

public final class OpenIdHelper {
    private  ServiceConnection connection;
    private  OpenIdSource callback;
    private  Context context;
    private  String packageName;
    private  String signature;
    private  boolean supported;
    /**
     * Package-private so OpenIdServiceConnection can count it down; service is set from there too.
     */
    CountDownLatch latch;
    OpenIdInterface service;

    /**
     * Returns the service's answer for key str. It returns an empty string, never null, when the
     * signature, key or package name is empty, when the answer is null or empty, or when the call
     * throws (including when service is null).
     */
    private String queryOaid(String str) {
        try {
            if (!TextUtils.isEmpty(this.signature) && !TextUtils.isEmpty(str) && !TextUtils.isEmpty(this.packageName)) {
                String query = this.service.query(this.packageName, this.signature, str);
                if (TextUtils.isEmpty(query)) {
                    return "";
                }
                return query;
            }
            return "";
        } catch (Throwable fp) {
            Logger.logError(fp);
            return "";
        }
    }

    /**
     * With z false it reports failure at once. With z true it asks for the "OUID" value and passes
     * it on, or reports failure if it comes back empty. Exceptions thrown from the callback are
     * logged, not rethrown.
     */
    private void notifyResult(boolean z) {
        try {
            if (!z) {
                this.callback.onFailed();
                return;
            }
            String oaid = queryOaid("OUID");
            if (!TextUtils.isEmpty(oaid)) {
                this.callback.setOaid(oaid);
            } else {
                this.callback.onFailed();
            }
        } catch (Throwable fp) {
            Logger.logError(fp);
        }
    }

    /**
     * A NameNotFoundException from the package manager means the package is absent and yields
     * false.
     */
    private static boolean isHeytapInstalled(Context context) {
        boolean z = true;
        try {
            if (context.getPackageManager().getPackageInfo("com.heytap.openid", 0) == null) {
                z = false;
            }
            return z;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logError(e);
            return false;
        }
    }

    public OpenIdHelper() {
        this.service = null;
        this.packageName = null;
        this.signature = null;
        this.latch = new CountDownLatch(1);
        this.connection = new OpenIdServiceConnection(this);
        this.supported = false;
    }

    public final boolean isSupported() {
        return this.supported;
    }

    /**
     * connection is set in the constructor and never cleared, so in practice only a null context
     * skips the call.
     */
    public final void unbind(Context context) {
        if (this.connection != null && context != null) {
            context.unbindService(this.connection);
        }
    }

    /**
     * Blocks the calling thread for up to ten seconds while waiting for the binding. The result
     * reaches callback on this same thread before start returns.
     */
    public final void start(Context context, OpenIdSource callback) {
        try {
            this.callback = callback;
            this.context = context;
            boolean isHeytapInstalled = isHeytapInstalled(context);
            // supported records only whether the package is installed, not whether an identifier
            // was later obtained.
            this.supported = isHeytapInstalled;
            if (!isHeytapInstalled) {
                notifyResult(false);
                return;
            }
            Intent intent2 = new Intent();
            intent2.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
            intent2.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
            // A false return means the service could not be found or bound, so failure is reported
            // without waiting.
            if (!context.bindService(intent2, this.connection, Context.BIND_AUTO_CREATE)) {
                notifyResult(false);
                return;
            }
            // packageName and signature are kept in fields, so later calls to start reuse them
            // instead of recomputing.
            if(TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            if (TextUtils.isEmpty(signature)) {
                Signature[] signatureArr = null;
                try {
                    signatureArr = context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES).signatures;
                } catch (Throwable fp) {
                    Logger.logError(fp);
                }
                // 计算应用签名的SHA1十六进制值
                if (signatureArr != null && signatureArr.length > 0) {
                    byte[] byteArray = signatureArr[0].toByteArray();
                    try {
                        MessageDigest instance = MessageDigest.getInstance("SHA1");
                        if (instance != null) {
                            byte[] digest = instance.digest(byteArray);
                            StringBuilder sb = new StringBuilder();
                            for (byte b : digest) {
                                // OR-ing with 256 forces three hex digits, so substring(1, 3)
                                // always yields two with a leading zero. For example, byte 0x0A
                                // becomes 0x10A, giving "10a" and then "0a".
                                String hexString = Integer.toHexString((b & 0xFF) | 256);
                                sb.append(hexString.substring(1, 3));
                            }
                            this.signature = sb.toString();
                        }
                    } catch (Throwable th) {
                        Logger.logError(th);
                    }
                }
            }
            // The timeout result is ignored; whether the binding arrived is decided by checking
            // service afterwards.
            this.latch.await(10, TimeUnit.SECONDS);
            OpenIdInterface OpenIDBinderPool = this.service;
            if (OpenIDBinderPool == null) {
                notifyResult(false);
            } else {
                notifyResult(true);
            }
        } catch (Throwable fp) {
            Logger.logError(fp);
            notifyResult(false);
        }

    }
}
