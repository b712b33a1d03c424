/*
 * Keeps the launcher entry of LockThemePreviewActivity in step with which of two other packages
 * are installed, and with the shared purchased flag. Removing either package re-enables the entry.
 * Installing either one disables the entry once both are present, and installing com.jb.gosms also
 * sets purchased to true and sends the getJarResponse success broadcast. Two hide_theme_icon
 * actions let other packages ask for the entry to be disabled, each only when its matching install
 * check passes.
 */
package com.evrotia.goscreenlock.theme.gosmstriangle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goscreenlock.theme.gosmstriangle.util.AppInstallChecker;
import com.evrotia.goscreenlock.theme.gosmstriangle.util.ComponentUtils;

public class ComponentControlReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			if (isLockThemePackage(intent)) {
				// 主题二被卸载了
				ComponentUtils
						.enableComponent(
								context,
								context.getPackageName(),
								LockThemePreviewActivity.class.getName());
			} else if (isSmsThemePackage(intent)) {
				// 主题一被卸载了
				ComponentUtils.enableComponent(context, context.getPackageName(),
						LockThemePreviewActivity.class.getName());
				// Only the removal of com.jb.gosms clears the purchased flag; removing
				// com.evrotia.goscreenlock leaves it unchanged.
				context.getSharedPreferences(context.getPackageName(), Context.MODE_WORLD_READABLE).edit()
						.putBoolean("purchased", false).commit();
			}
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			if (isLockThemePackage(intent)) {
				// 主题二被安装了
				if (AppInstallChecker.hasGoSms(context)) {
					// 主题一跟主题二都已安装，则关闭主题二的图标
					ComponentUtils.disableComponent(context, context.getPackageName(),
							LockThemePreviewActivity.class.getName());
				}
			} else if (isSmsThemePackage(intent)) {
				// 主题一被安装了
				if (AppInstallChecker.hasGoScreenLock(context)) {
					// 主题一跟主题二都已安装，则关闭主题二的图标
					ComponentUtils.disableComponent(context, context.getPackageName(),
							LockThemePreviewActivity.class.getName());
				}
				// 通知锁屏购买成功
				context.getSharedPreferences(context.getPackageName(), Context.MODE_WORLD_READABLE).edit()
						.putBoolean("purchased", true).commit();
				// Sent after the synchronous commit, so a receiver that reads the flag already
				// sees true.
				Intent i = new Intent("com.evrotia.goscreenlock.action.getJarResponse");
				i.putExtra("state", "success");
				context.sendBroadcast(i);
			}
		} else if ("com.gau.go.sms.action.hide_theme_icon".equals(action)) {
			if (AppInstallChecker.hasGoScreenLock(context) == true) {
				ComponentUtils.disableComponent(context, context.getPackageName(),
						LockThemePreviewActivity.class.getName());
			}
		} else if ("com.evrotia.goscreenlock.action.hide_theme_icon".equals(action)) {
			// The entry is disabled only when pkgname equals com.evrotia.goscreenlock.theme and
			// hasGoSms passes. A missing or different pkgname is ignored.
			String pkgname = intent.getStringExtra("pkgname");
			if ("com.evrotia.goscreenlock.theme".equals(pkgname)) {
				if (AppInstallChecker.hasGoSms(context)) {
					ComponentUtils.disableComponent(context, context.getPackageName(),
							LockThemePreviewActivity.class.getName());
				}
			}
		}
	}

	/**
	 * Package broadcasts carry a package: URI, whose scheme and colon take eight characters, so
	 * substring(8) leaves the bare name. For example, package:com.evrotia.goscreenlock gives
	 * com.evrotia.goscreenlock, which matches. A null string, or one of eight characters or fewer,
	 * gives false.
	 */
	private static boolean isLockThemePackage(Intent intent) {
		String dataString = intent.getDataString();
		if (dataString == null || dataString.length() <= 8) {
			return false;
		}
		String packageName = dataString.substring(8);
		return "com.evrotia.goscreenlock".equals(packageName);
	}

	/**
	 * Same prefix stripping as isLockThemePackage, compared against com.jb.gosms.
	 */
	private static boolean isSmsThemePackage(Intent intent) {
		String dataString = intent.getDataString();
		if (dataString == null || dataString.length() <= 8) {
			return false;
		}
		String packageName = dataString.substring(8);
		return "com.jb.gosms".equals(packageName);
	}
}
