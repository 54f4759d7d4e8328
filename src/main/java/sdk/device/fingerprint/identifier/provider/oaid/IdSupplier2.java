/*
 * An IInterface for an OAID source: request answers asynchronously through OpenIdCallback, and the
 * getters read its identifier and its support and limit flags.
 */
package sdk.device.fingerprint.identifier.provider.oaid;

import android.os.IInterface;

import sdk.device.fingerprint.identifier.provider.callback.OpenIdCallback;

/**
 * 厂商 OAID 提供者（HeyTap、华为 OpenDevice）。
 */
public interface IdSupplier2 extends IInterface {
    void request(OpenIdCallback callback);

    String getOaid();

    boolean isSupported();

    boolean isLimited();

    void shutdown();
}
