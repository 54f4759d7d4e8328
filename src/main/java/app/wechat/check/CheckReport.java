/*
 * Base type for a diagnostic report: a tag naming the check, plus a text body built by subclasses.
 */
package app.wechat.check;

public abstract class CheckReport {
    public String tag;
    public abstract String describe();
}
