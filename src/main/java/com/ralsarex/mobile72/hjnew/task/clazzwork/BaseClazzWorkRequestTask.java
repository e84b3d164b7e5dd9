/*
 * Builds HTTP requests for the clazzwork server and checks the JSON replies before subclasses
 * parse them. A subclass gives a path through getRequestPath, which handleRequestUrl appends to
 * the base URL. It also gives a parser through onHandleResponse, which handleResponse calls only
 * when the reply has no result field or a result of 1. The parameters live in the Bundle mParams.
 * getHttpPost and getHttpGet add the token and, when needsig is set, an md5 sig to that same
 * Bundle, so the Bundle changes while the request is built. An image upload is copied to a ut_
 * temp file, and doInBackground deletes such files after the superclass's doInBackground returns.
 */
package com.ralsarex.mobile72.hjnew.task.clazzwork;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.task.AbstractAsyncRequestTask;
import com.ralsarex.mobile72.hjnew.utils.BitmapUtil;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Base request task for the clazzwork API.
 * 
 */
public abstract class BaseClazzWorkRequestTask<T> extends	AbstractAsyncRequestTask<T> {

	 /**
	  * These are reply result values. A result of 1 lets the reply through and -10000 raises
	  * TokenExpiresException. handleResponse treats any other value as an error.
	  */
	 private static final int RESULT_OK = 1;
		private static final int TOKEN_EXPIRES = -10000;
		private static final String ERROR_ACCESS_DENIED = "access_denied";
		private static final String ERROR_EXPIRED_TOKEN = "expired_token";
		private static final String MULTIPART_FORM_DATA = "multipart/form-data";
		  private static final String BOUNDARY = "7cd4a6d158c";
		  private static final String MP_BOUNDARY = "--" + BOUNDARY;
	/**
	 * JSON body for the constructor that takes a data string. It is sent only when mParams is null
	 * and auth is off.
	 */
	private String data;
	/**
	 * Request parameters, changed in place: the upload path is removed, and token and sig are
	 * added.
	 */
	private Bundle mParams;
	private static final String TAG = "BaseClazzWorkRequestTask";
	protected static final String UPLOAD_TEMP_FILE_PREFIX="ut_";
	protected static final String UPLOAD_TEMP_FILE_SURFFIX=".jpg";
	private static final int MAX_UPLOAD_IMAGE_SIZE=400;
	private static final String UPLOAD_FILE_KEY="file";
	/**
	 * This constructor turns auth off and leaves mParams null, so getHttpPost sends data as an
	 * application/json body.
	 */
	public BaseClazzWorkRequestTask( AbstractAsyncRequestTask.RequestMethod method,String data) {
		super("http://" + Consts.host("203.0.113.97") + ":9040", false, method);
		this.data=data;
	}

	public BaseClazzWorkRequestTask(String url, boolean needAuth, AbstractAsyncRequestTask.RequestMethod method,
			Bundle params) {
		super(url, needAuth, method);
		mParams=params;
	}

	/**
	 * Delegates through the (url, method, params) constructor, which sets needAuth to true, so
	 * tasks built this way always send a token.
	 */
	public BaseClazzWorkRequestTask(Bundle params, AbstractAsyncRequestTask.RequestMethod method) {
		this("http://" + Consts.host("203.0.113.97") + ":9040", method, params);
		L.d("","BaseSheQuApiRequestTask===========");
	}

	public BaseClazzWorkRequestTask(boolean needAuth, AbstractAsyncRequestTask.RequestMethod method,
			Bundle params) {
		this("http://" + Consts.host("203.0.113.97") + ":9040", needAuth, method, params);
	}

	public BaseClazzWorkRequestTask(String url, AbstractAsyncRequestTask.RequestMethod method,
			Bundle params) {
		this(url, true, method, params);
	}

	/**
	 * When this is true, both request builders add a sig parameter. The sig is the md5 of the
	 * key=value pairs, sorted by key and joined without separators, followed by the app secret.
	 * For example, a=1 and token=t give "a=1token=t" plus the secret.
	 */
	protected boolean needsig=false;
	/**
	 * Appends the subclass path with exactly one slash in between, so a base URL without a
	 * trailing slash plus group/join ends in "/group/join". An empty or null path leaves the URL
	 * as it is.
	 */
	private void handleRequestUrl() {
		String path = getRequestPath();
		if (!TextUtils.isEmpty(path)) {
			if (mRequestUrl.endsWith("/")) {
				mRequestUrl += path;
			} else {
				mRequestUrl += "/" + path;
			}
		}
	}
	/**
	 * Bundle key under which callers put a local file path. The same name is used for the
	 * multipart file part.
	 */
	protected String mUploadFileKey="file";
	public void setUploadFileKey(String uploadFileKey){
		this.mUploadFileKey=uploadFileKey;
	}
	/**
	 * Matches temp upload files by their ut_ prefix.
	 */
	private  class MyFileFilter implements FilenameFilter{ 
	     public boolean accept(File dir, String filename) { 
	         return filename.startsWith(UPLOAD_TEMP_FILE_PREFIX); 
	     } 
	 }
	private MyFileFilter myFilter=new MyFileFilter();
	
