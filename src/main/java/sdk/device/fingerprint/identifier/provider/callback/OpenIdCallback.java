/*
 * Callback through which IdSupplier2.request hands back its outcome and the supplier that produced
 * it.
 */
package sdk.device.fingerprint.identifier.provider.callback;

import sdk.device.fingerprint.identifier.provider.oaid.IdSupplier2;

/**
 * 厂商 OAID 查询结果：成功时带上提供者，失败时提供者可能为 null。
 */
public interface OpenIdCallback {
    void onResult(boolean success, IdSupplier2 supplier);
}
