/*
 * Static helpers for an Android app: reading asset files, reading manifest meta-data values,
 * checking whether the code runs in the app's main process, a reflection method lookup, the
 * ANDROID_ID, and a small order cache. The SDK, channel and app ID getters and the exit-box flag
 * all go through getMetaDataFromApplication, so they share its defaults and failure handling. Many
 * helpers catch exceptions, print the stack trace and return null, false, "" or a caller default
 * instead of throwing. saveOrder, getOrderValueForKey and removeOrder all work on the
 * SharedPreferences file named by ORDER_PREF_NAME, so they read and write the same key space.
 */
package com.ec.union.ecu.spg.tool;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.reflect.Method;

public class EPTool {

	/**
	 * Public and not final, so it can be reassigned; a change between saveOrder and
	 * getOrderValueForKey would point them at different preference files.
	 */
	public static String ORDER_PREF_NAME = "ECUnionOrderList";
	
	/**
	 * 读取assets文件
	 */
	public static String getStringByAssets(Context context, String fileName, String charset) {
		// A null context or empty name returns null before any asset access; a missing file or an
		// unknown charset name also ends in null through the catch.
		if (context == null || TextUtils.isEmpty(fileName)) {
			return null;
		}

		String data = null;
		// try-with-resources closes the asset stream even when reading or decoding fails.
		try (InputStream in = context.getAssets().open(fileName)) {
			// available() is used as the whole file size, and a single read() fills the buffer, so
			// the result depends on the asset stream returning everything at once.
			int size = in.available();
			byte[] buffer = new byte[size];
			in.read(buffer);
			data = new String(buffer, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Reads the configuration at call time, so the answer follows rotation; portrait or an
	 * undefined orientation both give false.
	 */
	public static boolean isScreenOriatationLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 判断是否使用自带的退出界面
	 * @param context
	 * @return
	 */
	public static boolean isUseExitBox(Context context){
		boolean res = false;

		try {
			// parseBoolean gives true only for "true" in any letter case, so a missing key
			// (default "false") or text such as "yes" or "1" gives false.
			res = Boolean.parseBoolean(getMetaDataFromApplication(context, "ec_iap_use_exit_box", "false"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 从AndroidManifest的meta-data读取参数
	 * @param context
	 * @param metaDataName
	 * @param defaultVal
	 * @return
	 */
	public static String getMetaDataFromApplication(Context context, String metaDataName, String defaultVal) {
		// The default is what comes back when the context is null, the key is empty or absent, or
		// the lookup throws.
		String value = defaultVal;
		try {
			if(context == null || TextUtils.isEmpty(metaDataName)) {
				return value;
			}

			//从AndroidManifest介质获取信息
			PackageManager pkgMgr = context.getPackageManager();
			ApplicationInfo appInfo = pkgMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(null != appInfo) {
				// metaData is null when the manifest declares no meta-data; the resulting
				// NullPointerException lands in the catch and the default is returned.
				Object objectVal = appInfo.metaData.get(metaDataName);
				if(null != objectVal) {
					// Non-string values are turned into text: a manifest value 12345 stored as an
					// Integer comes back as "12345", a boolean true as "true".
					if(objectVal instanceof String) {
						value = (String)objectVal;
					} else {
						value = String.valueOf(objectVal);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Logs the default, since that is the value returned after a failed lookup.
			LogTool.i("get metadata fail. key=" + metaDataName + ", value=" + defaultVal);
		}

		return value;
	}

	/**
	 * Finds the running process whose pid matches this one and returns its name; null when no
	 * entry matches, the service is missing, or the lookup throws (a null process list also ends
	 * in the catch).
	 */
	public static String getCurProcessName(Context context) {
		try {
			int pid = android.os.Process.myPid();
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (null != activityManager) {
				for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
					if (appProcess.pid == pid) {
						return appProcess.processName;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The main process is named after the package, so a secondary process such as "pkg:remote"
	 * differs and gives false; an unknown name on either side also gives false.
	 */
	public static boolean isMainProcess(Context context) {
		String pkgNm = context.getPackageName();
		if (TextUtils.isEmpty(pkgNm)) {
			return false;
		}

		String processNm = getCurProcessName(context);
		if (TextUtils.isEmpty(processNm)) {
			return false;
		}

		if (pkgNm.equals(processNm)) {
			return true;
		}

		return false;
	}

	/**
	 * 从AndroidManifest的meta-data读取SDK ID
	 * @param context
	 * @return
	 */
	public static String getSdkId(Context context) {
		// Defaults to "" rather than null, so callers get an empty ID when the key is unset.
		return getMetaDataFromApplication(context, "ec_iap_sdk_id", "");
	}

	/**
	 * 获取应用名称
	 */
	public static String getAppName(Context context){
		PackageManager pm = context.getPackageManager();
		try{
			PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			// The label is resolved against current resources; any failure prints the trace and
			// returns null.
			return pkgInfo.applicationInfo.loadLabel(pm).toString();
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 从AndroidManifest的meta-data读取渠道ID
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		return getMetaDataFromApplication(context, "ec_iap_channel_id", "");
	}

	/**
	 * 从AndroidManifest的meta-data读取应用ID
	 * @param context
	 * @return
	 */
	public static String getAppId(Context context) {
		return getMetaDataFromApplication(context, "ec_iap_app_id", "");
	}

	/**
	 * 判断方法是否存在
	 * @param className
	 * @param methodName
	 * @param args
	 * @return
	 */
	public static boolean isMethodExist(Class<?> className, String methodName, Class<?>... args) {
		try {
			// getMethod finds only public methods, inherited ones included, with exactly these
			// parameter types; a private method or other parameter types count as missing and
			// return false.
			Method method = className.getMethod(methodName, args);
			if (method != null) {
				return true;
			}
		} catch (NoSuchMethodException e) {
			LogTool.i("isMethodExist errorMsg:" + e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取设备唯一标识
	 *
	 * @param context	上下文
	 * @return	返回Android设备唯一标识(ANDROID_ID)
	 */
	@SuppressLint("HardwareIds")
	public static String getAndroidID(Context context) {
		if (context == null)
			return "";

		String androidID = "";
		try {
			androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null or empty ANDROID_ID is normalised to "", so callers never receive null.
		if (TextUtils.isEmpty(androidID)) {
			return "";
		}
		return androidID;
	}

	/**
	 * 缓存订单
	 * @param key	订单号
	 * @param value	订单值
	 */
	public static boolean saveOrder(Context context, String key, String value) {
		try {
			// commit writes synchronously and returns whether the write succeeded; an existing key
			// is overwritten, and any exception returns false.
			return context.getSharedPreferences(ORDER_PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 移除订单消息
	 * @param context	上下文对象
	 * @param key	订单号
	 */
	public static void removeOrder(Context context, String key) {
		try {
			// apply writes in the background and reports nothing; removing an absent key leaves
			// the file unchanged.
			context.getSharedPreferences(ORDER_PREF_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据订单号返回缓存的值
	 * @param context	上下文
	 * @param orderId	订单号
	 * @return	订单值
	 */
	public static String getOrderValueForKey(Context context, String orderId) {
		try {
			String result = context.getSharedPreferences(ORDER_PREF_NAME, Context.MODE_PRIVATE).getString(orderId, null);
			// An empty stored string is reported as null, the same as a missing key, so callers
			// can't tell the two apart.
			if (TextUtils.isEmpty(result)) {
				return null;
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
