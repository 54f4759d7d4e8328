/*
 * Receives a fetched balance as a float, or the error message when the request fails.
 */
package sdk.withdraw;

public interface BalanceCallback {
    void onBalance(float balance);
    void onFailure(String errorMessage);
}
