/*
 * Event name strings that ApiChannel passes to SdkApiClient.callbackEvent, one for each reported
 * app event.
 */
package channel.action;

public class ActionEvents {

    public static final String EVENT_START_APP = "startApp";

    public static final String EVENT_ACTIVATE = "activate";

    public static final String EVENT_REGISTER = "register";

    public static final String EVENT_PURCHASE = "purchase";
}
