/*
 * Displays one received message (sender, timestamp and content) with a reply button that opens the
 * message writer. Callers start it through launchActivity, which packs the message and a box
 * number into the intent. onCreate reads them back before the views are filled, so the message
 * must be present.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Sms;

public class SmsDetailActivity2 extends SchoolActivity implements View.OnClickListener {
    public static String EXTRA_SMS = "extra_sms";
    private static final String EXTRA_SMS_BOX = "extra_sms_box";
    private static String TAG = "SmsDetailActivity2--收件箱的详细页";
    private TextView mNameTv;
    private TextView mDateTv;
    private TextView mContentTv;
    private Button mReplyBtn;
    private Sms mSms;
    private long smsSenderIds;
    private int smsBox;
    private Intent intent;

    /**
     * The Sms goes in as a Serializable extra, which is how onCreate reads it back.
     */
    public static void launchActivity(Context context, Sms sms, int smsbox) {

        Intent intent = new Intent(context, SmsDetailActivity2.class);
        intent.putExtra(EXTRA_SMS, sms);
        intent.putExtra(EXTRA_SMS_BOX, smsbox);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_detail);
        intent = getIntent();
        mSms = (Sms) intent.getSerializableExtra(EXTRA_SMS);
        // Falls back to 0 when the intent carries no box number.
        smsBox = intent.getIntExtra(EXTRA_SMS_BOX, 0);
        setTitle(R.string.sms_detail);

        initView();

    }

    private void initView() {
        mNameTv = (TextView) findViewById(R.id.sms_detaile_name_tv);
        mDateTv = (TextView) findViewById(R.id.sms_detaile_date_tv);
        mContentTv = (TextView) findViewById(R.id.sms_detaile_content_tv);
        mReplyBtn = (Button) findViewById(R.id.sms_detaile_reply_btn);
        // mSms is read without a null check, so an intent without the message extra fails here.
        mNameTv.setText(mSms.getSender());
        mDateTv.setText(mSms.getTimestamp());
        mContentTv.setText(mSms.getContent());
        mReplyBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int mSmsType = 0;
        switch (v.getId()) {
            case R.id.sms_detaile_reply_btn:
                if (isTeacher() && mSmsType == 2) {
                    smsSenderIds = mSms.getSenderId();
                } else {
                    smsSenderIds = mSms.getSenderId();
                }
                // Passes the message id, the sender id as text, the sender name and the type to
                // the reply intent builder; mSmsType is still 0 at this point.
                startActivity(WriteSmsActivity.getReplySmsIntent(this, mSms.getId(),
                        String.valueOf(smsSenderIds), mSms.getSender(), mSmsType));

                break;
        }
    }
}
