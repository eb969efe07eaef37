/*
 * Static checks shared across screens: network state, whether a given activity is on top with the
 * screen on, whether the saved profile is complete, and local handling of the login password. The
 * password is kept only as a SHA-256 hex digest. Next to it is a strength value taken from the
 * plain text when the password is saved, so a password check compares digests.
 */
package com.gc.gc_android.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

/**
 * 公共判断方法
 */
public class Helper {

	/**
	 * 判断网络是否连接
	 */
	public static boolean isConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false instead of failing when the service is unavailable.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 判断指定的Activity是否在前台，并且屏幕是亮着的
	 * 
	 * @param className
	 *            Activity完整类名
	 * @param packageName
	 *            应用包名
	 */
	public static boolean isForegroundAndScreenOn(Context context,
			String className, String packageName) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		if (!pm.isScreenOn()) {
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; a null or empty list counts as not in front.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		// 最上层的Activity
		ComponentName topActivity = tasks.get(0).topActivity;
		return topActivity != null
				&& packageName.equals(topActivity.getPackageName())
				&& className.equals(topActivity.getClassName());
	}

	/**
	 * 判断个人资料是否完整(姓名、身份证号、工作单位、所属行业、所属地区、绑定手机、电子邮箱)
	 */
	public static boolean isFullUserInfo(SharedPreferences userInfo) {
		String[] keys = { "realName", "cardNo", "organization", "spotId",
				"area", "bindPhone", "email" };
		for (String key : keys) {
			// A missing key reads as "", so absent and blank fields both make the profile
			// incomplete.
			if ("".equals(userInfo.getString(key, ""))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 登录密码的 SHA-256 摘要（十六进制）：本地只存摘要，修改密码时比对输入的摘要
	 */
	public static String passWordHash(String passWord) {
		try {
			// BigInteger drops leading zero bytes, and %064x pads the result back to 64 hex
			// digits, so every digest has the same length.
			return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(passWord.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 保存登录密码：存摘要（非空，仍作已登录的标记）和存入时算出的密码强度（个人资料显示），不存明文
	 */
	public static SharedPreferences.Editor putPassWord(SharedPreferences.Editor editor, String passWord) {
		// Strength is computed from the plain password before hashing, because only the digest is
		// kept afterwards.
		return editor.putString("passWord", passWordHash(passWord)).putInt("passWordStrength",
				PassWordStrengthCheck.checkStrong(passWord));
	}
}
