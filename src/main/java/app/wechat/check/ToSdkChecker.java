/*
 * Writes a CheckReport to the debug log, framed by banner lines that carry its tag. Nothing is
 * logged unless debug logging was on when the class loaded.
 */
package app.wechat.check;

import com.to.base.common.Logger;

public class ToSdkChecker {
    private static final String logTag = "ToSdkChecking";

    /**
     * Read once at class initialisation, so a later change to the debug setting has no effect
     * here.
     */
    private static boolean enabled = Logger.isDebug();

    public static void check(CheckReport checkReport){
        if(!enabled){
            return;
        }

        logReport(checkReport);
    }

    private static void logReport(CheckReport checkReport){
        StringBuilder sb = new StringBuilder();
        // Puts the report body between two identical banners holding the tag, so each report
        // stands apart in the log.
        sb.append(String.format("\n********************************** TOSDK【%s】Checking *************************************\n", checkReport.tag))
                .append(checkReport.describe())
                .append(String.format("\n********************************** TOSDK【%s】Checking *************************************", checkReport.tag));
        Logger.log(logTag,sb);
    }
}
