package com.ralsarex.mobile72.hjnew.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File helpers: the public photo folder, copies, existence checks and opening a file.
 */
public class FileUtil {

	/**
	 * The public folder photos are taken into, cropped in and saved to.
	 */
	public static final String PHOTO = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/hjnew/photo";

	/**
	 * Creates the folder (and its parents) when it does not exist.
	 */
	public static void checksdfilepath(String path) {
		new File(path).mkdirs();
	}

	/**
	 * A file name from the current time, e.g. "20140506083000".
	 */
	public static String getfilename() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/**
	 * Copies the whole stream; neither stream is closed.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		out.flush();
	}

	public static byte[] LoadFilebyte(String path) throws IOException {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		FileInputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n == -1) {
					break;
				}
				read += n;
			}
		} finally {
			in.close();
		}
		return data;
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/**
	 * Writes the user (a Serializable, or null to clear it) to the file at path.
	 */
	public static void saveUser(Object user, String path) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
			try {
				out.writeObject(user);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			L.e(FileUtil.class, e);
		}
	}

	public static boolean doesExisted(String dir, String name) {
		return new File(dir, name).exists();
	}

	/**
	 * True when the file exists with exactly this length.
	 */
	public static boolean doesExisted(String dir, String name, long size) {
		File file = new File(dir, name);
		return file.exists() && file.length() == size;
	}

	/**
	 * The text after the last ".", e.g. "http://h/a/b.apk" gives "apk"; "" when there is none.
	 */
	public static String getFileExtension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * Opens the file in an app that views its type (found from the extension).
	 */
	public static void openfile(Context context, File file) {
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				getFileExtension(file.getName()).toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			UIUtilities.showToast(context, "没有可以打开此文件的应用");
		}
	}
}
