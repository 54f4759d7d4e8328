// Stand-in for the MSA device-identifier SDK's answer listener (the SDK is not served by Maven Central).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupported, IdSupplier supplier);
}
