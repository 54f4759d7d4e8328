// Stand-in for the Tencent COS SDK's transfer manager (the COS SDK is not served by Maven Central): starts uploads into the local store.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
    }

    /**
     * The upload starts once the main thread is free again, so listeners set right after this call
     * hear all of it. A whole-file copy has no parts to resume, so uploadId is not used.
     */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLTask task = new COSXMLTask(service, bucket, cosPath, srcPath);
        task.start();
        return task;
    }
}
