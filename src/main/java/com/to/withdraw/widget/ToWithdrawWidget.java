/*
 * buildViews makes the widget's RemoteViews, and updateWidget pushes them with new WidgetInfo to
 * every placed instance. onUpdate first shows the layout without numbers, then asks WidgetManager
 * to fetch fresh info. A tap goes out as a broadcast with a private action back to this provider.
 * onReceive catches it before the normal widget dispatch and hands it to WidgetManager.openApp.
 */
package com.to.withdraw.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.to.tosdk.R;

import app.widget.WidgetManager;
import app.withdraw.model.ToWithdrawManager;
import app.withdraw.model.WidgetInfo;

/**
 * 提现桌面小组件：显示当前金币与下一档提现所需金币、累计提现次数，点击打开 App。
 * 添加与移除交给 WidgetManager 记录，内容由 WidgetManager.fetchWithdrawInfo 刷新。
 */
public class ToWithdrawWidget extends AppWidgetProvider {

    private static final String ACTION_OPEN_APP = "com.to.withdraw.widget.action_open_app";

    public static void updateWidget(Context context, WidgetInfo info) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Looks up every placed instance of this provider, so one call refreshes them all.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, ToWithdrawWidget.class));
        manager.updateAppWidget(ids, buildViews(context, info));
    }

    private static RemoteViews buildViews(Context context, WidgetInfo info) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.to_layout_withdraw_widget);
        // With null info, only the click target is set and the texts keep the layout's defaults.
        if (info != null) {
            views.setTextViewText(R.id.tv_widget_coin, context.getString(R.string.to_wd_widget_coin,
                    ToWithdrawManager.getCoinText(), info.currentCoin, info.targetCoin));
            // The max is at least 1, so a zero target still gives a valid bar. Progress is capped
            // at the target, so 120 of 100 coins shows a full bar.
            views.setProgressBar(R.id.pb_widget_coin, Math.max(info.targetCoin, 1), Math.min(info.currentCoin, info.targetCoin), false);
            views.setTextViewText(R.id.tv_widget_count, context.getString(R.string.to_wd_widget_count, info.totalWithdrawCount));
        }
        Intent intent = new Intent(context, ToWithdrawWidget.class).setAction(ACTION_OPEN_APP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every build.
        // FLAG_IMMUTABLE means the intent cannot be filled in when it is sent.
        views.setOnClickPendingIntent(R.id.lay_widget_root, PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tap action is handled and returned here. Every other action goes to
        // AppWidgetProvider, which dispatches it to onUpdate, onEnabled or onDisabled.
        if (ACTION_OPEN_APP.equals(intent.getAction())) {
            WidgetManager.getInstance().openApp(context, intent);
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        // onEnabled runs when the first instance is placed, and onDisabled when the last one is
        // removed; neither runs for every instance.
        WidgetManager.getInstance().onWidgetAdded();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, null));
        WidgetManager.getInstance().fetchWithdrawInfo();
    }

    @Override
    public void onDisabled(Context context) {
        WidgetManager.getInstance().onWidgetRemoved();
    }
}
