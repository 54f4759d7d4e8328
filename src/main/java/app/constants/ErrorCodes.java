package app.constants;

/**
 * 错误码
 */
public class ErrorCodes {
    /**
     * These fields are not final, so they are read at run time and cannot be used as switch case
     * labels.
     */
    public static int CODE_10005 = 10005;
    public static int CODE_10006 = 10006;
    public static int CODE_10004 = 10004;
    public static int CODE_10007 = 10007;
    public static int CODE_10001 = 10001;
    public static int CODE_10008 = 10008;
    public static int CODE_10002 = 10002;
    public static int CODE_10003 = 10003;

    // The login and init errors, one code each, in the order the login flow meets them
    public static int INIT_FAILED = CODE_10001;
    public static int ABNORMAL_USER = CODE_10002;
    public static int APP_ID_EMPTY = CODE_10003;
    public static int WX_NOT_INSTALLED = CODE_10004;
    public static int LOGIN_TIMEOUT = CODE_10005;
    public static int WX_AUTH_FAILED = CODE_10006;
    public static int GET_ACCESS_TOKEN_FAILED = CODE_10007;
    public static int GET_USER_INFO_FAILED = CODE_10008;
}
