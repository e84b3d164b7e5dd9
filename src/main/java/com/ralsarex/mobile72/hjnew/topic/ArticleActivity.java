/*
 * Shows one article. It takes the Article passed in the launching Intent, sets its title and time
 * at once, and then fetches the full record on a background getArticleTask. When that task
 * finishes, the activity fills the content text and, for a few known article ids, a bundled image.
 * The running task is handed to CleanUtil.cancelTask when the activity is destroyed.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;
import com.ralsarex.mobile72.hjnew.activity.utils.CleanUtil;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.xintong.android.school.ext.exception.SchoolException;
import com.xintong.android.school.ext.model.Article;
import com.xintong.android.school.ext.request.GetinfodetailRequest;

public class ArticleActivity extends SchoolListActivity {
	private static final String TAG = "ArticleActivity";

	private Article article;
	private TextView sub_time;
	private TextView sub_title;
	private TextView sub_content;
	private ImageView content_img;
	private getArticleTask task;
	/**
	 * ids and res are parallel arrays: the id at index i selects the drawable at index i, so both
	 * must keep the same length and order.
	 */
	private String ids[] = { "1384743151592", "1384138322804", "1383806589212",
			"1383806654454" };
	private int res[] = { R.drawable.r1384743151592, R.drawable.r1384138322804,
			R.drawable.r1383806589212, R.drawable.r1383806654454 };

	/**
	 * The Article travels under the extra key "article", which onCreate reads back with
	 * getSerializableExtra, so the two keys must stay equal.
	 */
	public static void start(Context c, Article article) {
		Intent i = new Intent(c, ArticleActivity.class);
		i.putExtra("article", article);
		c.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articleactivity);

		// The extra must be present, because article is dereferenced below without a null check.
		article = (Article) getIntent().getSerializableExtra("article");
		sub_time = (TextView) this.findViewById(R.id.sub_time);
		sub_content = (TextView) this.findViewById(R.id.sub_content);
		content_img = (ImageView) this.findViewById(R.id.content_img);
		setTitle(article.getTitle());
		showProgressBar(true);
		sub_time.setText(article.getTime());
		// The progress bar is shown just before the fetch starts, and onPostExecute hides it
		// again.
		task = new getArticleTask();
		task.execute();
	}

	@Override
	protected void onDestroy() {
		CleanUtil.cancelTask(task);
		super.onDestroy();
	}

	private class getArticleTask extends AsyncTask<Void, Void, Article> {
		/**
		 * errorData is written on the worker thread in doInBackground and read on the main thread
		 * in onPostExecute; a non-null value marks a failed request.
		 */
		RemoteErrorData errorData = null;

		@Override
		protected Article doInBackground(Void... arg0) {
			Article r = null;

			try {
				// On a SchoolException, r stays null, so onPostExecute gets null and only the
				// error path runs.
				r = SchoolApp.mXxtApisExt.getinfodetail(new GetinfodetailRequest( article.getId(),
						"1000960"));
			} catch (SchoolException e) {
				// The library exception is wrapped in the app's own SchoolException, which carries
				// over only the message.
				errorData = new RemoteErrorData(new com.ralsarex.mobile72.hjnew.exceptions.SchoolException(
						e.getMessage()));
			}
			return r;
		}

		@Override
		protected void onPostExecute(Article result) {
			super.onPostExecute(result);
			if (errorData != null) {
				onRequestFail(errorData);
			}
			// The progress bar is hidden whether the request succeeded or failed.
			showProgressBar(false);
			if (result != null) {
				showContentImg();
				// The content text arrives with "&nbsp;" entities, which are turned into plain
				// spaces before display.
				sub_content.setText(result.getContent().replaceAll("&nbsp;",
						" "));
			}
		}

	}

	private void showContentImg() {
		for (int i = 0; i < ids.length; i++) {
			// The numeric id is compared as a string; if no entry matches, the image view keeps
			// the visibility set in the layout.
			if (ids[i].equals(String.valueOf(article.getId()))) {
				content_img.setImageResource(res[i]);
				content_img.setVisibility(View.VISIBLE);
				return;
			}
		}
	}
}
