package com.ralsarex.mobile72.hjnew.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralsarex.mobile72.hjnew.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Image loading through the app's ImageLoader (initialised by SchoolApp) and local image scaling.
 * Avatars show a default picture while loading and when there is none.
 */
public class ImageUtils {

	/**
	 * Web images: kept in memory and on disk.
	 */
	public static final DisplayImageOptions DISYPLAY_OPTION_WEB_IMAGE = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	private static final DisplayImageOptions OPTION_WEB_IMAGE_COLOR = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	private static final DisplayImageOptions OPTION_MEMORY_ONLY = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	private static final DisplayImageOptions OPTION_AVATAR = avatarOptions(R.drawable.default_user_avatar);

	private static final DisplayImageOptions OPTION_AVATAR_TEACHER = avatarOptions(R.drawable.icon_teacher_avatar);

	private static final DisplayImageOptions OPTION_AVATAR_PARENT = avatarOptions(R.drawable.icon_parent_avatar);

	private static final DisplayImageOptions OPTION_LOGIN_AVATAR = avatarOptions(R.drawable.icon_login_avatar1);

	private static DisplayImageOptions avatarOptions(int defaultImage) {
		return new DisplayImageOptions.Builder().showStubImage(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	public static void displayWebImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, DISYPLAY_OPTION_WEB_IMAGE);
	}

	/**
	 * Full-colour web images (the news push pictures).
	 */
	public static void displayWebImageColor(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, OPTION_WEB_IMAGE_COLOR);
	}

	public static void displayAlbum(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, DISYPLAY_OPTION_WEB_IMAGE);
	}

	/**
	 * Kept in memory only, never on disk.
	 */
	public static void displayCacheInMemImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, OPTION_MEMORY_ONLY);
	}

	public static void displayAvatar(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, OPTION_AVATAR);
	}

	/**
	 * The default picture follows the user type: 1 a teacher, 2 a parent, any other the plain one.
	 */
	public static void displayAvatar(String url, ImageView view, int type) {
		if (type == 1) {
			displayAvatarTeacher(url, view);
		} else if (type == 2) {
			displayAvatarParent(url, view);
		} else {
			displayAvatar(url, view);
		}
	}

	public static void displayAvatarTeacher(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, OPTION_AVATAR_TEACHER);
	}

	public static void displayAvatarParent(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, OPTION_AVATAR_PARENT);
	}

	public static void displayLoginAvatar(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, OPTION_LOGIN_AVATAR);
	}

	/**
	 * Stops a pending load so it does not overwrite an image the caller sets itself.
	 */
	public static void cancelDisplay(ImageView view) {
		ImageLoader.getInstance().cancelDisplayTask(view);
	}

	public static void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public static void clearDiskCache() {
		ImageLoader.getInstance().clearDiscCache();
	}

	/**
	 * Decodes the image file scaled down so that it fits maxWidth x maxHeight, keeping its aspect
	 * ratio; null when the file is not an image.
	 */
	public static Bitmap loadBitmapFromPathLimitSiding(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		bitmap.recycle();
		return scaled;
	}

	/**
	 * The image file as JPEG bytes (quality 80) whose longer side is at most maxSize pixels.
	 */
	public static byte[] processUploadImage(String path, int maxSize) throws IOException {
		Bitmap bitmap = loadBitmapFromPathLimitSiding(path, maxSize, maxSize);
		if (bitmap == null) {
			throw new IOException("not an image: " + path);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
