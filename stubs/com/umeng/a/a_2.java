/*
 * Stand-in for the umeng analytics SDK, which can't be had here: it logs each event and page
 * change instead of sending it.
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a_2 {
	private static final String TAG = "Analytics";

	/** An event with no value. */
	public static void d(Context context, String event) {
		Log.i(TAG, context.getClass().getSimpleName() + ": " + event);
	}

	/** An event with named values. */
	public static void a(Context context, String event, Map<String, String> values) {
		Log.i(TAG, context.getClass().getSimpleName() + ": " + event + " " + values);
	}

	/** An event with one label. */
	public static void a(Context context, String event, String label) {
		Log.i(TAG, context.getClass().getSimpleName() + ": " + event + " " + label);
	}

	/** A page goes to the background. */
	public static void e(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}

	/** A page comes to the front. */
	public static void f(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}
}
