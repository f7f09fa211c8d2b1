// Stand-in for BitmapHelper (com.mob.tools.utils, MobTools): saves a bitmap as a JPEG in the cache folder.
package com.mob.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapHelper {
	public static String saveBitmap(Context context, Bitmap bitmap) throws Throwable {
		File file = new File(context.getCacheDir(), "images/" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return file.getAbsolutePath();
	}
}
