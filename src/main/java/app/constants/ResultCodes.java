/*
 * Integer return codes for the withdraw flow, kept as interface constants.
 */
package app.constants;

/**
 * 提现流程相关的返回码
 */
public interface ResultCodes {
    int CODE_10040 = 10040;

    int CODE_100100 = 100100;

    int CODE_100004 = 100004;

    int CODE_100017 = 100017;

    int CODE_10010033 = 10010033;

    int CODE_100015 = 100015;
}
