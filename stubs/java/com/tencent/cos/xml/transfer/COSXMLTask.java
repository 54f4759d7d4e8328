// Stand-in for the Tencent COS SDK's upload task (the COS SDK is not served by Maven Central): runs one upload into the local store on a worker thread and calls its listeners there, as the SDK does.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs the upload as one putObject into the local store on a single worker thread that all tasks
 * share; unlike the SDK's task, it has no pause, resume or cancel.
 */
public class COSXMLTask {
    private static final Executor WORKER = Executors.newSingleThreadExecutor();

    private final CosXmlService service;
    private final CosXmlRequest request;
    private final String srcPath;
    private volatile TransferStateListener stateListener;
    private volatile CosXmlProgressListener progressListener;
    private volatile CosXmlResultListener resultListener;

    COSXMLTask(CosXmlService service, String bucket, String cosPath, String srcPath) {
        this.service = service;
        this.request = new CosXmlRequest(bucket, cosPath);
        this.srcPath = srcPath;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    void start() {
        new Handler(Looper.getMainLooper()).post(() -> WORKER.execute(this::run));
    }

    private void run() {
        changeState(TransferState.IN_PROGRESS);
        CosXmlResult result;
        try {
            result = service.putObject(request.bucket, request.cosPath, srcPath, (complete, target) -> {
                if (progressListener != null) {
                    progressListener.onProgress(complete, target);
                }
            });
        } catch (CosXmlClientException e) {
            changeState(TransferState.FAILED);
            if (resultListener != null) {
                // The service exception passed here is always null.
                resultListener.onFail(request, e, null);
            }
            return;
        }
        changeState(TransferState.COMPLETED);
        if (resultListener != null) {
            resultListener.onSuccess(request, result);
        }
    }

    private void changeState(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
