/*
 * Thin wrappers over the default EventBus instance. Register and unregister check registration
 * first, so a second register or an unmatched unregister is skipped. Sticky posts stay on the bus
 * for subscribers registered later.
 */
package app.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {
    public static void register(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }

    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(MessageEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
