/*
 * Uploads one local file as a multipart POST on a background thread, while a horizontal progress
 * dialog shows the percentage sent. onPreExecute builds the dialog, and doInBackground adds the
 * parts and sends them. The CustomMultipartEntity callback feeds publishProgress into
 * onProgressUpdate, and onPostExecute closes the dialog and shows the server's "desc" text. The
 * HTTP client is kept in a field so the cancel path can shut it down from the UI thread.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**===========================================================
 * 基于apache http client api<br>
 * (方法 模拟 http 请求 文件上传的实体content内容)<br>
 * <br>文件过大时 使用的 content  默认的apache实现的 MultipartEntity 缺没有进度回调<br>
 * ============================================================
 * */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {
	private static String TAG = "HttpMultipartPost -文件上传的异步";
	private Context context;
	private String filePath, mIsShare;
	private ProgressDialog pd;
	private String folder_id = "0";
	/**
	 * Byte length of the whole multipart body, set just before sending so progress callbacks can
	 * scale bytes sent into a percentage.
	 */
	private long totalSize;
	/**
	 * Guards onCancelled so the shutdown and toast run only once, since the cancel button calls it
	 * directly and AsyncTask may also call it after cancel(true).
	 */
	private boolean isUserCanceled = false;
	private HttpClient httpClient;
	private OnUploadedListener listener;

	public HttpMultipartPost(Context context, String filePath, String folder_id ,String isShare) {
		this.context = context;
		this.filePath = filePath;
		this.folder_id = folder_id;
		this.mIsShare=isShare;
	}

	public HttpMultipartPost(Context context, String filePath ,String isShare) {
		this(context, filePath, "0",isShare);
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("文件正在上传");
		pd.setCancelable(true);
		pd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(true);
				// Called directly so the client is shut down and the user is told at once, without
				// waiting for the background work to return.
				onCancelled();
				pd.dismiss();
			}
		});
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;
		if (isCancelled()) {
			Log.e(TAG, "isCancelled" + serverResponse);
		} else {
			{
				httpClient = new DefaultHttpClient();
				HttpContext httpContext = new BasicHttpContext();
				String baseURL = "http://" + Consts.host("203.0.113.1") + ":8082/classSpace/module/terminal/terminal";
				HttpPost httpPost = new HttpPost(baseURL);
				try {
					CustomMultipartEntity multipartContent = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
							null,
							Charset.forName("UTF-8"),
							new CustomMultipartEntity.ProgressListener() {
						@Override
						public void transferred(long num) {
							L.i("*****num", num + "");
							// Progress is bytes sent over total bytes, scaled to 0–100; for
							// example 512000 of 1024000 bytes gives 50.
							publishProgress((int) ((num / (float) totalSize) * 100));
						}});
					String commandType = "uploadToNetDisk";
					if(commandType == null || commandType.trim().length() == 0) {
						throw new IllegalStateException("command type can't be null");
					}
					multipartContent.addPart("commandtype", new StringBody(commandType));
					String origin = SchoolApp.getInstance().getRequestParamOrigin();
					multipartContent.addPart("origin", new StringBody(origin));
					StringBuilder sb = new StringBuilder();
					// The extend part carries the token, the current time and a random integer,
					// comma-joined and then passed through SchoolApp's encrypt. A missing token
					// throws, the catch below swallows it, and the result stays null, so the user
					// sees the failure toast.
					String accessToken = SchoolApp.getInstance().getXxtAccessToken();
					if(TextUtils.isEmpty(accessToken)) {
						throw new IllegalStateException("need an accessToken, but now is null");
			        }
					sb.append(accessToken);
					sb.append(",");
					sb.append(Utilities.formatNow(null)); // time
					sb.append(",");
					sb.append(Utilities.randomInt()); // random
					
					multipartContent.addPart("extend", new StringBody(SchoolApp.getInstance().encrypt(sb.toString())));
					File file=new File(filePath);
					String filedesc=file.getName();
					multipartContent.addPart("file_desc",new StringBody(filedesc, Charset.forName("UTF-8")));
					multipartContent.addPart("share",new StringBody(mIsShare));
					multipartContent.addPart("fileupload", new FileBody(new File(filePath)));
					// Length is read after every part is added, so the total includes the file;
					// reading it earlier would leave out later parts and push progress past 100.
					totalSize = multipartContent.getContentLength();
					httpPost.setEntity(multipartContent);
					HttpResponse response = httpClient.execute(httpPost, httpContext);
					serverResponse = EntityUtils.toString(response.getEntity());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether the request succeeded or threw, so the client's connections are
					// closed on every path.
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
		return serverResponse;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
			pd.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		if (result != null) {
			String msg = "上传失败";
			try {
				// The listener fires only when the response parses as JSON with a "desc" string.
				// Otherwise the message stays the default failure text and no callback runs.
				msg = new JSONObject(result).getString("desc");
				if (listener != null)
					listener.onSuccess();
			} catch (JSONException e) {
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCancelled() {
		if (isUserCanceled) {
			return;
		}
		isUserCanceled = true;
		// the client is only created once the upload has started
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
		UIUtilities.showToast(context, "用户取消操作");
	}

	/**
	 * Optional; the upload works without a listener, and the listener is only notified from
	 * onPostExecute.
	 */
	public void setOnUploadedListener(OnUploadedListener listener) {
		this.listener = listener;
	}

	public interface OnUploadedListener {
		void onSuccess();
	}
}
