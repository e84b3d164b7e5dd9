package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects (the topic and notice lists) kept as files under the app's files folder,
 * one file per key.
 */
public class CacheUtil {

	private static File file(Context context, String key) {
		return new File(context.getFilesDir(), "cache_" + key);
	}

	public static boolean isExistDataCache(Context context, String key) {
		return file(context, key).exists();
	}

	/**
	 * Returns false when the object cannot be written, for example when it is not Serializable.
	 */
	public static boolean saveObject(Context context, Object object, String key) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(context, key)));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			L.e(CacheUtil.class, e);
			return false;
		}
	}

	/**
	 * Returns null when nothing is stored under the key or it cannot be read.
	 */
	public static Object readObject(Context context, String key) {
		File file = file(context, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			L.e(CacheUtil.class, e);
			return null;
		}
	}
}
