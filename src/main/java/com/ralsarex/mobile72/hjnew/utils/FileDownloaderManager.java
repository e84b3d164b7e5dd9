/*
 * Downloads one URL into a file on the calling thread and reports each stage to a Handler. Every
 * report is a Message whose what is a MESSAGE_* code and whose arg1 is the caller's index. The
 * byte counts are not in the messages; they are the public fileSize and downLoadFileSize fields,
 * which the handler reads when PROGRESS arrives. stopALl sets mIsStop, which the copy loop checks
 * after each chunk, and nothing in this class clears it again.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloaderManager {

    /**
     * Volatile so that the download thread sees a stop set from another thread.
     */
    public volatile boolean mIsStop = false;

    public static final int MESSAGE_OPEN_DIALOG = 0;

    public static final int MESSAGE_START = 1;

    public static final int MESSAGE_PROGRESS = 2;

    public static final int MESSAGE_STOP = 3;

    public static final int MESSAGE_ERROR = 4;

    public Handler mHandler;

    private ThreadPool mPool = new ThreadPool();

    public int fileSize;

    public int downLoadFileSize;

    public FileDownloaderManager(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void down_file(String url, String filePath, String filename, int index) {

        sendMsg(MESSAGE_OPEN_DIALOG, index);

        if (filename == null) {
            // With no filename given, the text after the last '/' is used, e.g.
            // ".../files/app.apk" gives "app.apk".
            filename = url.substring(url.lastIndexOf("/") + 1);
        }

        InputStream ips = null;
        FileOutputStream fos = null;

        try {

            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            // getContentLength returns -1 when the server sends no length. An existing file's
            // length is never -1, so in that case the file is always downloaded again.
            fileSize = conn.getContentLength();
            Log.w("fileSize=", "  " + fileSize);
            File file = new File(filePath, filename);
            // When the local file already has the server's length, only OPEN_DIALOG and STOP are
            // sent, with no START or PROGRESS.
            if (file.exists()) {// 如果文件已经存在，并且文件大小等于从服务器返回
                               // 的大小，就当做已经下载好了
                if (file.length() == fileSize) {
                    sendMsg(MESSAGE_STOP, index);
                    return;
                }
            }
            ips = conn.getInputStream();
            // Opening without append truncates any existing file, so a partial earlier download is
            // overwritten, not resumed.
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int numread1;
            downLoadFileSize = 0;
            sendMsg(MESSAGE_START, index);
            while (true) {
                numread1 = ips.read(buf);
                if (numread1 == -1) {
                    break;
                }
                fos.write(buf, 0, numread1);
                downLoadFileSize += numread1;
                // One PROGRESS message is sent per read, of up to 1024 bytes, so a 10,240-byte
                // body produces at least ten of them.
                sendMsg(MESSAGE_PROGRESS, index);

                // The flag is checked after the chunk is written, so a stop ends the loop with
                // that chunk kept. A stopped download is then reported as ERROR, not STOP.
                if (mIsStop) {
                    break;
                }
            }
            if (!mIsStop) {
                sendMsg(MESSAGE_STOP, index);
            } else {
                sendMsg(MESSAGE_ERROR, index);
            }

        } catch (MalformedURLException e) {
            // 地址无效时发送错误消息
            sendMsg(MESSAGE_ERROR, index);
        } catch (IOException e) {
            sendMsg(MESSAGE_ERROR, index);
        } finally {
            try {
                ips.close();
                fos.close();
            } catch (Exception e) {
                Log.e("tag", "error: " + e.getMessage(), e);
            }
        }
    }

    /**
     * A new Message is built for each call; mHandler must be non-null.
     */
    private void sendMsg(int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    /**
     * Sets the flag before stopping the pool, so a running copy loop ends at its next check.
     */
    public void stopALl() {
        mIsStop = true;
        mPool.stop();
    }

}
