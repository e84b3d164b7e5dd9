/*
 * A LinearLayout row for one picked image. setData shows a placeholder for an empty path and
 * otherwise loads the path through Picasso.
 */
package com.ralsarex.mobile72.hjnew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsarex.mobile72.hjnew.R;
import com.squareup.picasso.Picasso;

public class ImgItem extends LinearLayout {

	private ImageView imageView;
	private Context mContext;

	public ImgItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The image view only exists after inflation finishes. Calling setData before then throws
		// NullPointerException.
		imageView = (ImageView) findViewById(R.id.send_img_iv);
	}

	public void setData(String imgPath) {
		// An empty path shows the add-picture drawable as the background. A null path throws
		// NullPointerException at equals.
		if (imgPath.equals("")) {
			imageView.setBackground(getResources().getDrawable(R.drawable.bt_addpic));
		} else {
			Picasso.with(mContext)
					.load(imgPath)
					// Path of the image to load.
					.resize(60, 60)
					// Resizes the image to 60x60 pixels before applying to
					// the ImageView.
					.into(imageView);
		}
	}

}