	/**
	 * Deletes every file in the workspace images directory whose name starts with the upload temp
	 * prefix, and logs whether each delete worked.
	 */
	private void deleteUploadTemps(){
		File dir=SchoolApp.getInstance().getWorkspaceImages();
		File[] tempPhotos=dir.listFiles(myFilter);
		for(int i=0;i<tempPhotos.length;i++){
			File temp=tempPhotos[i];
			if(temp.exists()&&temp.isFile()){
				boolean res=temp.delete();
				L.d(this,"delete tempfile:"+temp.getName()+",success:"+res);
			}
		}
	}
	/**
	 * The temp upload copies are deleted only once the superclass's doInBackground has returned.
	 */
	@Override
	protected T doInBackground(String... params) {
		T t=super.doInBackground(params);
		deleteUploadTemps();
		return t;
	}
	@Override
	protected HttpPost getHttpPost() throws Exception {
		handleRequestUrl();
		HttpPost post = new HttpPost(mRequestUrl);
		L.w(this, "============================================");
		String filePath="";
		if(mParams!=null){
		// The file path is taken out of the Bundle, so it is not also sent as a text field or
		// included in the sig.
		filePath=mParams.getString(mUploadFileKey);
		mParams.remove(mUploadFileKey);
		}
		if (mNeedAuth) {
			Account account=SchoolApp.getInstance().getAccountManager().getAccount();
			// Without an account, the token is sent as an empty string.
			String token="";
			if(account!=null){
				token=account.getimAccessToken();
			}
			mParams.putString("token", token);
			Log.e("==","=token:=="+(TextUtils.isEmpty(token)?"":"***"));
			if(needsig){
				StringBuilder sb = new StringBuilder();
				TreeSet<String> ts = new TreeSet<String>(mParams.keySet());
				for (String key : ts) {
					if(!mUploadFileKey.equals(key)){
					sb.append(key + "=" + mParams.getString(key));
					}
				}
				sb.append(SchoolApp.getInstance().getSQAppSerect());
				mParams.putString("sig",Utilities.md5(sb.toString()));
			}
			// A file path switches the body to multipart. Every remaining parameter, token and sig
			// included, becomes a text part.
			if(!TextUtils.isEmpty(filePath)){
				MultipartEntity entity=new MultipartEntity();
				for(String key:mParams.keySet()){
					entity.addPart(key, new StringBody(mParams.getString(key)));
				}
				// The extension is the text after the last dot, so "/a/voice.spx" gives "spx". A
				// path with no dot yields the whole path, which goes to the image branch.
				String extension=filePath.toString().substring(filePath.toString().lastIndexOf(".")+1);
				// spx files are attached unchanged.
				if(extension.equals("spx")){
					entity.addPart(mUploadFileKey, new FileBody(new File(filePath)));
					post.setEntity(entity);
				}
				else {
					// images are copied to a temp file and compressed before upload
					FileInputStream fis=new FileInputStream(new File(filePath));
					File dir=SchoolApp.getInstance().getWorkspaceImages();
					// The temp name is ut_ plus the current milliseconds plus .jpg, which lets the
					// cleanup in doInBackground find it.
					File temp=new File(dir,UPLOAD_TEMP_FILE_PREFIX+System.currentTimeMillis()+UPLOAD_TEMP_FILE_SURFFIX);
					FileOutputStream fos=new FileOutputStream(temp);
					FileUtil.copy(fis, fos);
					int bitmapsize=480;
					// Compression runs on the copy, so the caller's original file is only read.
					BitmapUtil.compress(temp, bitmapsize, 60);
					fis.close();
					fos.close();
					entity.addPart(mUploadFileKey, new FileBody(temp));
					post.setEntity(entity);
				}
			}else {
				// Without a file, the parameters are sent as a UTF-8 URL-encoded form.
				post.setHeader("Content-Type","application/x-www-form-urlencoded");
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for(String key:mParams.keySet()){
					if(key.equalsIgnoreCase("attachments")){
						// comma-terminated list, each entry sent as its own "attachments" field
						String str=mParams.getString("attachments");
						if("".equalsIgnoreCase(str)){
							continue;
						}
						// The last character is dropped no matter what it is. For example,
						// "12,34," becomes "12,34" and sends two attachments fields, 12 and 34. An
						// empty value sends no attachments field at all.
						str=str.substring(0, str.length()-1);
						String[] obj=str.split(",");
						for(int i=0;i<obj.length;i++){
							L.d("","BaseSheQuApiRequestTask=========:=="+obj[i]);
							params.add(new BasicNameValuePair("attachments",obj[i]));
						}
						continue;
					}
					params.add(new BasicNameValuePair(key,mParams.getString(key)));
				}
			    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
			    post.setEntity(formEntity);
			}
		}else {
			// Unauthenticated requests send the Bundle as a form with no token or sig. With no
			// Bundle, the data string is posted as JSON.
			if(mParams != null){
				List<NameValuePair> parmas = new ArrayList<NameValuePair>();
				post.setHeader("Content-Type","application/x-www-form-urlencoded");
				for(String key:mParams.keySet()){
					parmas.add(new BasicNameValuePair(key,mParams.getString(key)));
				}
				UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(parmas, "UTF-8");
			    post.setEntity(formEntity);
			} else {
			post.addHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(data, "UTF-8");
			post.setEntity(se);
			}
		}
		return post;
	}

