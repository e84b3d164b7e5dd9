/*
 * Shows a swipeable pager of remote images, built from a serialized list handed over in the intent
 * by getIntent. onCreate restores that list, gives it to ImagePagerAdapter and jumps to the
 * starting position. The page-change listener and showIndicator keep the "n/total" label in step
 * with the page shown. Each page loads its large image through the shared ImageLoader and hides
 * its own spinner when loading ends. Tapping the image opens BigImageActivity on the same URL.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Image;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;

import java.util.ArrayList;

/**
 * Pages through a list of images (an album's photos, or the pictures of a dynamic or a news push),
 * starting at the tapped one, with "n/total" below. Tapping a page opens it in BigImageActivity.
 */
public class ImagePagerActivity extends SchoolActivity {

	private static final String EXTRAS_IMAGES = "extras_images";
	private static final String EXTRAS_ALBUM_NAME = "extras_album_name";
	private static final String EXTRAS_POSITION = "extras_position";
	/**
	 * 0 or 1 for a class or personal album, -20247 for pictures outside any album; the pages look
	 * the same for all of them.
	 */
	private static final String EXTRAS_ALBUM_TYPE = "extras_album_type";

	private ArrayList<Image> mImages;
	private TextView mIndicator;

	public static Intent getIntent(Context from, ArrayList<Image> images, String albumName,
			int position, int albumType) {
		Intent intent = new Intent(from, ImagePagerActivity.class);
		// The list travels as a Serializable extra, so Image must be serializable, and onCreate
		// casts it back to ArrayList.
		intent.putExtra(EXTRAS_IMAGES, images);
		intent.putExtra(EXTRAS_ALBUM_NAME, albumName);
		intent.putExtra(EXTRAS_POSITION, position);
		intent.putExtra(EXTRAS_ALBUM_TYPE, albumType);
		return intent;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		// The unchecked cast relies on getIntent having put an ArrayList<Image> under this key.
		mImages = (ArrayList<Image>) getIntent().getSerializableExtra(EXTRAS_IMAGES);
		setTitle(getIntent().getStringExtra(EXTRAS_ALBUM_NAME));

		mIndicator = (TextView) findViewById(R.id.input_num);
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new ImagePagerAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// The position defaults to 0 when absent. It is an index into mImages.
		int position = getIntent().getIntExtra(EXTRAS_POSITION, 0);
		pager.setCurrentItem(position);
		// Starting at page 0 fires no onPageSelected, so the label is set here directly; at index
		// 4 of 12 it reads "5/12".
		showIndicator(position);
	}

	private void showIndicator(int position) {
		// Positions are 0-based, hence the +1: the last of 12 images shows "12/12".
		mIndicator.setText((position + 1) + "/" + mImages.size());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(ImagePagerActivity.this).inflate(
					R.layout.image_pager_item, container, false);
			ImageView imageView = (ImageView) page.findViewById(R.id.image);
			// The spinner is hidden both on success and on failure, so a broken URL does not leave
			// it spinning.
			final View loading = page.findViewById(R.id.loading);
			// The large image URL is used both for the page and for the full-screen view opened on
			// tap.
			final String url = mImages.get(position).getUrl_large();
			ImageLoader.getInstance().displayImage(url, imageView,
					ImageUtils.DISYPLAY_OPTION_WEB_IMAGE, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							loading.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							loading.setVisibility(View.GONE);
						}
					});
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(BigImageActivity.getViewIntent(ImagePagerActivity.this,
							Uri.parse(url)));
				}
			});
			// The page added to the container is also the key object, which isViewFromObject
			// matches by identity and destroyItem removes.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
