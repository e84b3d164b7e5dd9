/*
 * Composes a dynamic from text, up to three pictures and one voice recording, and posts it through
 * the task manager. Pictures come back from the activity reached by ACTION_DYNAMIC_ATTACHMENT as
 * an attachment id and a local path. Their ids collect in mImageIds, whose size also picks the
 * next free image slot. A recording is written to a .spx file in the voice workspace and uploaded
 * when finished, and its id arrives in onUpdate with code 207. sendDynamic passes the joined
 * picture ids and the audio id, and onUpdate with code 201 ends the screen.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.UploadDynamicAttachmentResult;
import com.ralsarex.mobile72.hjnew.tools.speex.recorder.SpeexPlayer;
import com.ralsarex.mobile72.hjnew.tools.speex.recorder.SpeexRecorder;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.dialog.MMAlert;

import java.io.File;
import java.util.ArrayList;

/**
 * 发动态: text with up to three pictures and one voice recording. Each attachment is uploaded as
 * soon as it is added (a picture by SendPhotoActivity, the recording here), and sending names the
 * attachment ids. A sent dynamic opens the class feed, where it heads the list.
 */
public class SendDynamicActivity extends SchoolActivity implements View.OnClickListener {

	/**
	 * onActivityResult accepts a picture result only under this request code.
	 */
	private static final int REQUEST_IMAGE = 1;
	private static final String ACTION_DYNAMIC_ATTACHMENT = "com.ralsarex.mobile72.hjnew.photo.dynamicattachment";
	/**
	 * Followed by the start time in milliseconds and ".spx", so each recording gets its own file
	 * name.
	 */
	private static final String DYNAMIC_AUDIO_ATTACHMENT_PREFIX = "DAA_";

	private EditText mContent;
	private ImageView[] mImageViews;
	private View mSpeakButton;
	private View mSpeakFinish;
	private View mPlayAudioBtn;
	private View mDeleteAudioBtn;
	private TextView mAudioLength;
	private View mProgressBar;

