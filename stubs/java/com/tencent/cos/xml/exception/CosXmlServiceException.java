// Stand-in for the Tencent COS SDK's server-side exception (the COS SDK is not served by Maven Central); the local store raises none.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
