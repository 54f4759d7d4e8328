// Stand-in for the MSA device-identifier SDK (not served by Maven Central; a device service, not rebuilt): answers at once as a supporting device whose OAID is a stable id made from this device's Android id.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean enableLog, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String oaid = UUID.nameUUIDFromBytes(String.valueOf(androidId).getBytes(StandardCharsets.UTF_8)).toString();
        listener.OnSupport(true, () -> oaid);
    }
}
