package com.aldenex.wifimaster.wxapi;

import com.to.withdraw.activity.login.ToWXEntryActivity;

/**
 * 微信回调入口：微信按 <包名>.wxapi.WXEntryActivity 找到它，授权结果由 ToWXEntryActivity 处理
 */
public class WXEntryActivity extends ToWXEntryActivity {
}
