/*
 * Stand-in for the umeng update SDK and its server, which can't be had here. The version on
 * offer is the system property umeng.update.version: when it names one other than the installed
 * versionName, the check answers 0 with it, else 1. The answer is posted on the main thread to
 * the listener set by then.
 */
package com.umeng.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class b {
	private static e listener;
	private static boolean silent;

	/** Forgets the last listener. */
	public static void bQ() {
		listener = null;
	}

	/** Whether the check runs without the SDK's own dialogs; this stand-in shows none anyway. */
	public static void e(boolean value) {
		silent = value;
	}

	/** Starts a check. */
	public static void U(Context context) {
		String installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			installed = null;
		}
		final String offered = System.getProperty("umeng.update.version");
		final boolean newer = offered != null && !offered.equals(installed);
		Log.i("Update", "check, silent " + silent + ", offered " + offered);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.b(newer ? 0 : 1, newer ? new f(offered) : null);
				}
			}
		});
	}

	public static void a(e updateListener) {
		listener = updateListener;
	}
}
