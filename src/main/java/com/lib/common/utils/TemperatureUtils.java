package com.lib.common.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lib.common.base.BaseApplication;

public class TemperatureUtils {

    /**
     * The battery temperature in degrees Celsius from the last battery broadcast; 0 when unknown.
     */
    public static float getTemperature() {
        Intent battery = BaseApplication.getInstance()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
