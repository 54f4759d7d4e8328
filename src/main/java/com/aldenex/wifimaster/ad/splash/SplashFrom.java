/*
 * Records how the splash screen was opened as an int, stored under one extra key in an Intent or a
 * Bundle, and sorts those ints into groups. Codes 1–5 and 10–12 are notification entries, 6–9 and
 * 13–17 external ones, 18–21 menu ones, and 0 is the default. getFromName maps a code to a display
 * label. isValidFrom accepts only 1 through 21, and isExternalFrom picks out the external group.
 * The FromSourceDef annotation lets lint check the codes passed to putFrom and isExternalFrom.
 */
package com.aldenex.wifimaster.ad.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.IntDef;

public class SplashFrom {
	public static final String KEY_SPLASH_FROM = "key_splash_from";
	/**
	 * getFrom returns this value when no extra is stored, and isValidFrom rejects it.
	 */
	public static final int  FROM_DEFAULT_0 = 0;

	// 通知栏
	public static final int FROM_NOTIFY_1 = 1;
	public static final int FROM_NOTIFY_2 = 2;
	public static final int FROM_NOTIFY_3 = 3;
	public static final int FROM_NOTIFY_4 = 4;
	public static final int FROM_NOTIFY_5 = 5;

	/**
	 * The notification codes skip 6–9, which belong to the external group. Groups are interleaved,
	 * so a single numeric range cannot test membership.
	 */
	public static final int FROM_NOTIFY_10 = 10;
	public static final int FROM_NOTIFY_11 = 11;
	public static final int FROM_NOTIFY_12 = 12;

	// 端外进入
	public static final int FROM_EXTERNAL_6 = 6;
	public static final int FROM_EXTERNAL_7 = 7;
	public static final int FROM_EXTERNAL_8 = 8;
	public static final int FROM_EXTERNAL_9 = 9;
	public static final int FROM_EXTERNAL_13 = 13;
	public static final int FROM_EXTERNAL_14 = 14;
	public static final int FROM_EXTERNAL_15 = 15;
	public static final int FROM_EXTERNAL_16 = 16;
	public static final int FROM_EXTERNAL_17 = 17;

	// menu 中的方式进入
	public static final int FROM_MENU_18 = 18;
	public static final int FROM_MENU_19 = 19;
	public static final int FROM_MENU_20 = 20;
	public static final int FROM_MENU_21 = 21;

	public static void putFrom(Intent intent, @FromSourceDef int from) {
		intent.putExtra(SplashFrom.KEY_SPLASH_FROM, from);
	}

	public static int getFrom(Intent intent) {
		// A missing extra reads as 0, the default. Under Android's Bundle rules, an extra of
		// another type also reads as 0.
		int from = intent.getIntExtra(SplashFrom.KEY_SPLASH_FROM, 0);
		return from;
	}

	public static void putFrom(Bundle intent, @FromSourceDef int from) {
		intent.putInt(SplashFrom.KEY_SPLASH_FROM, from);
	}

	public static int getFrom(Bundle intent) {
		// Uses the same default of 0 as the Intent version, so both carriers agree when the key is
		// absent.
		int from = intent.getInt(SplashFrom.KEY_SPLASH_FROM, 0);
		return from;
	}

	/**
	 * Any code outside 1–21, including 0 and negatives, falls to the default label. For example,
	 * 99 gives the same text as 0.
	 */
	public static String getFromName(int from) {
		switch (from) {
			case FROM_NOTIFY_1:
			case FROM_NOTIFY_2:
			case FROM_NOTIFY_3:
			case FROM_NOTIFY_4:
			case FROM_NOTIFY_5:
			case FROM_NOTIFY_10:
			case FROM_NOTIFY_11:
			case FROM_NOTIFY_12:
				return "通知栏";
			case FROM_EXTERNAL_6:
			case FROM_EXTERNAL_7:
			case FROM_EXTERNAL_8:
			case FROM_EXTERNAL_9:
			case FROM_EXTERNAL_13:
			case FROM_EXTERNAL_14:
			case FROM_EXTERNAL_15:
			case FROM_EXTERNAL_16:
			case FROM_EXTERNAL_17:
				return "端外进入";
			case FROM_MENU_18:
			case FROM_MENU_19:
			case FROM_MENU_20:
			case FROM_MENU_21:
				return "menu";
			case FROM_DEFAULT_0:
			default:
				return "主动打开";
		}
	}

	/**
	 * Lists every non-zero code, so it is true for exactly 1 through 21. 0 and unknown values give
	 * false, which lets callers tell an explicit source from the default.
	 */
	public static boolean isValidFrom(int from) {
		switch (from) {
			case FROM_NOTIFY_1:
			case FROM_NOTIFY_2:
			case FROM_NOTIFY_3:
			case FROM_NOTIFY_4:
			case FROM_NOTIFY_5:

			case FROM_EXTERNAL_6:
			case FROM_EXTERNAL_7:
			case FROM_EXTERNAL_8:
			case FROM_EXTERNAL_9:

			case FROM_NOTIFY_10:
			case FROM_NOTIFY_11:
			case FROM_NOTIFY_12:

			case FROM_EXTERNAL_13:
			case FROM_EXTERNAL_14:
			case FROM_EXTERNAL_15:
			case FROM_EXTERNAL_16:
			case FROM_EXTERNAL_17:

			case FROM_MENU_18:
			case FROM_MENU_19:
			case FROM_MENU_20:
			case FROM_MENU_21:
				return true;
		}
		return false;
	}

	/**
	 * Matches the same nine codes as the external group in getFromName: 6–9 and 13–17. For
	 * example, 12 is a notification code and gives false.
	 */
	public static boolean isExternalFrom(@FromSourceDef int from) {
		switch (from) {
			case FROM_EXTERNAL_6:
			case FROM_EXTERNAL_7:
			case FROM_EXTERNAL_8:
			case FROM_EXTERNAL_9:
			case FROM_EXTERNAL_13:
			case FROM_EXTERNAL_14:
			case FROM_EXTERNAL_15:
			case FROM_EXTERNAL_16:
			case FROM_EXTERNAL_17:
				return true;
		}
		return false;
	}

	/**
	 * Lists all 22 codes, 0 included, so lint accepts the default in putFrom. getFrom returns a
	 * plain int without this annotation.
	 */
	@IntDef({
			FROM_DEFAULT_0,
			FROM_NOTIFY_1,
			FROM_NOTIFY_2,
			FROM_NOTIFY_3,
			FROM_NOTIFY_4,
			FROM_NOTIFY_5,
			FROM_NOTIFY_10,
			FROM_NOTIFY_11,
			FROM_NOTIFY_12,
			FROM_EXTERNAL_6,
			FROM_EXTERNAL_7,
			FROM_EXTERNAL_8,
			FROM_EXTERNAL_9,
			FROM_EXTERNAL_13,
			FROM_EXTERNAL_14,
			FROM_EXTERNAL_15,
			FROM_EXTERNAL_16,
			FROM_EXTERNAL_17,
			FROM_MENU_18,
			FROM_MENU_19,
			FROM_MENU_20,
			FROM_MENU_21,
	})
	public @interface FromSourceDef {

	}
}
