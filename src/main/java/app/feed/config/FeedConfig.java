/*
 * Plain settings for one feed slot, filled only by FeedConfigHolder.
 */
package app.feed.config;

public class FeedConfig {

    public boolean enabled;// 是否开启
    public boolean mobileAuto;
    public int timeInterval;
    public int triggerInterval;
    public int count;
    public int[] nodes;
    public int mode;
}
