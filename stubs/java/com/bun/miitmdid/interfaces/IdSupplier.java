// Stand-in for the MSA device-identifier SDK's id supplier (the SDK is not served by Maven Central).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
