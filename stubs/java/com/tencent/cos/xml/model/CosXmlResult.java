// Stand-in for the Tencent COS SDK's result (the COS SDK is not served by Maven Central).
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
