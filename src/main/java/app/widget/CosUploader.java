/*
 * Uploads one local file to a COS bucket and reports the outcome through UploadCallback.
 * uploadFile checks its inputs, then the file, then the network, and stops at the first failed
 * check with a negative code. Otherwise it asks the TransferManager from getCosClient to upload
 * the file under a key built by buildCosPath. That manager is created once and kept in a static
 * field, so later uploads reuse its service, region and credential provider. CosCredentialProvider
 * fetches temporary keys from the app server.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;

import sdk.core.ActivityStack;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;
import com.to.base.common.Logger;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomUtils;
import com.to.base.network2.CosSignInfo;
import com.to.base.network2.CosSignResult;
import com.to.base.network2.SdkApiClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: Cos 文件上传
 */
public class CosUploader {

    /**
     * Negative codes passed to UploadCallback.onError; ERROR_UPLOAD_FAILED is the only one raised
     * after the transfer has started, the others name the check in uploadFile that stopped it.
     */
    public static final int ERROR_PATH_NULL = -1;
    public static final int ERROR_FILE_DIR = -2;
    public static final int ERROR_UPLOAD_FAILED = -3;
    public static final int ERROR_NETWORK = -4;

    public static final int STATE_OK = 0;
    private static final String TAG = "TcCosHelper";

    private static final String BUCKET = "user-YOUR_APPID";
    private static final String REGION = "ap-guangzhou";

    private static TransferManager transferManager;

    /**
     * Settings are fixed on the first call: region, debug logging off, CosCredentialProvider and a
     * default TransferConfig. The Context comes from ActivityStack.getApplication() rather than
     * from a caller, so later calls never change it.
     */
    private static TransferManager getCosClient() {
        if (transferManager == null) {

            CosXmlServiceConfig config = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .setDebuggable(false)
                    .builder();

            CosCredentialProvider credentialProvider = new CosCredentialProvider();

            Context context = ActivityStack.getApplication();

            CosXmlService cosXmlService = new CosXmlService(context, config, credentialProvider);

            TransferConfig transferConfig = new TransferConfig.Builder().build();
            transferManager = new TransferManager(cosXmlService, transferConfig);
        }

        return transferManager;
    }

    /**
     * Rejected input is reported before this method returns, while the transfer's own result
     * arrives through the result listener set below. A null context or callback is only logged,
     * because there is nothing to report to.
     */
    public static void uploadFile(Context context, String caPath, UploadCallback callback) {
        if (null == context || null == callback) {
            Logger.log("ToSdk", TAG, "context || callback is null!");
            return;
        }
        if (TextUtils.isEmpty(caPath)) {
            callback.onError(ERROR_PATH_NULL, "path is null");
            return;
        }
        final File targetFile = new File(caPath);
        // A missing path and a directory share the ERROR_FILE_DIR code.
        if (targetFile.isDirectory() || !targetFile.exists()) {
            callback.onError(ERROR_FILE_DIR, "file is directory or no exists");
            return;
        }
        if (!MachineUtils.isNetworkAvailable(context)) {
            callback.onError(ERROR_NETWORK, "network error");
            return;
        }
        Logger.log("ToSdk", TAG, "file path = " + caPath);
        // A new object key is built for each call, so uploading the same file twice creates two
        // objects; the null upload id starts a new transfer.
        COSXMLTask task = getCosClient().upload(BUCKET, buildCosPath(context),
                caPath, null);
        // The state and progress listeners only log, and UploadCallback has no progress method.
        task.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                Logger.log("ToSdk", TAG, "onStateChanged : state = " + state);

            }
        });
        task.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long key, long target) {
                Logger.log("ToSdk", TAG, "onProgress : key = " + key +
                        " ||| target = " + target);
            }
        });
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException exception,
                               CosXmlServiceException serviceException) {
                Logger.log("ToSdk", TAG, "onFail : ", "CosXmlClientException = " +
                        (null != exception ? exception.errorCode : -1) + "||" + (null != exception ?
                        exception.getMessage() : "unknown error"));
                Logger.log("ToSdk", TAG, "onFail : ", "CosXmlServiceException = " +
                        (null != serviceException ? serviceException.toString() : "unknown error"));
                // Only the client exception's message reaches the caller; a failure carried only
                // by serviceException is reported as "unknown error", with details only in the
                // log.
                callback.onError(ERROR_UPLOAD_FAILED, null != exception ? exception.getMessage() :
                        "unknown error");
            }

            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                Logger.log("ToSdk", TAG, "onSuccess", "accessUrl = " +
                        cosXmlResult.accessUrl);
                callback.onSuccess2(cosXmlResult.accessUrl);
            }
        });
    }

    /**
     * 上传路径: image/feedback/包名/日期/设备标识/时间戳+8位随机串
     */
    private static String buildCosPath(Context context) {
        // Key shape: image/feedback/<package>/<yyyyMMdd>/<device id>/<millis><8 random chars>.
        // Locale.US keeps the date digits ASCII on any device locale, and the random suffix keeps
        // apart two uploads from one device in the same millisecond.
        StringBuilder path = new StringBuilder();
        path.append("image").append(File.separator);
        path.append("feedback").append(File.separator);
        path.append(context.getPackageName()).append(File.separator);
        path.append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))
                .append(File.separator);
        path.append(MachineUtils.getDeviceId(context)).append(File.separator);
        path.append(System.currentTimeMillis()).append(RandomUtils.generateRandomString(8));
        return path.toString();
    }

    public interface UploadCallback {
        void onSuccess2(String url);

        void onError(int errorCode, String errorMessage);
    }


    /**
     * 从服务端获取临时密钥
     */
    static class CosCredentialProvider extends BasicLifecycleCredentialProvider {
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            CosSignInfo signRst = SdkApiClient.getCosSign();
            // Credentials are built only if the sign response is non-null, marked successful, has
            // code 200 and parses into a CosSignResult with a sign object; every other case
            // returns null.
            if (signRst != null && signRst.isSuccess() && signRst.code == 200) {
                CosSignResult signResult = CosSignResult.fromJson(signRst.body);
                if (signResult != null && signResult.getCosSignBo() != null) {
                    String secretId = signResult.getCosSignBo().getTmpSecretId();
                    String secretKey = signResult.getCosSignBo().getTmpSecretKey();
                    String sessionToken = signResult.getCosSignBo().getSessionToken();
                    long strTimeStamp = signResult.getStartTime();
                    long expiredTimestamp = signResult.getExpiredTime();
                    return new SessionQCloudCredentials(secretId, secretKey, sessionToken,
                            strTimeStamp, expiredTimestamp);
                }
            }

            return null;

        }
    }
}
