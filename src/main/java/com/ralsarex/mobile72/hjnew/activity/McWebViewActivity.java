/*
 * Shows one web page in a WebView under a given screen title. launchActivity packs the title and
 * URL into the intent, and onCreate reads both back, sets the title and loads the URL. A
 * WebViewClient shows the progress view while a page loads and hides it when the page finishes,
 * and it keeps every link the page follows inside the same view.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

/**
 * A web page under its title (extras "title" and "weburl"). Links open in the same view.
 */
public class McWebViewActivity extends SchoolActivity {

	public static String EXTRA_TITLE = "title";
	public static String EXTRA_WEBURL = "weburl";

	private WebView webview;
	private View mProgressBar;

	/**
	 * Starting this screen through here makes the extras use the same keys that onCreate reads
	 * back.
	 */
	public static void launchActivity(Context context, String title, String weburl) {
		Intent intent = new Intent(context, McWebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_WEBURL, weburl);
		context.startActivity(intent);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mc_webview);
		mProgressBar = findViewById(R.id.progress_container);
		webview = (WebView) findViewById(R.id.mc_webView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The view is shown at each page start and hidden in onPageFinished, so this pair
				// covers every load, including links followed from the page.
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps the navigation in this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		setTitle(getIntent().getStringExtra(EXTRA_TITLE));
		webview.loadUrl(getIntent().getStringExtra(EXTRA_WEBURL));
	}
}
