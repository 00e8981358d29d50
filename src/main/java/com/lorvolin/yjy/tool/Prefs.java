package com.lorvolin.yjy.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvolin.yjy.api.UserStorage;

/**
 * String settings of the app, kept in its SharedPreferences file.
 */
public class Prefs {

	private static Prefs instance;

	private final Context context;

	private final SharedPreferences prefs;

	private Prefs(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(UserStorage.APP_CONFIG_FILE, Context.MODE_PRIVATE);
	}

	public static synchronized Prefs getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new Prefs(app);
		}
		return instance;
	}

	/** Returns null when the key is not set. */
	public String get(String key) {
		return prefs.getString(key, null);
	}

	/** Writes at once when commit is true, otherwise in the background. */
	public void put(String key, String value, boolean commit) {
		SharedPreferences.Editor editor = prefs.edit().putString(key, value);
		if (commit) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public void remove(String key) {
		prefs.edit().remove(key).commit();
	}
}
