package com.alnoto.walle.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and values. Writes wait in one editor until commit.
 */
final class PrefsStore {

	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	PrefsStore(Context context) {
		preferences = context.getSharedPreferences("walle", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	boolean isFlagSet(String key) {
		return preferences.getBoolean(key, false);
	}

	void setFlag(String key) {
		editor.putBoolean(key, true);
	}

	PrefsStore putString(String key, String value) {
		editor.putString(key, value);
		return this;
	}

	PrefsStore putLong(String key, long value) {
		editor.putLong(key, value);
		return this;
	}

	/** null when nothing is stored under the key. */
	String getString(String key) {
		return preferences.getString(key, null);
	}

	long getLong(String key) {
		return preferences.getLong(key, 0L);
	}

	void commit() {
		editor.commit();
	}
}
