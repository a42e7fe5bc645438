/*
 * SharedPreferences look-ups for the launch screen.
 */
package com.game.activity;

import android.content.Context;

public class Utils {

	/**
	 * Whether the preferences file named name holds key.
	 */
	public static boolean contains(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).contains(key);
	}
}
