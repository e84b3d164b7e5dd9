package com.ralsarex.mobile72.hjnew.utils;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one file on the calling thread and reports to the handler: 0 before connecting, 1 when
 * the data starts, 2 after each chunk (fileSize and downLoadFileSize give the progress), 3 when the
 * file is complete, 4 when the download fails or is stopped through mIsStop, 100 when the server
 * cannot be reached. Each download starts with mIsStop cleared.
 */
public class FileHelper {

	public static final int MESSAGE_OPEN_DIALOG = 0;
	public static final int MESSAGE_START = 1;
	public static final int MESSAGE_PROGRESS = 2;
	public static final int MESSAGE_DONE = 3;
	public static final int MESSAGE_ERROR = 4;
	public static final int MESSAGE_HTTPEXCEPTION = 100;

	/**
	 * Set from the UI thread to stop the running download.
	 */
	public volatile boolean mIsStop = false;

	/**
	 * The Content-Length of the download, -1 when the server sends none.
	 */
	public int fileSize;

	public int downLoadFileSize;

	private final Handler mHandler;

	public FileHelper(Handler handler) {
		mHandler = handler;
	}

	public void down_file(String url, String path, String fileName) {
		mIsStop = false;
		mHandler.sendEmptyMessage(MESSAGE_OPEN_DIALOG);
		InputStream in;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.connect();
			fileSize = conn.getContentLength();
			in = conn.getInputStream();
		} catch (IOException e) {
			mHandler.sendEmptyMessage(MESSAGE_HTTPEXCEPTION);
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(path, fileName));
			try {
				byte[] buf = new byte[1024];
				int n;
				downLoadFileSize = 0;
				mHandler.sendEmptyMessage(MESSAGE_START);
				while (!mIsStop && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					downLoadFileSize += n;
					mHandler.sendEmptyMessage(MESSAGE_PROGRESS);
				}
			} finally {
				out.close();
				in.close();
			}
			mHandler.sendEmptyMessage(mIsStop ? MESSAGE_ERROR : MESSAGE_DONE);
		} catch (IOException e) {
			try {
				in.close();
			} catch (IOException ignored) {
			}
			mHandler.sendEmptyMessage(MESSAGE_ERROR);
		}
	}
}