	/** The ids of the uploaded pictures, in the order of the image views. */
	private ArrayList<String> mImageIds = new ArrayList<String>();
	private SpeexRecorder mRecorder;
	private SpeexPlayer mPlayer;
	/**
	 * Path of the latest recording, which the play button replays.
	 */
	private String mAudioPath;
	/**
	 * Start time in milliseconds, which finishRecord uses to work out the length.
	 */
	private long mRecordStart;
	/**
	 * Stays null until a recording upload succeeds; sendDynamic sends an empty string in that
	 * case.
	 */
	private String mAudioId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_dynamic);
		setTitle(R.string.mc_send_dynamic_title);
		setRightButton(R.string.send, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendDynamic();
			}
		});
		rightViewText.setText(R.string.send);

		mContent = (EditText) findViewById(R.id.dynamic_content);
		mImageViews = new ImageView[] { (ImageView) findViewById(R.id.image_attachment_1),
				(ImageView) findViewById(R.id.image_attachment_2), (ImageView) findViewById(R.id.image_attachment_3) };
		mSpeakButton = findViewById(R.id.speak_button);
		mSpeakFinish = findViewById(R.id.speak_finish);
		mPlayAudioBtn = findViewById(R.id.play_audio_btn);
		mDeleteAudioBtn = findViewById(R.id.delete_audio_btn);
		mAudioLength = (TextView) findViewById(R.id.audio_length);
		mProgressBar = findViewById(R.id.progress_container);

		for (ImageView imageView : mImageViews) {
			imageView.setOnClickListener(this);
		}
		mSpeakButton.setOnClickListener(this);
		mSpeakFinish.setOnClickListener(this);
		mPlayAudioBtn.setOnClickListener(this);
		mDeleteAudioBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_attachment_1:
		case R.id.image_attachment_2:
		case R.id.image_attachment_3:
			// The slot after the pictures added picks the next one; a filled slot stays as it is.
			if (mImageIds.size() < mImageViews.length && v == mImageViews[mImageIds.size()]) {
				showChoseImageDialog();
			}
			break;
		case R.id.speak_button:
			startRecord();
			break;
		case R.id.speak_finish:
			finishRecord();
			break;
		case R.id.play_audio_btn:
			// Any playback still running stops first, so this button never starts a second player
			// over the first.
			if (mPlayer != null && mPlayer.isAlive()) {
				mPlayer.endPlay();
			}
			mPlayer = new SpeexPlayer(mAudioPath);
			mPlayer.startPlay();
			break;
		case R.id.delete_audio_btn:
			// Only the id and the buttons are reset here; the file stays, and the next startRecord
			// builds a new path.
			mAudioId = null;
			mPlayAudioBtn.setVisibility(View.GONE);
			mDeleteAudioBtn.setVisibility(View.GONE);
			mSpeakButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void showChoseImageDialog() {
		MMAlert.showAlert(this, "", getResources().getStringArray(R.array.takePhoto_method), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// 0 camera, 1 album; SendPhotoActivity uploads the picture and returns its id.
						if (whichButton == 0 || whichButton == 1) {
							Intent intent = new Intent(ACTION_DYNAMIC_ATTACHMENT);
							intent.putExtra("type", whichButton);
							startActivityForResult(intent, REQUEST_IMAGE);
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			// The result fills the slot at the current count, and the id is added before the next
			// slot is uncovered.
			ImageView imageView = mImageViews[mImageIds.size()];
			mImageIds.add(data.getStringExtra(SendPhotoActivity.EXTRA_IMAGE_ATTACHMENT_ID));
			imageView.setImageBitmap(BitmapFactory.decodeFile(
					data.getStringExtra(SendPhotoActivity.EXTRA_DYNAMIC_IMAGE_LOCAL_PATH)));
			// After the third picture there is no further slot to reveal.
			if (mImageIds.size() < mImageViews.length) {
				mImageViews[mImageIds.size()].setVisibility(View.VISIBLE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void startRecord() {
		mAudioPath = mApp.getWorkspaceVoice().getAbsolutePath() + File.separator
				+ DYNAMIC_AUDIO_ATTACHMENT_PREFIX + System.currentTimeMillis() + ".spx";
		mRecorder = new SpeexRecorder(mAudioPath);
		mRecorder.startRecord();
		mRecordStart = System.currentTimeMillis();
		mSpeakButton.setVisibility(View.GONE);
		mSpeakFinish.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends the recording and uploads it; its length goes along in whole seconds, at least one.
	 */
	private void finishRecord() {
		mRecorder.stopRecord();
		// The length rounds up to whole seconds: 2001 ms gives (2001+999)/1000 = 3, and 0 ms gives
		// 0 until max raises it to 1.
		long seconds = Math.max(1, (System.currentTimeMillis() - mRecordStart + 999) / 1000);
		mSpeakFinish.setVisibility(View.GONE);
		mAudioLength.setText(String.valueOf(seconds));
		mProgressBar.setVisibility(View.VISIBLE);
		UIUtilities.showToast(this, R.string.mc_dynamic_attachment_uploading);
		// The result arrives in onUpdate with code 207, which either shows play and delete or
		// brings back the speak button.
		getTaskManager().sendDynamicAttachment(mAudioPath, "1", String.valueOf(seconds));
	}

	private void sendDynamic() {
		String content = mContent.getText().toString().trim();
		// Text is trimmed first, so text that is only whitespace counts as empty when there is no
		// picture or recording either.
		if (content.length() == 0 && mImageIds.isEmpty() && mAudioId == null) {
			UIUtilities.showToast(this, "动态内容不能为空");
			return;
		}
		mProgressBar.setVisibility(View.VISIBLE);
		// Picture ids go as one comma-joined string: ids a and b give "a,b", and no pictures give
		// an empty string.
		getTaskManager().sendDynamic(content, mAudioId == null ? "" : mAudioId, TextUtils.join(",", mImageIds), "");
	}

	@Override
	public void onUpdate(int what, BaseData data, boolean successed) {
		if (what == 207) { // 语音附件
			mProgressBar.setVisibility(View.GONE);
			if (successed) {
				// This cast relies on the 207 reply carrying an UploadDynamicAttachmentResult.
				mAudioId = ((UploadDynamicAttachmentResult) data).getAttachmentId();
				mPlayAudioBtn.setVisibility(View.VISIBLE);
				mDeleteAudioBtn.setVisibility(View.VISIBLE);
				UIUtilities.showToast(this, R.string.mc_dynamic_attachment_uploaded);
			} else {
				// A failed upload brings the speak button back so another recording can be made;
				// mAudioId is left as it was.
				mSpeakButton.setVisibility(View.VISIBLE);
				onRequestFail(data);
			}
		} else if (what == 201) { // 发动态
			mProgressBar.setVisibility(View.GONE);
			if (successed) {
				UIUtilities.showToast(this, R.string.mc_dynamic_send_succeed);
				startActivity(DynamicListActivity.getIntent(this, false, true));
				finish();
			} else {
				onRequestFail(data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recording still running when the screen closes is ended and not uploaded.
		if (mSpeakFinish.getVisibility() == View.VISIBLE) {
			mRecorder.stopRecord();
		}
		if (mPlayer != null && mPlayer.isAlive()) {
			mPlayer.endPlay();
		}
	}
}
