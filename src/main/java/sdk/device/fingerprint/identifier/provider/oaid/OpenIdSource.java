/*
 * Sink with one method per outcome: the identifier string, or a failure with no value.
 */
package sdk.device.fingerprint.identifier.provider.oaid;

/**
 * 绑定厂商服务后取到 OAID（或失败）时由服务连接回调。
 */
public interface OpenIdSource {
    void setOaid(String oaid);

    void onFailed();
}
