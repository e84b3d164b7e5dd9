package com.ralsarex.mobile72.hjnew.im;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chat file (a voice message) into a local folder and tells the handler: what 3 when
 * the file is there, what 4 when the download failed. Runs on the caller's thread.
 */
public class FileHelper {

	public static final int MSG_DONE = 3;
	public static final int MSG_FAILED = 4;

	private Handler mHandler;

	public FileHelper(Handler handler) {
		mHandler = handler;
	}

	public void down_file(String url, String dirPath, String fileName) {
		File file = new File(dirPath, fileName);
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out;
			try {
				out = new FileOutputStream(file);
			} catch (Exception e) {
				in.close();
				conn.disconnect();
				throw e;
			}
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			mHandler.sendEmptyMessage(MSG_DONE);
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			mHandler.sendEmptyMessage(MSG_FAILED);
		}
	}
}
