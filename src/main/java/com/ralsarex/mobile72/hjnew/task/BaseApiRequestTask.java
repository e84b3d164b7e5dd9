/*
 * Builds the POST request for a command-based API and checks the common result codes in the JSON
 * reply. getHttpPost always adds three fields: commandtype from the subclass, origin from
 * SchoolApp, and an encrypted "extend" value. If the parameter Bundle holds FILE_KEY, the body is
 * multipart and carries that file; otherwise it is URL-encoded. handleResponse screens the reply
 * before passing it to the subclass's onHandleResponse. Subclasses must supply getCommandType and
 * onHandleResponse, and may override modifyFileKey and modifyContentType to change the file part.
 */
package com.ralsarex.mobile72.hjnew.task;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.exceptions.TokenExpiresException;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public abstract class BaseApiRequestTask<T> extends AbstractAsyncRequestTask<T> {
	
	/**
	 * A "result" value equal to this makes handleResponse throw TokenExpiresException.
	 */
	private static final int TOKEN_EXPIRES = -10000;
	private static final int RESULT_OK = 1;
	/**
	 * Passed to ImageUtils.processUploadImage as the size limit for JPEG uploads.
	 */
	private static final int MAX_UPLOAD_IMAGE_SIZE = 400;
	
	public static final String MIME_JPG = "image/jpeg";
	public static final String MIME_SPX = "audio/ogg";
	
	/**
	 * Every part opens with "--" plus this token, and the body closes with "--" plus the token
	 * plus "--". The Content-Type header declares only the bare token.
	 */
	private static final String BOUNDARY = "7cd4a6d158c";
    private static final String MP_BOUNDARY = "--" + BOUNDARY;
    private static final String END_MP_BOUNDARY = "--" + BOUNDARY + "--";
    /**
     * A Bundle key whose presence switches getHttpPost to multipart. Its value is a file path, not
     * a text field.
     */
    public static final String FILE_KEY = "fileupload";
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * May be null, in which case getHttpPost returns a request with no entity.
     */
    private Bundle mParams;
	
	/**
	 * Sends to the default terminal endpoint, with needAuth true through the url constructor
	 * chain.
	 */
	public BaseApiRequestTask(Bundle params) {
		this("http://" + Consts.host("203.0.113.10") + ":8082/classSpace/module/terminal/terminal", params);
	}

	public BaseApiRequestTask(boolean needAuth, Bundle params) {
		this("http://" + Consts.host("203.0.113.10") + ":8082/classSpace/module/terminal/terminal", needAuth, params);
	}
	
	/**
	 * needAuth defaults to true.
	 */
	public BaseApiRequestTask(String url, Bundle params) {
		this(url,true, params);
	}
	
	/**
	 * The method is fixed to POST. needAuth goes to the superclass, whose mNeedAuth later decides
	 * whether an access token is required.
	 */
	public BaseApiRequestTask(String url, boolean needAuth, Bundle params) {
		super(url, needAuth, RequestMethod.POST);
		mParams = params;
	}

	/**
	 * Returns null because every request from this class is sent as POST.
	 */
	@Override
	protected HttpGet getHttpGet() throws Exception {
		return null;
	}

	/**
	 * Returning null keeps FILE_KEY as the form name of the file part.
	 */
	protected String modifyFileKey() {
		return null;
	}

	/**
	 * Sets the file part's Content-Type and how its bytes are read. MIME_JPG sends a processed
	 * image; MIME_SPX sends the raw file bytes.
	 */
	protected String modifyContentType() {
		return MIME_JPG;
	}

	@Override
	protected HttpPost getHttpPost() throws Exception {
		HttpPost httpPost = new HttpPost(mRequestUrl);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        String commandType = getCommandType();
        
		// A null or blank command type fails here, before any other field is built.
		if (commandType != null && commandType.trim().length() != 0) {
			nameValuePairs.add(new BasicNameValuePair("commandtype",commandType));
		} else {
			throw new IllegalStateException("command type can't be null");
		}
		
		// 添加 origin 信息
        String origin = SchoolApp.getInstance().getRequestParamOrigin();
        nameValuePairs.add(new BasicNameValuePair("origin", origin));
        
		// The extend value is "token,time,random" when auth is needed. Without auth it is
		// ",time,random", keeping the leading comma. The whole string is encrypted before it is
		// sent.
		StringBuilder sb = new StringBuilder();
		if (mNeedAuth) {
			String xxtAccessToken = SchoolApp.getInstance().getXxtAccessToken();
			if(!TextUtils.isEmpty(xxtAccessToken)) {
				sb.append(xxtAccessToken);
			} else {
				throw new IllegalStateException("need an accessToken, but now is null");
			}
		}
		sb.append(",").append(Utilities.formatNow(null));
		sb.append(",").append(Utilities.randomInt());
		
		nameValuePairs.add(new BasicNameValuePair("extend", SchoolApp.getInstance().encrypt(sb.toString())));
		
		if (mParams != null) {
			boolean hasFile = false;
			for (String key : mParams.keySet()) {
				if(FILE_KEY.equals(key)) {
					hasFile = true;
					break;
				}
			}
			if(hasFile) {
				httpPost.setHeader(HTTP.CONTENT_TYPE, MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Each Bundle entry except the file becomes a text part. Values are read with
				// getString, so only String entries carry their value.
				for (String key : mParams.keySet()) {
		            StringBuilder temp = new StringBuilder();
					if(FILE_KEY.equals(key)) {
						continue;
					}
	                temp.append(MP_BOUNDARY).append("\r\n");
	                temp.append("content-disposition: form-data; name=\"").append(key).append("\"");
	                temp.append("\r\n\r\n");
	                temp.append(mParams.getString(key)).append("\r\n");
	                baos.write(temp.toString().getBytes());
	            }
				// The common fields (commandtype, origin, extend) follow the Bundle fields as text
				// parts.
				for (NameValuePair pair : nameValuePairs) {
		            StringBuilder temp = new StringBuilder();
	                temp.append(MP_BOUNDARY).append("\r\n");
	                temp.append("content-disposition: form-data; name=\"").append(pair.getName()).append("\"");
	                temp.append("\r\n\r\n");
	                temp.append(pair.getValue()).append("\r\n");
	                baos.write(temp.toString().getBytes());
	            }
				
				// The file part comes last, and its filename is the last segment of the path.
				String fileUploadPath = mParams.getString(FILE_KEY);
		        StringBuilder sb1 = new StringBuilder();	        
		        sb1.append(MP_BOUNDARY).append("\r\n");
		        
		        String contentType = modifyContentType();
		        
		        String fileKey = modifyFileKey();
		        if (fileKey == null) {
		        	fileKey = FILE_KEY;
		        }
		        
		        sb1.append("Content-Disposition: form-data; name=\""
		                + fileKey + "\"; filename=\"");
		        sb1.append(new File(fileUploadPath).getName()).append("\"\r\n");
		        
		        sb1.append("Content-Type: ").append(contentType).append("\r\n\r\n");
		        baos.write(sb1.toString().getBytes());
		        if(contentType.equals(MIME_JPG)){
		        	baos.write(ImageUtils.processUploadImage(fileUploadPath, MAX_UPLOAD_IMAGE_SIZE));
		        } else if(contentType.equals(MIME_SPX)){
		        	baos.write(FileUtil.LoadFilebyte(fileUploadPath));
		        }
		        // The closing boundary follows a CRLF that ends the file data.
		        baos.write(("\r\n" + END_MP_BOUNDARY).getBytes());
				
				ByteArrayEntity se = new ByteArrayEntity(baos.toByteArray());
				httpPost.setEntity(se);
			} else {
				// Bundle entries are appended after the common fields and encoded as UTF-8.
				httpPost.setHeader(HTTP.CONTENT_TYPE, "application/x-www-form-urlencoded");
				for (String key : mParams.keySet()) {
					nameValuePairs.add(new BasicNameValuePair(key, mParams.getString(key)));
		        }
				org.apache.http.client.entity.UrlEncodedFormEntity formEntity = new org.apache.http.client.entity.UrlEncodedFormEntity(
						nameValuePairs, HTTP.UTF_8);
				httpPost.setEntity(formEntity);
			}
		}

		return httpPost;
	}

	/**
	 * The command name sent as commandtype. It must not be null or blank.
	 */
	protected abstract String getCommandType();
	
	/**
	 * If the reply has "remoteId", the result check is skipped. Otherwise -10000 throws
	 * TokenExpiresException, and 0 throws SchoolException with "desc"; for example,
	 * {"result":0,"desc":"x"} gives SchoolException("x"). Any other value reaches
	 * onHandleResponse. A reply missing both keys throws from getInt.
	 */
	@Override
	protected T handleResponse(JSONObject jsonObject) throws Exception {
		try {
			jsonObject.getString("remoteId");
		} catch (Exception e) {
			int result = jsonObject.getInt("result");
			if(result== TOKEN_EXPIRES){
				throw new TokenExpiresException();
			} else if (result == 0) {
				throw new SchoolException(jsonObject.getString("desc"));
			} else if(result == RESULT_OK || result == 2 ){
				return onHandleResponse(jsonObject);
			}
		}
		return onHandleResponse(jsonObject);
	}

	/**
	 * 解析响应返回的json结果
	 */
	protected abstract T onHandleResponse(JSONObject jsonObject) throws Exception;
}
