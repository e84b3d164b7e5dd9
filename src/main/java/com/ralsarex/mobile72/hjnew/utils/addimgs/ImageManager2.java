package com.ralsarex.mobile72.hjnew.utils.addimgs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ralsarex.mobile72.hjnew.utils.ImageUtils;

/**
 * Shows local image files (the photo picker's thumbnails) scaled down, decoding them off the main
 * thread.
 */
public class ImageManager2 {

	private static ImageManager2 sInstance;

	public static ImageManager2 from(Context context) {
		if (sInstance == null) {
			sInstance = new ImageManager2();
		}
		return sInstance;
	}

	/**
	 * Shows defaultResId at once, then the file at path fitted into width x height. The view is
	 * tagged with the path, so a view reused for another file meanwhile keeps the newer one.
	 */
	public void displayImage(final ImageView view, final String path, int defaultResId,
			final int width, final int height) {
		view.setImageResource(defaultResId);
		view.setTag(path);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return ImageUtils.loadBitmapFromPathLimitSiding(path, width, height);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && path.equals(view.getTag())) {
					view.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}
}
