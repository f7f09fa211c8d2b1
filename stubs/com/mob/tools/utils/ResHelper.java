// Stand-in for ResHelper (com.mob.tools.utils, MobTools): the two helpers the app and the IM SDK call.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class ResHelper {

	/** obj as the type of def (numbers converted), or def when obj is null or of another type. */
	@SuppressWarnings("unchecked")
	public static <T> T forceCast(Object obj, T def) {
		if (def instanceof Integer && obj instanceof Number) obj = ((Number) obj).intValue();
		if (def instanceof Long && obj instanceof Number) obj = ((Number) obj).longValue();
		return obj != null && (def == null || def.getClass().isInstance(obj)) ? (T) obj : def;
	}

	public static void clearCache(Context context) {
		delete(context.getCacheDir());
	}

	private static void delete(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
				f.delete();
			}
		}
	}
}
