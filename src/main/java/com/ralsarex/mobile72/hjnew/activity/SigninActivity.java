/*
 * Mood sign-in screen: five mood checkboxes act as a single-choice group, each with a triangle
 * marker. The index 0–4 into faces is the mood value, shared with names, resIds and bigIds. On
 * create, the sign-in history is requested, and MainActivity's sign-in state decides whether the
 * entry form or the result area shows. Submit sends the note text and the checked index. onUpdate
 * fills the history list (216), or after a successful sign-in (217) reloads the history, sets the
 * state to 30 and switches to the result area.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.ListSigninHistoryResult;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.data.SigninHistory;

import java.util.ArrayList;
import java.util.List;

public class SigninActivity extends SchoolActivity implements View.OnClickListener{
	/**
	 * Backing list for the adapter, which reads it directly. It is refilled in place rather than
	 * reassigned, so the adapter sees new rows after notifyDataSetChanged.
	 */
	private List<SigninHistory> mComments = new ArrayList<SigninHistory>();
	private CheckBox cryCb,sadCb,happyCb,smileCb,angryCb;
	/**
	 * Index order is the mood value sent by signin and stored in history, so it must match names,
	 * resIds and bigIds.
	 */
	private CheckBox[] faces = new CheckBox[5];
	private View cryTriangle,sadTriangle,happyTriangle,smileTriangle,angryTriangle;
	/**
	 * Parallel to faces: triangles[i] marks faces[i] as chosen.
	 */
	private View[] triangles = new View[5];
	private View operateLayout;
	private View resultLayout;
	private View arrow;
	private ImageView resultMood;
	private View submit;
	private ListView history;
	private EditText content;
	private SigninHistoryAdapter adapter;
	/**
	 * Indexed by the parsed mood string of a history entry, e.g. mood "2" shows "开心".
	 */
	private static String[] names = new String[]{
		"难过","忧伤","开心","愉快","愤怒"
	};
	/**
	 * Small icon per mood, used for the avatar of each history row.
	 */
	private static int[] resIds = new int[]{
		R.drawable.signin_cry,
		R.drawable.signin_sad,
		R.drawable.signin_happy,
		R.drawable.signin_smile,
		R.drawable.signin_angry
		};
	/**
	 * Large icon per mood, shown in the result area after sign-in.
	 */
	private static int[] bigIds = new int[]{
		R.drawable.signin_cry_press,
		R.drawable.signin_sad_select,
		R.drawable.signin_happy_select,
		R.drawable.signin_smile_select,
		R.drawable.signin_angry_select
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		setTitle("签到");
		cryCb = (CheckBox)findViewById(R.id.signin_cry_image);
		sadCb = (CheckBox)findViewById(R.id.signin_sad_image);
		happyCb = (CheckBox)findViewById(R.id.signin_happy_image);
		smileCb = (CheckBox)findViewById(R.id.signin_smile_image);
		angryCb = (CheckBox)findViewById(R.id.signin_angry_image);
		faces[0]=cryCb;
		faces[1]=sadCb;
		faces[2]=happyCb;
		faces[3]=smileCb;
		faces[4]=angryCb;
		
		operateLayout = findViewById(R.id.operate_layout);
		resultLayout = findViewById(R.id.result_layout);
		arrow = findViewById(R.id.arrow);
		cryTriangle = findViewById(R.id.signin_cry_triangle);
		sadTriangle = findViewById(R.id.signin_sad_triangle);
		happyTriangle = findViewById(R.id.signin_happy_triangle);
		smileTriangle = findViewById(R.id.signin_smile_triangle);
		angryTriangle = findViewById(R.id.signin_angry_triangle);
		resultMood = (ImageView)findViewById(R.id.result_mood);
		triangles[0]=cryTriangle;
		triangles[1]=sadTriangle;
		triangles[2]=happyTriangle;
		triangles[3]=smileTriangle;
		triangles[4]=angryTriangle;
		
		submit = findViewById(R.id.signin_submit);
		content = (EditText)findViewById(R.id.signin_content);
		history = (ListView)findViewById(R.id.signin_history);
		
		cryCb.setOnClickListener(this);
		sadCb.setOnClickListener(this);
		happyCb.setOnClickListener(this);
		smileCb.setOnClickListener(this);
		angryCb.setOnClickListener(this);
		submit.setOnClickListener(this);
		adapter = new SigninHistoryAdapter();
		history.setAdapter(adapter);
		// The history is requested on every create, whatever the sign-in state; the reply is
		// handled in onUpdate case 216.
		getTaskManager().getSigninHistories(50);
		// A nonzero state means the user has already signed in, so the form is hidden and the
		// result area shown; the arrow is visible in both cases.
		if(MainActivity.getSigninState() != 0){
			operateLayout.setVisibility(View.GONE);
			resultLayout.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.VISIBLE);
		}else{
			operateLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// Failures are reported only when data is RemoteErrorData, using its exception message;
		// other failures are ignored.
		if (successed) {
			switch (what) {
			case 216:
				ListSigninHistoryResult result = (ListSigninHistoryResult) data;
				mComments.clear();
				mComments.addAll(result.getNotices());
				adapter.notifyDataSetChanged();
				// For states 1 or 30, the first history entry's mood string is parsed as an index
				// into bigIds, e.g. "3" selects signin_smile_select.
				if(MainActivity.getSigninState() == 1 || MainActivity.getSigninState() == 30){
				String resId = result.getNotices().get(0).getMood();
				resultMood.setImageDrawable(getResources().getDrawable(bigIds[Integer.parseInt(resId)]));
				}
				break;
			case 217:
				Result res = (Result)data;
				Toast.makeText(SigninActivity.this, res.getDesc(), Toast.LENGTH_SHORT).show();
				// Reloads the history so the new entry appears. Once state is 30, case 216 will
				// also set the result mood image when the reloaded list is handled.
				getTaskManager().getSigninHistories(50);
				MainActivity.setSigninState(30);
				operateLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.VISIBLE);
				break;
			}
		} else if (data instanceof RemoteErrorData) {
			RemoteErrorData err = (RemoteErrorData) data;
			Toast.makeText(SigninActivity.this,err.getException().getMessage(), Toast.LENGTH_SHORT).show();
		} 
	}
	
	
	/**
	 * Unchecks every face except the one with the given id and hides its triangle. This keeps at
	 * most one face checked, so getCheckedMood's first match is the selection.
	 */
	private void disSelectAll(int id){
		for(int i = 0 ;i < faces.length;i++){
			if(id !=faces[i].getId()){
				faces[i].setChecked(false);
				faces[i].requestLayout();
				triangles[i].setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin_cry_image:
			// The CheckBox has already toggled itself. After the others are cleared, the triangle
			// follows its new state, so tapping a checked face again unchecks it and leaves no
			// mood selected. The other four cases repeat this for their face.
			v.requestLayout();
			disSelectAll(v.getId());
			cryTriangle.setVisibility(((CheckBox)v).isChecked()?View.VISIBLE:View.GONE);
			break;
		case R.id.signin_sad_image:
			v.requestLayout();
			disSelectAll(v.getId());
			sadTriangle.setVisibility(((CheckBox)v).isChecked()?View.VISIBLE:View.GONE);
			break;
		case R.id.signin_happy_image:
			v.requestLayout();
			disSelectAll(v.getId());
			happyTriangle.setVisibility(((CheckBox)v).isChecked()?View.VISIBLE:View.GONE);
			break;
		case R.id.signin_smile_image:
			v.requestLayout();
			disSelectAll(v.getId());
			smileTriangle.setVisibility(((CheckBox)v).isChecked()?View.VISIBLE:View.GONE);
			break;
		case R.id.signin_angry_image:
			v.requestLayout();
			disSelectAll(v.getId());
			angryTriangle.setVisibility(((CheckBox)v).isChecked()?View.VISIBLE:View.GONE);
			break;
		case R.id.signin_submit:
			// getCheckedMood returns -1 when no face is checked, and then only a prompt toast is
			// shown instead of submitting.
			int mood = getCheckedMood();
			if(mood>-1) {
				getTaskManager().signin(content.getText().toString(), mood);
			}else{
				Toast.makeText(SigninActivity.this, "请选择一个心情", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;		
		}
	}
	/**
	 * Returns the index of the first checked face, which is the mood value 0–4, or -1 when none is
	 * checked.
	 */
	private int getCheckedMood(){
		for(int i =0 ; i<faces.length;i++){
			if(faces[i].isChecked()){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Reads the outer activity's mComments list; setSigninHistorys replaces its contents and
	 * refreshes the list.
	 */
	class SigninHistoryAdapter extends BaseAdapter{

		@Override
		public boolean hasStableIds() {
			return false;
		}

		public boolean isEmpty() {
			return mComments.isEmpty();
		}

		public void setSigninHistorys(List<SigninHistory> comments) {
			mComments.clear();
			mComments.addAll(comments);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the SigninHistory id, though hasStableIds reports false, so the list does not
			// rely on it across changes.
			return mComments.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SigninHistory comment = (SigninHistory) getItem(position);
			
			// A recycled row is reused only when its tag is a holder; otherwise
			// dynamic_comment_list_item is inflated and its child views are cached in a new
			// holder.
			MsgCenterListViewHolder holder;
			if (convertView != null
					&& convertView.getTag() instanceof MsgCenterListViewHolder) {
				holder = (MsgCenterListViewHolder) convertView.getTag();
			} else {
				convertView = getLayoutInflater().inflate(
						R.layout.dynamic_comment_list_item, parent, false);
				holder = new MsgCenterListViewHolder();
				holder.senderName = (TextView) convertView
						.findViewById(R.id.sender_name);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.sender_avatar);
				holder.sendTime = (TextView) convertView
						.findViewById(R.id.send_time);
				holder.content = (TextView) convertView
						.findViewById(R.id.msg_content);
				convertView.setTag(holder);
			}
			// The mood string is parsed to an index used for both the name text and the avatar
			// icon, so the sender-name slot shows a mood name, e.g. "0" gives "难过" and signin_cry.
			holder.senderName.setText(names[Integer.parseInt(comment.getMood())]);
			holder.sendTime.setText(comment.getCreateDate());
			holder.content.setText(comment.getContent());
			holder.avatar.setImageDrawable(getResources().getDrawable(resIds[Integer.parseInt(comment.getMood())]));
			return convertView;
		}
		
		/**
		 * Caches a row's child views so getView avoids repeated findViewById calls on recycled
		 * rows.
		 */
		private class MsgCenterListViewHolder {
			public TextView senderName;
			public TextView sendTime;
			public TextView content;
			public ImageView avatar;
		}
	}
}
