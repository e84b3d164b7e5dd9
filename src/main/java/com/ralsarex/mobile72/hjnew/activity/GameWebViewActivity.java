/*
 * Shows a web page in a WebView with JavaScript on, under the title passed in. onCreate reads the
 * title and URL extras and registers a JavaScriptinterface object as "gameCallbackToClient".
 * onStart reads the account values, installs a client that toggles the progress bar, calls
 * gamePlaySta in the page once it has loaded, and keeps links on the starting host inside the
 * view. It then loads the URL.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.utils.JavaScriptinterface;

@SuppressLint("JavascriptInterface")
public class GameWebViewActivity extends SchoolActivity {

	private static final String TAG = "McWebViewActivity";
	
	private Context mContext;
	private WebView webview;
	private View mProgressBar;
	
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_WEBURL = "weburl";
	
	private String weburl = "";
	private String title = "";
	private Intent intent;
	private Account account;
	private long userid;
	private String username;
	private String mode;
	private int usertpye;
	
	
	public static void launchActivity(Context context, String title, String weburl){
		Intent intent = new Intent(context, GameWebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_WEBURL, weburl);
		context.startActivity(intent);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_webview);
		mContext = this;
		intent = getIntent();
		title = intent.getStringExtra(EXTRA_TITLE);
		weburl = intent.getStringExtra(EXTRA_WEBURL);
		webview = (WebView)findViewById(R.id.mc_webView);
		webview.getSettings().setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JavaScriptinterface(mContext),"gameCallbackToClient"); // 添加供JS调用的接口
        
		mProgressBar = findViewById(R.id.progress_container);
		setTitle(title);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-read on every start, so a later page load sends the current account's values.
		account = getAccount();
		userid = account.getUserId();
		username = account.getUserName();
		usertpye = account.getUserType();
		mode = Build.MODEL;
		
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
				// escape the user name so it stays inside the JS string literal
				String safeUsername = String.valueOf(username).replace("\\", "\\\\").replace("'", "\\'");
				// Runs after every page load, including pages reached by following links.
				webview.loadUrl("javascript:gamePlaySta('+"+mode+"',"+userid+",'"+safeUsername+"',"+usertpye+")");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String host = Uri.parse(url).getHost();
				// The host is compared ignoring case; when a link is on the same host as the
				// starting URL, it opens in this view.
				if (host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(weburl)).getHost())) {
					view.loadUrl(url);
					return true;
				}
				try {
					// Links to any other host go to an outside app, and the error when no app can
					// open the link is ignored.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// no app can open this link
				}
				// Returning true in both cases means the WebView never follows a link itself;
				// every link goes through this method.
				return true;
			}
			
		});
		
		webview.loadUrl(weburl);
	}
	
}
