package com.lib.common.utils;

/**
 * Click throttle shared with AppUtils.isFastDoubleClick: a click within 500 ms of the last
 * allowed one is refused.
 */
public class ClickUtils {

    private static final ClickUtils INSTANCE = new ClickUtils();

    protected ClickUtils() {
    }

    public static ClickUtils getInstance() {
        return INSTANCE;
    }

    public boolean canClick() {
        return !AppUtils.isFastDoubleClick();
    }

    public boolean isClickAllowed() {
        return canClick();
    }

    public boolean isAllowed() {
        return canClick();
    }

    public boolean isValidClick() {
        return canClick();
    }
}
