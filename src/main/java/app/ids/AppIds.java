/*
 * Holds 18 fixed channel identifier strings as public compile-time constants.
 */
package app.ids;

public class AppIds {

    /**
     * Being static final String literals, these are inlined into any class that uses them.
     */
    public static final String channelId01 = "85f44ec852ab";
    public static final String channelId02 = "49c8442579df";
    public static final String channelId03 = "d904be33234d";
    public static final String channelId04 = "2dfc2eda014f";
    public static final String channelId05 = "93b481f321be";
    public static final String channelId06 = "6adc94a835bb";
    public static final String channelId07 = "75c14723f96c";
    public static final String channelId08 = "72bc2114cfc3";
    public static final String channelId09 = "159395a31551";
    public static final String channelId10 = "5847a0abbc05";
    public static final String channelId11 = "b0643b954602";
    public static final String channelId12 = "5d538f9ad6d1";
    public static final String channelId13 = "a62d11eabc7f";
    public static final String channelId14 = "b05a96c62ad4";
    public static final String channelId15 = "a8517f0e25ea";

    public static final String channelId16 = "97aac1294f07";

    public static final String channelId17 = "318f600c142d";

    public static final String channelId18 = "8051e5598a43";

}
