/*
 * QQ variant of the chat cleaner: it reports type 2, which ChatCleanModel maps to the QQ
 * main-entry key, reads its title from resources and delegates scanning to the shared
 * QqCacheCleaner instance.
 */
package com.aldenex.wifimaster.clean.model;

import android.content.Context;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.filescan.CleanCallback;
import com.aldenex.wifimaster.filescan.QqCacheCleaner;

public class QqCleanModel extends ChatCleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public void scan(CleanCallback callback) {
        QqCacheCleaner.getInstance().scan(callback);
    }

    @Override
    public String getName() {
        return "QQ";
    }

    @Override
    public int getType() {
        return 2;
    }
}
