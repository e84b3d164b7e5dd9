/*
 * Draws a horizontal row of page-indicator dots, one TextView per page, and reports a tapped dot
 * as its zero-based index. setpagesize rebuilds the dots and keeps the current page in range, and
 * setpage restyles them so only the selected dot is enlarged and shows its 1-based number.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;

public class MainIndexDotView extends LinearLayout{
	private OnDotClickListListener mOnDotClickListListener;
	private int size = 3;
	private int page = 0;
	LayoutParams param;
	private OnClickListener onClickListener = new OnClickListener() {		
		@Override
		public void onClick(View v) {
			// The tag is the dot's index, set in setpagesize; taps are dropped while no listener
			// is set.
			Integer tag = (Integer)v.getTag();
			if(mOnDotClickListListener != null && tag!=null){
				mOnDotClickListListener.onClick(tag);
			}
		}
	};
	
	public MainIndexDotView(Context context) {
		super(context);
		init();
	}
	public MainIndexDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){
		// Every dot shares this one LayoutParams instance, with margins in pixels: 16 on the left
		// and 4 above and below.
		param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(16, 4, 0, 4);
		this.setpagesize(size);
		this.setpage(page);
	}
	public void setpagesize(int size){
		this.size = size;
		this.removeAllViews();
		this.setOrientation(HORIZONTAL);
		for(int i=0;i<size;i++){
			TextView tView = new TextView(getContext());
			tView.setTextSize(4);
			tView.setGravity(Gravity.CENTER);
			tView.setBackgroundResource(R.drawable.home_page_dot_normal);
			tView.setTag(i);
			tView.setOnClickListener(onClickListener);
			addView(tView, param);
		}
		// Keeps page valid after a shrink: 5 dots on page 4 resized to 3 moves to page 2. With 0
		// dots page becomes -1, which setpage rejects, so no dot is selected.
		if(page>=size){
			page = size-1;
		}
		this.setpage(page);
	}
	public void setpage(int page){
		// Out-of-range pages are ignored and nothing changes. For example, with size 3, setpage(1)
		// gives dot 1 the select background and the text "2".
		if(page<0 || page >=size){
			return;
		}
		this.page = page;
		for(int i=0;i<size;i++){
			TextView tView = (TextView) getChildAt(i);
			if(i == page){
				tView.setBackgroundResource(R.drawable.home_page_dot_select);
				tView.setTextSize(10);
				tView.setTextColor(Color.rgb(255, 255, 255));
				tView.setText(String.valueOf(i+1));
			}else{
				tView.setTextSize(4);
				tView.setText("");
				tView.setBackgroundResource(R.drawable.home_page_dot_normal);
			}
		}
	}
	public static interface OnDotClickListListener{
		public void onClick(int page);
	}
	public OnDotClickListListener getOnDotClickListListener() {
		return mOnDotClickListListener;
	}
	public void setOnDotClickListListener(OnDotClickListListener mOnDotClickListListener) {
		this.mOnDotClickListListener = mOnDotClickListListener;
	}
}
