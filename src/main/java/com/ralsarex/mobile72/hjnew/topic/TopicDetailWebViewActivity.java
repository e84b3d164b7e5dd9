/*
 * Shows a topic's web page inside the app. start() puts a NoticeTopic into the intent as the
 * serializable extra "topic", and onCreate reads it back, uses its title as the window title and
 * loads its URL in a WebView with JavaScript enabled. A nested AsyncTask fetches an article's
 * detail through the shared API client. When it completes, it reports any error through
 * onRequestFail, hides the loading bar, shows a bundled image matched to the article id and fills
 * the text view. onDestroy cancels that task through CleanUtil.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.NoticeTopic;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Article;
import com.xintong.android.school.ext.request.GetinfodetailRequest;

public class TopicDetailWebViewActivity extends SchoolListActivity {
	private static final String TAG = "ArticleActivity";
	private Article article;
	private NoticeTopic topic;
	private ImageView content_img;
	private LinearLayout loadingBar;
	private TextView sub_title, sub_time;
	private TextView sub_content;
	private WebView mWebView;

	/**
	 * NoticeTopic must be Serializable, because onCreate reads it back with getSerializableExtra
	 * under the same "topic" key.
	 */
	public static void start(Context ctx, NoticeTopic topic) {
		Intent i = new Intent(ctx, TopicDetailWebViewActivity.class);
		i.putExtra("topic", topic);
		ctx.startActivity(i);
	}

	/**
	 * ids and res are parallel arrays: the article id at index i selects the drawable res[i], so
	 * both must keep the same length and order.
	 */
	private String[] ids = new String[] { "1384743151592", "1384138322804",
			"1383806589212", "1383806654454" };
	private int[] res = new int[] { R.drawable.r1384743151592,
			R.drawable.r1384138322804, R.drawable.r1383806589212,
			R.drawable.r1383806654454 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_webview);
		article = (Article) getIntent().getSerializableExtra("article");
		topic = (NoticeTopic) getIntent().getSerializableExtra("topic");
		// The topic extra is used without a null check, so starting this activity without a
		// "topic" extra throws here.
		setTitle(topic.getTitle());
		mWebView = (WebView) findViewById(R.id.articl_webView1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(topic.getUrl());

	}

	private getArticleTask task;

	@Override
	protected void onDestroy() {
		CleanUtil.cancelTask(task);
		super.onDestroy();
	}

	/**
	 * Compares the article id, as a decimal string, against ids in order. The first match shows
	 * its drawable and stops the loop: id 1384138322804 matches index 1 and shows res[1]. With no
	 * match, the image view is left as it was.
	 */
	private void showContentImg() {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].equals(String.valueOf(article.getId()))) {
				content_img.setImageResource(res[i]);
				content_img.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	private class getArticleTask extends AsyncTask<Void, Void, Article> {
		/**
		 * Assigned in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread; AsyncTask runs these in that order.
		 */
		RemoteErrorData errorData = null;

		@Override
		protected Article doInBackground(Void... params) {
			Article rs = null;
			try {
				rs = SchoolApp.mXxtApisExt
						.getinfodetail(new GetinfodetailRequest(article.getId(),
								"YOUR_APP_ID"));
			} catch (SchoolException e) {
				// The library's SchoolException is wrapped in the app's own SchoolException, so
				// onRequestFail gets RemoteErrorData; rs stays null.
				errorData = new RemoteErrorData(
						new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(
								e.getMessage()));
			}
			return rs;
		}

		@Override
		protected void onPostExecute(Article result) {
			super.onPostExecute(result);
			if (errorData != null) {
				onRequestFail(errorData);
			}
			// Runs on both success and failure, so the loading bar never stays visible after the
			// task finishes.
			loadingBar.setVisibility(View.GONE);
			if (result != null) {
				showContentImg();
				// Turns HTML non-breaking-space entities into plain spaces, because the TextView
				// shows the raw text.
				sub_content.setText(result.getContent()
						.replaceAll("&nbsp;", " "));
			}
		}

	}
}
