// Stand-in for the Tencent COS SDK's service (the COS SDK is not served by Maven Central): stores objects as files under this machine's app files folder, cos/<region>/<bucket>/<key>, after fetching credentials from the caller's provider.
package com.tencent.cos.xml;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CosXmlService {
    private static final int ERROR_CREDENTIALS = 1;
    private static final int ERROR_IO = 2;

    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Copies srcPath to the object's file, reporting the bytes written after each block, and
     * answers the file's URL. Runs on the caller's thread.
     */
    public CosXmlResult putObject(String bucket, String key, String srcPath, CosXmlProgressListener progressListener)
            throws CosXmlClientException {
        try {
            credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(ERROR_CREDENTIALS, e.getMessage());
        }
        File source = new File(srcPath);
        File target = new File(context.getFilesDir(), "cos/" + config.region + "/" + bucket + "/" + key);
        long total = source.length();
        long written = 0;
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                written += count;
                if (progressListener != null) {
                    progressListener.onProgress(written, total);
                }
            }
        } catch (IOException e) {
            throw new CosXmlClientException(ERROR_IO, e.getMessage());
        }
        CosXmlResult result = new CosXmlResult();
        result.accessUrl = Uri.fromFile(target).toString();
        return result;
    }
}
