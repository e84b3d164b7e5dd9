/*
 * Shows the signed-in account's avatar, nickname and account name, and for teachers a score
 * fetched from the task manager. A tap on the avatar row opens a photo-method chooser that starts
 * an activity by action with request code 2, and the avatar is redrawn on return. A tap on the
 * nickname row opens ChangeNickNameActivity, whose result replaces the shown nickname. Task update
 * 58 fills in a default avatar URL when the account has none and clears the image loader caches;
 * update 215 shows the score.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.widget.dialog.MMAlert;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PersonalInfoActivity extends SchoolActivity implements View.OnClickListener {

	private View mHeaderLL, mNickLL;
	private ImageView mHeaderImg;
	private TextView  mNicknameTv,mAccountTv, mScoreTv;
	private LinearLayout mScoreLL;
	private View mScoreLine;
	private String url;
	private String a_nickname = "";
	private String a_account_name = "";

	private Account account;

	public static boolean ISFRESHAVATER=false;

	private static int NICKNAME_REQESTCODE = 100;
	
	public static void launchActivity(Context context) {
		Intent intent = new Intent(context, PersonalInfoActivity.class);
		context.startActivity(intent);
	}
	
	private Account currentAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		account = SchoolApp.getInstance().getAccountManager()
				.getAccount();
		currentAccount = this.getAccountManager().getAccount();
		url = currentAccount.getBigAvatarUrl();
		a_nickname = account.getNickName();
		a_account_name = account.getAccountName();
		setTitle(getResources().getString(R.string.personal_info));
		initView();
	}

	private void  initView() {
		
		mHeaderLL = findViewById(R.id.info_header_ll);
		mNickLL = findViewById(R.id.nick_name_ll);
		
		mHeaderImg = (ImageView) findViewById(R.id.info_my_header_imageView);
		mNicknameTv=(TextView) findViewById(R.id.info_nick_name_tv);
		mAccountTv=(TextView)findViewById(R.id.info_account_name_tv);
		mScoreLL = (LinearLayout) findViewById(R.id.nfo_account_my_score_layout);
		mScoreTv = (TextView) findViewById(R.id.info_account_my_score_tv);
		mScoreLine = findViewById(R.id.view_04);
		// The score row is shown only for teachers, and only then is the score requested; it
		// arrives in onUpdate as code 215.
		if (isTeacher()) {
			mScoreLL.setVisibility(View.VISIBLE);
			mScoreLine.setVisibility(View.VISIBLE);
			getTaskManager().getScore();
		}else{
			mScoreLL.setVisibility(View.GONE);
			mScoreLine.setVisibility(View.GONE);
		}
		if (currentAccount != null) {
			String name = currentAccount.getNickName();
			// A blank or whitespace-only nickname falls back to the user name.
			if (name == null || name.trim().equals("")) {
				name = currentAccount.getUserName();
			}
			mNicknameTv.setText(name);
		}
		ImageUtils.displayAvatar(currentAccount.getBigAvatarUrl(), mHeaderImg);
		// The final text is the account nickname captured in onCreate. It replaces the name set
		// above unless blank.
		if (a_nickname != null && !a_nickname.trim().equals("")) {
			mNicknameTv.setText(a_nickname);
		}
		mAccountTv.setText(a_account_name);
		
		mHeaderLL.setOnClickListener(this);
		mNickLL.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the shown text changes here; a different result code leaves it as it was.
		if(requestCode == NICKNAME_REQESTCODE && resultCode == ChangeNickNameActivity.RESULTCODE){
			String c_nickname = data.getStringExtra(ChangeNickNameActivity.EXTAR_NICK_NAME);
			mNicknameTv.setText(c_nickname);
		}
		// Request code 2 is the chooser's; the avatar is redrawn from currentAccount whatever the
		// result code.
		if(requestCode == 2 && account!=null){
			ImageUtils.displayAvatar(currentAccount.getBigAvatarUrl(), mHeaderImg);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	private void sendToAvatarSettingActivity(){
		showChoseImageDialog();
	}

    private void showChoseImageDialog() {
        showChoseImageDialog("com.ralsarex.mobile72.hjnew.photo.avatar");
    }

    /**
     * The action names the activity that is started, and "type" carries the chosen index. Index 0
     * (take photo) falls through to 1, so both start it with request code 2, while 2 starts
     * nothing.
     */
    private void showChoseImageDialog(final String action) {
        MMAlert.showAlert(this, "", this
                .getResources().getStringArray(R.array.takePhoto_method),
                null, new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        Intent intent = new Intent(action);
                        intent.putExtra("type", whichButton);
                        switch (whichButton) {
                            case 0:// 拍照

                            case 1:// 相册
                                startActivityForResult(intent, 2);
                                break;
                            case 2:// 取消
                                break;
                        }
                    }
                });
    }
	
	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		// With no avatar URL set, a default is built from the host and the user id for teachers or
		// the account name for others, so user id 123 gives ".../header/123.jpg", and it is stored
		// on the account. Both image loader caches are cleared afterwards.
		if(what == 58){
			if(!successed){
				return;
			}
			String url =  currentAccount.getBigAvatarUrl();
			if(null == url || url.trim().equals("")){
				if(isTeacher()){
					url = "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/"+currentAccount.getUserId()+".jpg";
				}
				else{
					url = "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/"+currentAccount.getAccountName()+".jpg";
				}
				currentAccount.setBigAvatarUrl(url);
			}
			ImageUtils.displayAvatar(currentAccount.getBigAvatarUrl(), mHeaderImg);
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiscCache();
		}
		if(what == 215){
			if(!successed){
				return;
			}
			Result res = (Result) data;
			// The score is whatever getExtras returns, converted to text.
			mScoreTv.setText(res.getExtras()+"");
		}
		// A failed 58 or 215 returns earlier, so the base class sees only the successes of those
		// two codes.
		super.onUpdate(what, data, successed);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.info_header_ll:
			sendToAvatarSettingActivity();
			break;
		case R.id.nick_name_ll:
			Intent it = new Intent(this,ChangeNickNameActivity.class);
			// The new nickname comes back through onActivityResult under this request code.
			this.startActivityForResult(it, NICKNAME_REQESTCODE);
			break;
		}
	}

}