	  private static final String END_MP_BOUNDARY = "--"
		        + BOUNDARY + "--";

	 /**
	  * Writes one multipart file part by hand into out: the opening boundary line, a
	  * Content-Disposition header for a part named file, the file's bytes, and then the closing
	  * boundary.
	  */
	 protected void HandleFile(ByteArrayOutputStream out,String filePath) throws IOException{
		  
		 StringBuilder sb=new StringBuilder();
		  sb.append(MP_BOUNDARY).append("\r\n");
	         
		  sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
		          .append(UPLOAD_FILE_KEY)
		          .append("\"\r\n");
		  sb.append("\r\n\r\n");
		  out.write(sb.toString().getBytes());
		  out.write(FileUtil.LoadFilebyte(filePath));
		  out.write(("\r\n\r\n" + END_MP_BOUNDARY).getBytes());
	        
	    }
	@Override
	protected HttpGet getHttpGet() throws Exception {
		handleRequestUrl();
		if (mNeedAuth) {
			// A GET takes its token from getSQAccessToken, not from the account as a POST does.
			mParams.putString("token",
					SchoolApp.getInstance().getSQAccessToken());
			StringBuilder sb = null;
			// Here the sig covers every key in the Bundle, since a GET removes no upload key.
			if(needsig){
				sb = new StringBuilder();
				TreeSet<String> ts = new TreeSet<String>(mParams.keySet());
				for (String key : ts) {
					sb.append(key+"="+mParams.getString(key));
				}
				sb.append(SchoolApp.getInstance().getSQAppSerect());
				mParams.putString("sig", Utilities.md5(sb.toString()));
			}
			// The query follows the Bundle's own key order, not a sorted one. Each value is
			// URL-encoded as UTF-8, and a null value is sent as the text null.
			sb = new StringBuilder();
			boolean first = true;
			for (String key : mParams.keySet()) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				sb.append(key + "=" + URLEncoder.encode(String.valueOf(mParams.getString(key)), "UTF-8"));
			}
			mRequestUrl += "?" + sb.toString();
		}else {
			if(mParams!=null){
				StringBuilder sb = null;
				sb = new StringBuilder();
				boolean first = true;
				for (String key : mParams.keySet()) {
					if (first) {
						first = false;
					} else {
						sb.append("&");
					}
					sb.append(key + "=" + URLEncoder.encode(String.valueOf(mParams.getString(key)), "UTF-8"));
				}
				mRequestUrl += "?" + sb.toString();
			}
		}
		// Token values are masked before the URL is logged.
		Log.i("*********url********", mRequestUrl.replaceAll("token=[^&]*", "token=***"));
		HttpGet get=new HttpGet(mRequestUrl);
		// The Referer header repeats the full request URL, token included.
		get.setHeader("Referer", mRequestUrl);
		
		return get;
	}

	protected abstract String getRequestPath();

	protected abstract T onHandleResponse(String response) throws Exception;
	
	@Override
	protected T handleResponse(String response) throws Exception {
		L.d(this,"handleResponse**********:"+response);
		JSONObject json = new JSONObject(response);
		if (json.has("result")) {
			int result = json.getInt("result");
			if (result == TOKEN_EXPIRES) {
				throw new TokenExpiresException();
			} else if (result != RESULT_OK) {
				throw new SchoolException(result, json.getString("desc"));
			}
		}
		return onHandleResponse(response);
	}
	
	@Override
	protected void HandleServerException(int ex, String message)
			throws Exception {
		super.HandleServerException(ex, message);
	}
}
