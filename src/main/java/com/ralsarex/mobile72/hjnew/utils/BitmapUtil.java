package com.ralsarex.mobile72.hjnew.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo file in place before it is uploaded.
 */
public class BitmapUtil {

	/**
	 * Rewrites the image file as a JPEG of the given quality whose longer side is at most maxSide
	 * pixels.
	 */
	public static void compress(File file, int maxSide, int quality) throws IOException {
		Bitmap bitmap = ImageUtils.loadBitmapFromPathLimitSiding(file.getAbsolutePath(), maxSide, maxSide);
		if (bitmap == null) {
			throw new FileNotFoundException("not an image: " + file);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
	}
}
