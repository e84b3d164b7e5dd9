/*
 * Uploads a score file, along with an exam name and rank and total flags, as a multipart POST on a
 * background thread, and shows send progress in a horizontal dialog. onPreExecute shows the
 * dialog, and doInBackground builds the parts and sends them with a local HTTP client. Progress
 * callbacks update the bar, and onPostExecute shows the server's "desc" field or a failure
 * message. Cancelling only calls cancel(true), and onCancelled does nothing.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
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

public class HttpScorePost extends AsyncTask<String, Integer, String> {
	private Context context;
	private String filePath;
	private ProgressDialog pd;
	private String folder_id = "0";
	private long totalSize;
	private String examname;
	private String addrank="0";
	private String addtotal="0";

	/**
	 * Rank and total are sent as given in the addrank and addtotal parts; the short constructor
	 * passes "0" for the exam name and both flags.
	 */
	public HttpScorePost(Context context, String filePath, String name, String rank, String total) {
		this.context = context;
		this.filePath = filePath;
		examname=name;
		addrank=rank;
		addtotal=total;
	}

	public HttpScorePost(Context context, String filePath) {
		this(context, filePath, "0","0","0");
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("文件正在上传");
		// The back key cannot dismiss the dialog, so the cancel button is the only way to close it
		// before the upload ends.
		pd.setCancelable(false);
		pd.setButton(DialogInterface.BUTTON_NEGATIVE, "取消上传", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancel(true);
				pd.dismiss();
			}
		});
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String serverResponse = null;
		// The client is local, so only the finally block below shuts it down; nothing on the
		// cancel path can reach it.
		HttpClient httpClient = new DefaultHttpClient();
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
					// Same bytes-to-percent scaling: 256000 sent of 1024000 total gives 25.
					publishProgress((int) ((num / (float) totalSize) * 100));
				}});
			L.d(this, "folder_id:" + folder_id);
			multipartContent.addPart("commandtype", new StringBody("filetosms"));
			multipartContent.addPart("examname", new StringBody(examname, Charset.forName("UTF-8")));
			multipartContent.addPart("addrank", new StringBody(addrank));
			multipartContent.addPart("addtotal", new StringBody(addtotal));
			multipartContent.addPart("origin", new StringBody("P06A01V1.0.0"));
			// The extend value is the token, the time and a random integer, comma-joined and then
			// encrypted. A missing token throws into the catch, and the null result shows the
			// failure toast.
			StringBuilder sb = new StringBuilder();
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
			multipartContent.addPart("fileupload", new FileBody(new File(filePath)));
			// Measured after the fileupload part is added, so the total covers the file bytes as
			// well as the text parts.
			totalSize = multipartContent.getContentLength();
			httpPost.setEntity(multipartContent);
			HttpResponse response = httpClient.execute(httpPost, httpContext);
			
			serverResponse = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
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
		// Null means the request threw; a non-JSON body or one without "desc" keeps the default
		// failure text.
		if(result != null){
			String msg = "上传失败";
			try {
				msg = new JSONObject(result).getString("desc");
			} catch (JSONException e) {
			}
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Empty, so a cancel shows no message and leaves cleanup to the finally block in
	 * doInBackground.
	 */
	@Override
	protected void onCancelled() {
	}
}
