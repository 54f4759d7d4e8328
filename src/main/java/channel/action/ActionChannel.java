/*
 * Contract for attribution channels: one init call plus four app event hooks.
 */
package channel.action;

public interface ActionChannel {

    void init(boolean checkPermission);

    void onStartApp();

    void onActive();

    void onPurchase();

    void onRegister();

}
