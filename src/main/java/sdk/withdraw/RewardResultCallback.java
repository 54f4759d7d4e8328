/*
 * Receives the awarded amount with the updated balance, or an error message.
 */
package sdk.withdraw;

public interface RewardResultCallback {
    void onReward(float amount, float balance);
    void onFailure(String errorMessage);
}
