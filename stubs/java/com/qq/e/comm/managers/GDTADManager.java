// Stand-in for GDT's SDK manager: init always succeeds; there is no plugin and no app to install or open.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private final PM pm = new PM();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }

    public PM getPM() {
        return pm;
    }

    /** No downloaded app waits to be installed or opened, so no dialog is shown (0). */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }

    /** The plugin manager: the stand-in's classes are all in the app, so the factory is a plain object of the app's loader. */
    public static class PM {
        private final Object poFactory = new Object();

        public Object getPOFactory() {
            return poFactory;
        }
    }
}
