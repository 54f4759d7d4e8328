/*
 * WeChat variant of the chat cleaner: it reports type 1, which ChatCleanModel maps to the WeChat
 * main-entry key, reads its title from resources and delegates scanning to the shared
 * WeChatCleaner's cleanAll.
 */
package com.aldenex.wifimaster.clean.model;

import android.content.Context;

import com.aldenex.wifimaster.R;
import com.aldenex.wifimaster.filescan.CleanCallback;
import com.aldenex.wifimaster.filescan.WeChatCleaner;

public class WeChatCleanModel extends ChatCleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public void scan(CleanCallback callback) {
        WeChatCleaner.getInstance().cleanAll(callback);
    }

    @Override
    public String getName() {
        return "微信";
    }

    @Override
    public int getType() {
        return 1;
    }
}
