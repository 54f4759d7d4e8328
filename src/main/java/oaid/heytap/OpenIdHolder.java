/*
 * Keeps a single OpenIdHelper, created at class load and shared by OpenIdResult.
 */
package oaid.heytap;

// HeyTap帮助类实例持有者
final class OpenIdHolder {
    static OpenIdHelper helper = new OpenIdHelper();
}
