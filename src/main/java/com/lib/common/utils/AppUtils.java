/*
 * Static helpers built on Android's PackageManager, ActivityManager, MediaStore and Intent system.
 * They read installed-package, version, process, service and task data, and they launch the home
 * screen, the store page, settings screens, files, other apps and APK installers. Most methods use
 * the Context passed in and keep no state; the only shared mutable fields are the channel string
 * and the last-click timestamp. The APK-archive helpers use BaseApplication.getInstance() instead
 * of a passed Context. File and installer launches build a FileProvider content URI on Android N
 * and later and a plain file URI before that, and openFileByPath asks MimeTypeUtils for a MIME
 * type before falling back to MimeTypeMap.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lib.common.scheme.UriSchemes;
import com.lib.common.base.BaseApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	public static final String TAG = "AppUtils";

	/**
	 * Stays null until setChannel is called; getChannel returns whatever was stored last.
	 */
	private static String channel;

	private static boolean debugEnabled = false;

	/**
	 * Wall-clock milliseconds of the last click that isFastDoubleClick accepted. It starts at 0,
	 * so the first call is always accepted.
	 */
	private static long lastClickTime;

	/**
	 * A null context is ignored. Otherwise an ACTION_MAIN intent with CATEGORY_HOME brings up
	 * whichever home screen the system resolves.
	 */
	public static void goHome(final Context context) {
		if(context == null) return;
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}

	/**
	 * Delegates to openMarket with this app's own package name, so the context must be non-null.
	 */
	public static void openMarketForSelf(Context context) {
		openMarket(context, context.getPackageName());
	}

	/**
	 * Returns the placeholder text when the lookup of this app's own package throws
	 * NameNotFoundException.
	 */
	public static String getVersionName(Context context) {
		String versionName = "unknow version name";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static void setChannel(String channel) {
		AppUtils.channel = channel;
	}

	/**
	 * Collects one package name per PackageInfo returned, in the order PackageManager returns
	 * them.
	 */
	public static List<String> getInstalledPackageNames(Context context) {
		List<String> packageNames = new ArrayList<String>();
		List<PackageInfo> packageInfoList = context.getApplicationContext().getPackageManager()
				.getInstalledPackages(0);
		int len = packageInfoList.size();
		for (int i = 0; i < len; i++) {
			packageNames.add(packageInfoList.get(i).packageName);
		}
		return packageNames;
	}

	/**
	 * Returns true only when the string parses and startActivity does not throw. A null string, a
	 * missing handler or any other exception gives false. NEW_TASK lets a non-activity context
	 * start the view.
	 */
	public static boolean openUri(Context context, String uri) {
		if(uri == null) {
			return false;
		}
		boolean intact = false;
		Uri uriData = Uri.parse(uri);
		if(uriData != null) {
			intact = true;
			Intent intent = new Intent(Intent.ACTION_VIEW, uriData);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intact = false;
				e.printStackTrace();
			} catch (Exception e) {
				intact = false;
				e.printStackTrace();
			}
		}
		return intact;
	}

	/**
	 * Tries the market: scheme pinned to the Play Store package first; if no activity resolves it,
	 * switches the data to the https store page and tries again. If neither resolves, nothing is
	 * started.
	 */
	public static void openMarket(Context context, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.setPackage("com.android.vending");
		// Activities are ContextThemeWrapper instances. Any other context, such as an application
		// context, needs NEW_TASK to start an activity.
		if (!(context instanceof ContextThemeWrapper)) {
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(goToMarket);
		} else {
			//未安装googleplay的场景
			goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			if (goToMarket.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(goToMarket);
			}
		}
	}

	public static String getChannel() {
		return channel;
	}

	/**
	 * A null context is reported as not landscape.
	 */
	public static boolean isLandscape(Context context) {
		if (context != null) {
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
		return false;
	}

	/**
	 * Clears views that InputMethodManager still holds for the given context.
	 */
	public static void fixInputMethodManagerLeak(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// Each name is looked up on the runtime class of the manager. A field missing on this
		// platform throws, the catch below logs it, and the loop moves on to the next name.
		String[] fieldNames = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
		for (int i = 0; i < fieldNames.length; i++) {
			String fieldName = fieldNames[i];
			try {
				Field field = imm.getClass().getDeclaredField(fieldName);
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				Object obj = field.get(imm);
				if (obj instanceof View) {
					View view = (View) obj;
					// When a held view belongs to a different context, the method returns at once,
					// so the remaining field names are not examined either.
					if (view.getContext() != context) {
						LogUtils.d("fixInputMethodManagerLeak break, context is not suitable, get_context="
								+ view.getContext() + " dest_context=" + context);
						return;
					}
					LogUtils.d("fixInputMethodManagerLeak success");
					// Nulling the field drops the manager's reference to a view from the context
					// being cleaned up.
					field.set(imm, null);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * 是否安装过指定的应用
	 * 
	 * @param context
	 * @param packagename
	 *            应用的包名
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packagename) {
		// A null argument, or any exception from the lookup, is reported as not installed.
		if(context == null || packagename == null) {
			return false;
		}
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 1024);
		} catch (Exception e) {
			packageInfo = null;
		}
		if (packageInfo == null) {
			return false;
		} else {

			return true;
		}
	}

	/**
	 * The chosen mail app's result comes back to the activity's onActivityResult under
	 * requestCode.
	 */
	public static void sendEmail(Activity activity, String[] users, String subject, String content, int requestCode) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, users);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, content);
		activity.startActivityForResult(emailIntent, requestCode);
	}

	/**
	 * ACTION_DELETE on a package: URI asks the system to show its uninstall screen. NEW_TASK
	 * allows a non-activity context.
	 */
	public static void uninstallApp(Context context, String packagename) {
		Uri packageURI = Uri.parse("package:" + packagename);
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(uninstallIntent);
	}

	/**
	 * Finds this process by matching its own pid in the running-process list. It returns null when
	 * the manager, the list or a match is missing.
	 */
	public static String getCurrentProcessName(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		if(activityManager == null) {
			return null;
		}
		List<ActivityManager.RunningAppProcessInfo> lri = activityManager.getRunningAppProcesses();
		if(lri == null) {
			return null;
		}

		int pid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo r : lri) {
			if(r == null) continue;
			if(r.pid == pid) return r.processName;
		}
		return null;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Returns false without trying to start anything when the package is not installed. Any
	 * exception while getting or starting the launch intent is also reported as false.
	 */
	public static boolean launchApp(Context context, String packagename) {
		if(context == null || !isAppInstalled(context,packagename)){
			 return false;
		}
		Intent intent;
		try {
			intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
			context.startActivity(intent);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Returns 0 when this app's own package cannot be looked up.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Install time in milliseconds since the epoch, or -1 when the package lookup fails.
	 */
	public static long getAppInstallTime(Context context) {
		final PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi != null ? pi.firstInstallTime : -1;
	}

	/**
	 * Rows are sorted by _id descending, so the most recently inserted images come first. The loop
	 * returns the first DATA path that still exists on disk. It returns an empty string when the
	 * cursor is null, has no rows, or no listed file exists.
	 */
	public static String getLatestImagePath(Context context) {
		String imagePath = "";
		String[] projection = {MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION,
				MediaStore.Images.ImageColumns.DATE_TAKEN};
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "_id DESC");
		int size = -1;
		if (cursor != null) {
			size = cursor.getCount();
			if (size < 1) {
				cursor.close();
				return "";
			}
			while (cursor.moveToNext()) {
				String uri = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				File file = new File(uri);
				if (file.exists()) {
					imagePath = file.getPath();
					System.out.println("f.getPath() = " + imagePath);
					break;
				}
			}
			cursor.close();
		}
		return imagePath;
	}

	/**
	 * 判断service服务是否在后台运行
	 * 
	 * @param context
	 * @param serviceName
	 *            要判断的service的name。例如："com.example.unit3.service.EchoService"
	 * 
	 * @return true代表正在运行，false代表服务没有正在运行
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		// Compares the class name of each entry in the running-services list, which holds at most
		// 30 entries. A null or empty name returns false before the manager is queried.
		boolean isRunning = false;

		if (("").equals(serviceName) || serviceName == null) {
			return isRunning;
		}
		ActivityManager activityManager = (ActivityManager)context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>)activityManager
				.getRunningServices(30);
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().toString().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 获取系统默认Launcher包名<br>
	 * 
	 * @param context
	 * @return
	 */
	public static String getDefaultLauncherPackage(Context context) {
		// Resolves the HOME intent to the activity the system would start. No resolution, or a
		// result in the "android" package, is treated as no default launcher and gives null.
		final Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0x10000);
		if (res == null || res.activityInfo == null) {
			return null;
		}
		// should not return "android" package
		if ("android".equals(res.activityInfo.packageName)) {
			return null;
		}
		return res.activityInfo.packageName;
	}

	/**
	 * The gap is measured from the last accepted click, because rejected clicks leave the
	 * timestamp unchanged. Example: an accepted click at 1000 stores 1000; a click at 1300 (gap
	 * 300) returns true; a click at 1600 (gap 600) returns false and stores 1600.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Returns -1 for null arguments or any failed lookup; only a missing package is logged.
	 */
	public static int getAppVersionCode(Context context, String packageName) {
		int appVersionCode = -1;
		if(context == null || packageName == null) {
			return appVersionCode;
		}
		try {
			appVersionCode = context.getPackageManager().getPackageInfo(packageName, 1024).versionCode;
		} catch (NameNotFoundException e) {
			LogUtils.e(TAG, "Error :" + packageName + " is not exist.");
		} catch (Exception e) {
			appVersionCode = -1;
		}
		return appVersionCode;
	}

	/**
	 * 通过apk路径来获取该apk的包名
	 * 
	 * @param apkFilePath
	 * @return
	 */
	public static String getApkPackageName(String apkFilePath) {
		// Parses an APK file that does not need to be installed. Returns null when the archive
		// cannot be read.
		PackageInfo packageInfo = BaseApplication.getInstance().getPackageManager()
				.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			return packageInfo.packageName;
		}
		return null;
	}

	/**
	 * 通过apk路径来获取该apk的应用名字
	 * 
	 * @param apkFilePath
	 * @return 
	 */
	public static String getApkLabel(String apkFilePath) {
		// The label is read from the archive's application info using the same PackageManager.
		PackageManager pkgMgr = BaseApplication.getInstance().getPackageManager();
		PackageInfo packageInfo = pkgMgr.
				getPackageArchiveInfo(apkFilePath,PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			return String.valueOf(packageInfo.applicationInfo.loadLabel(pkgMgr));
		}
		return null;
	}

	/**
	 * 通过apk路径来获取该apk的应用图标
	 *
	 * @param apkFilePath
	 * @return
	 */
	public static Drawable getApkIcon(String apkFilePath) {

		// Returns null when the archive cannot be parsed or loading its icon throws.
		PackageManager pkgMgr = BaseApplication.getInstance().getPackageManager();
		PackageInfo packageInfo = pkgMgr.
				getPackageArchiveInfo(apkFilePath,PackageManager.GET_ACTIVITIES);
		if (packageInfo != null) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;

			Drawable drawable = null;
			try {
				drawable = appInfo.loadIcon(pkgMgr);
			} catch (Exception e) {

			}
			return drawable;
		}

		return null;
	}

	/**
	 * Skips packages flagged FLAG_SYSTEM and this app's own package. When the second lookup throws
	 * NameNotFoundException, the flag check is skipped and the name is still added.
	 */
	public static List<String> getNonSystemPackages(Context context) {
		List<String> packageNames = new ArrayList<String>();
		List<PackageInfo> packageInfoList = context.getApplicationContext().getPackageManager()
				.getInstalledPackages(0);
		int len = packageInfoList.size();
		for (int i = 0; i < len; i++) {
			String packageName = packageInfoList.get(i).packageName;
			try {
				ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
				if ((app.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if(!packageName.equals(context.getPackageName())){
				packageNames.add(packageInfoList.get(i).packageName);
			}
		}
		return packageNames;
	}


	/**
	 * 打开系统应用设置界面
	 */
	public static void openAppSettings(Activity context) {
		// Opens the system details screen for this package. The data URI combines the scheme from
		// UriSchemes.resolve with the package name.
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts(UriSchemes.resolve(""), context.getPackageName(), null));
		context.startActivity(intent);
	}


	/**
	 * 获取文件mimeType
	 * @param filePath
	 * @return
	 */
	public static String getMimeType(String filePath) {
		// Takes the extension from the path the way a URL is parsed, then maps it through the
		// platform MIME table. Returns null for an unknown extension.
		String mime = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
		if (extension != null) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return mime;
	}


	/**
	 * The authority is the package name plus ".provider" and must match a FileProvider declared
	 * for this app. From Android N on, sharing file: URIs with other apps throws, so a content URI
	 * is used instead.
	 */
	public static Uri getFileUri(Context context,File file){
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName()+".provider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}


	/**
	 * READ_URI_PERMISSION lets the receiving app read the content URI. The activity is started
	 * only if one resolves, so an unhandled type does nothing.
	 */
	public static void openFile(Activity context, File file, String type,String suffix) {
		Intent intent = new Intent();
		//设置intent的Action属性
		intent.setAction(Intent.ACTION_VIEW);
		//设置intent的flag属性
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		//设置intent的data和Type属性
		Uri uri = AppUtils.getFileUriWithSuffix(context,file,suffix);
		intent.setDataAndType(uri, type);
		//跳转
		if (isIntentAvailable(context, intent)){
			context.startActivity(intent);
		}
	}

	/**
	 * MimeTypeUtils returns an empty string for extensions outside its table, which triggers the
	 * MimeTypeMap fallback. Example: "report.pdf" is not in that table and so falls back. The type
	 * can still end up null.
	 */
	public static void openFileByPath(Activity context, String path,String suffix) {
		String mime = MimeTypeUtils.getMimeType(path);
		if (TextUtils.isEmpty(mime)) {
			mime = getMimeType(path);
		}
		File file = new File(path);
		openFile(context, file, mime, suffix);
	}

	/**
	 * The authority is the package name plus suffix. A suffix of ".provider" gives the same URI as
	 * getFileUri.
	 */
	public static Uri getFileUriWithSuffix(Context context,File file, String suffix){
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName()+suffix, file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	/**
	 * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is the set an
	 * implicit startActivity can reach.
	 */
	public static boolean isIntentAvailable(Context mContext, Intent intent) {
		return mContext.getPackageManager().resolveActivity(
				intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
	}


	/**
	 * Looks at up to 10 running tasks and moves the first one whose top activity belongs to this
	 * package to the front, then stops.
	 */
	public static void bringAppToFront(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
		if (activityManager != null)
		{
			List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
			if (tasks != null)
			for (ActivityManager.RunningTaskInfo task : tasks)
			{
				final ComponentName topActivity = task.topActivity;
				if (topActivity != null && topActivity.getPackageName().equals(context.getPackageName()))
				{
					activityManager.moveTaskToFront(task.id, 0);
					return;
				}
			}
		}
	}

	/**
	 * provider is a suffix appended to this app's package name to form the FileProvider authority.
	 * Any exception while building or starting the intent is caught and only printed.
	 */
	public static void installApk(Context context, File apkFile, String provider)
	{
		try
		{
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri apkuri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				String authority = context.getPackageName() + provider;
				apkuri = FileProvider.getUriForFile(context, authority, apkFile);
			}
			else
			{
				apkuri = Uri.fromFile(apkFile);
			}
			install.setDataAndType(apkuri, "application/vnd.android.package-archive");
			context.startActivity(install);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void openLocationSettings(Activity activity){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivity(intent);
	}

	/**
	 * Returns null when the package is not found.
	 */
	public static Drawable getAppIcon(Context context,String packageName){
		final PackageManager pm = context.getPackageManager();
		Drawable icon = null;
		try {
			icon = pm.getApplicationIcon(packageName);
		} catch (NameNotFoundException ignored) {
		}
		return icon;
	}


	/**
	 * Returns null when the package is not found; otherwise returns the label as text.
	 */
	public static String getAppName(Context context, String packageName) {
		final PackageManager pm = context.getPackageManager();
		String appName = null;
		try {
			final ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				appName = pm.getApplicationLabel(applicationInfo).toString();
			}
		} catch (NameNotFoundException ignored) {
		}
		return appName;
	}


}
