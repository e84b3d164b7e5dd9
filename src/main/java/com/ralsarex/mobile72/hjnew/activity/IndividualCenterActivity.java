/*
 * Shows one user's profile screen. onCreate reads the user id, name and type from the launching
 * Intent, draws the avatar and name straight away, and asks the task manager to sync the full
 * profile. The reply is handled in onUpdate as code 242: it fills the background, remark, disk
 * info and up to three album thumbnails, and reveals an interaction box when the viewed user is
 * not the signed-in account. Buttons in those boxes open chat, or use the synced phone number for
 * the dialer, SMS or a dial request whose reply comes back as code 69. Clicks that need profile
 * data are ignored, or show a toast, until info has been set.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.IndividualInfo;
import com.ralsarex.mobile72.hjnew.data.Result;
import com.ralsarex.mobile72.hjnew.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.hjnew.task.network.GetIndividialInfoTask;
import com.ralsarex.mobile72.hjnew.task.network.Teacherp2pDialRequestTask;
import com.ralsarex.mobile72.hjnew.utils.AvatarUrlUtils;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

public class IndividualCenterActivity extends SchoolActivity implements
        View.OnClickListener {
    private static final String TAG = "IndividualCenterActivity";
    /**
     * Extra keys written by the getIntent overloads and read back in onCreate.
     */
    private static final String USER_ID = "userid";
    private static final String USER_NAME = "username";
    private static final String USER_TYPE = "usertype";
    @SuppressWarnings("unused")
    private static final String IS_SELF = "isself";
    private final static String USER_AVATAR = "avatar";
    /**
     * Interaction box for non-parent roles; interactBoxParent is the one parents see.
     */
    private View interactBox;
    /** 详细信息数据 */
    private IndividualInfo info;
    private View mProgressBar;
    private TextView lastNetdiskBtn;
    private TextView remarkText;
    private TextView userNameText;
    private ImageView avatarImage;
    private ImageView userBg;
    /**
     * Picked in updateInfo(String, int) from the screen width, then passed on to
     * PersonalDynamicListActivity when the album frame is clicked.
     */
    private String avaterUrl;
    private String mUserid;
    private Context mContext;
    private int width;
    private int height;
    private TextView djbhBtn;
    private TextView messageBtn;
    private TextView callBtn;
    private TextView smsBtn;
    /**
     * Numeric form of mUserid, compared with the account's user id to tell whether this is the
     * signed-in user's own profile.
     */
    private long userId;
    private View parentCall;
    private View parentChat;
    private View parentSms;
    private View interactBoxParent;
    private View dynamicFrame;
    private View emptyAlbumView;
    /**
     * Becomes true only when the synced profile has non-empty disk info, and gates opening another
     * user's disk list.
     */
    private boolean otherNetdiskSwitch = false;

    /**
     * userid must be a numeric string, because onCreate passes it to Long.parseLong.
     */
    public static Intent getIntent(Context from, String userid, String userName,
            int usertype) {
        Intent intent = new Intent(from, IndividualCenterActivity.class);
        intent.putExtra(USER_ID, userid);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_TYPE, usertype);
        return intent;
    }

    public static Intent getIntent(Context from, String userid, String userName,
            int usertype, String avatar) {
        Intent intent = new Intent(from, IndividualCenterActivity.class);
        intent.putExtra(USER_ID, userid);
        intent.putExtra(USER_NAME, userName);
        intent.putExtra(USER_TYPE, usertype);
        intent.putExtra(USER_AVATAR, avatar);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual);
        mContext = this;
        setTitle("详细信息");
        mProgressBar = findViewById(R.id.progress_container);
        // The progress bar stays up until the profile sync succeeds and its data is applied, or
        // until the sync fails.
        showProgressBar(true);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            L.e(this, "extras is null");
            // The return stops the rest of onCreate from binding views for a screen that is
            // closing.
            finish();
            return;
        } else {
            Display mDisplay = getWindowManager().getDefaultDisplay();
            width = mDisplay.getWidth();
            height = mDisplay.getHeight();
            mUserid = extras.getString(USER_ID);
            // Throws NumberFormatException if the userid extra is missing or not numeric.
            userId = Long.parseLong(mUserid);
            L.e(TAG, mUserid + "     " + 3);
            // Asynchronous; the reply is handled in onUpdate as code 242 and carries an
            // IndividualInfo.
            getTaskManager().syncUserInfo(mUserid);
        }
        messageBtn = (TextView) findViewById(R.id.pc_message);
        callBtn = (TextView) findViewById(R.id.pc_call);
        smsBtn = (TextView) findViewById(R.id.pc_sms);
        djbhBtn = (TextView) findViewById(R.id.pc_djbh);
        interactBox = findViewById(R.id.interactbox);
        interactBoxParent = findViewById(R.id.interact_layout);
        remarkText = (TextView) findViewById(R.id.individual_remark_value);
        avatarImage = (ImageView) findViewById(R.id.individual_avatar);
        userNameText = (TextView) findViewById(R.id.individual_username);
        emptyAlbumView = findViewById(R.id.individual_empty_album);
        lastNetdiskBtn = (TextView) findViewById(R.id.individual_disk_value);
        dynamicFrame = findViewById(R.id.album_frame);
        parentChat = findViewById(R.id.chat);
        parentCall = findViewById(R.id.call);
        parentSms = findViewById(R.id.sms);
        dynamicFrame.setOnClickListener(this);
        userBg = (ImageView) findViewById(R.id.user_bg);
        lastNetdiskBtn.setOnClickListener(netDiskListClickListener);
        // Fills the avatar and name from the Intent so the header shows before the network reply
        // arrives.
        updateInfo(extras.getString(USER_NAME), extras.getInt(USER_TYPE));

        // Parents never see the djbh button and start with the parent interaction box. All other
        // roles start with interactBox. Neither box is shown when viewing the signed-in user.
        boolean isOther = userId != getAccount().getUserId();
        if (isParent()) {
            djbhBtn.setVisibility(View.GONE);
            interactBoxParent.setVisibility(isOther ? View.VISIBLE : View.GONE);
            interactBox.setVisibility(View.GONE);
        } else {
            interactBoxParent.setVisibility(View.GONE);
            interactBox.setVisibility(isOther ? View.VISIBLE : View.GONE);
        }
        messageBtn.setOnClickListener(this);
        callBtn.setOnClickListener(this);
        djbhBtn.setOnClickListener(this);
        smsBtn.setOnClickListener(this);

        parentChat.setOnClickListener(this);
        parentCall.setOnClickListener(this);
        parentSms.setOnClickListener(this);
    }

    /**
     * On the user's own profile it opens NetworkDiskListActivity. On another user's profile it
     * opens OthersNetdiskListActivity only after the sync has supplied disk info; otherwise the
     * click does nothing.
     */
    View.OnClickListener netDiskListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (userId == getAccount().getUserId()) {
                startActivity(new Intent(IndividualCenterActivity.this,
                        NetworkDiskListActivity.class));
            } else {
                if (otherNetdiskSwitch)
                    startActivity(OthersNetdiskListActivity.getIntent(
                            IndividualCenterActivity.this, userId));
            }
        }
    };

    /**
     * Widths up to 960 get the small avatar URL and all wider screens get the middle one; for
     * example 720 gives small, and 1000 or 1080 give middle. The remark field shows the user name
     * until the synced remark replaces it.
     */
    private void updateInfo(String userName, int usertype) {
        if (width <= 960) {
            avaterUrl = AvatarUrlUtils.getSmallAvatarUrl(mUserid);
        } else if (width >= 1080) {
            avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(mUserid);
        } else {
            avaterUrl = AvatarUrlUtils.getMiddleAvatarUrl(mUserid);
        }
        ImageUtils.displayAvatarParent(avaterUrl, avatarImage);
        if (!TextUtils.isEmpty(userName)) {
            userNameText.setText(userName);
        }
        if (!TextUtils.isEmpty(userName)) {
            remarkText.setText(userName);
        }
        // The empty-album placeholder stays visible until the synced profile provides album URLs.
        emptyAlbumView.setVisibility(View.VISIBLE);
    }

    /** 刷新数据 */
    private void updateInfo(IndividualInfo info) {
        this.info = info;
        ImageView albumImage0 = (ImageView) findViewById(R.id.dynamic_image1);
        ImageView albumImage1 = (ImageView) findViewById(R.id.dynamic_image2);
        ImageView albumImage2 = (ImageView) findViewById(R.id.dynamic_image3);
        String bgPath = info.getUserBg();
        // An empty or null background path leaves the current background image unchanged.
        if (bgPath != null && !bgPath.equals("")) {
            ImageUtils.displayWebImage(bgPath, userBg);
        }
        if (!TextUtils.isEmpty(info.getRemark())) {
            remarkText.setText(info.getRemark());
        }
        // Non-empty disk info replaces the button text and enables opening another user's disk
        // list.
        if (!TextUtils.isEmpty(info.getDiskInfo())) {
            lastNetdiskBtn.setText(info.getDiskInfo());
            otherNetdiskSwitch = true;
        }
        String[] albumUrls = info.getUrls();
        if (albumUrls == null) {
            emptyAlbumView.setVisibility(View.VISIBLE);
        }
        // Show up to three album images, filling from the last slot down
        switch (albumUrls == null ? 0 : albumUrls.length) {
        case 0:
            emptyAlbumView.setVisibility(View.VISIBLE);
            break;
        // These cases fall through on purpose: three URLs fill slots 2, 1 and 0, and two URLs fill
        // slots 1 and 0. More than three URLs hits default, which changes neither the thumbnails
        // nor the placeholder.
        case 3:
            albumImage2.setVisibility(View.VISIBLE);
            ImageUtils.displayAlbum(albumUrls[2], albumImage2);
        case 2:
            albumImage1.setVisibility(View.VISIBLE);
            ImageUtils.displayAlbum(albumUrls[1], albumImage1);
        case 1:
            albumImage0.setVisibility(View.VISIBLE);
            ImageUtils.displayAlbum(albumUrls[0], albumImage0);
            emptyAlbumView.setVisibility(View.GONE);
            break;
        default:
            break;
        }

        // The progress bar is hidden only after all the profile data has been applied.
        showProgressBar(false);
    }

    private boolean isLoading = false;

    /**
     * Shows the sending dialog and sends a request with student id 0. The dialog closes when
     * onUpdate receives code 69, or when the user cancels it.
     */
    public void dop2pdial(int type, String tel) {
        showDialog(SendingDialogFragment.class);
        dop2pdial(type, tel, 0);
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // Code 69 is handled as the dial-request reply: the dialog closes, and a failure goes to
        // onRequestFail while a success shows the server's message.
        if (what == 69) {
            dismissDialog(SendingDialogFragment.class);
            if (!successed) {
                L.e(this, "onCreateAlbumFail");
                onRequestFail(data);
            } else {
                ondialSuccess(data);
            }
            isLoading = false;
        }

        // Code 242 is handled as the profile-sync reply. On success, for another user, teachers
        // get interactBox and every other role gets interactBoxParent.
        if (what == 242) {
            dismissDialog(SendingDialogFragment.class);
            if (successed) {
                if (userId != getAccount().getUserId()) {
                    if (isTeacher())
                        interactBox.setVisibility(View.VISIBLE);
                    else
                        interactBoxParent.setVisibility(View.VISIBLE);
                }
                // The cast assumes a successful sync always delivers an IndividualInfo.
                updateInfo((IndividualInfo) data);
            } else {
                // A failed sync hides both interaction boxes and the progress bar, so the screen
                // keeps only the Intent data.
                interactBox.setVisibility(View.GONE);
                interactBoxParent.setVisibility(View.GONE);
                showProgressBar(false);
                UIUtilities.showToast(mContext, "同步个人信息失败");
            }
        }
    }

    /**
     * A null result shows no toast; otherwise the server's description is shown.
     */
    private void ondialSuccess(BaseData data) {
        Result result = (Result) data;
        if (result != null) {
            UIUtilities.showToast(this, result.getDesc());
        }
    }

    /**
     * Progress dialog shown while a dial request is pending; cancelling it stops any running
     * Teacherp2pDialRequestTask through the task manager.
     */
    public static class SendingDialogFragment extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.sending);
        }

        @Override
        protected void onCancel() {
            mTaskManager.stopTask(Teacherp2pDialRequestTask.class);
        }

    }

    /**
     * Sends the request without showing the dialog; the two-argument overload shows the dialog and
     * passes 0 as the student id.
     */
    public void dop2pdial(int type, String tel, long studentid) {
        getTaskManager().Teacherp2pDialRequest(type, tel, studentid);
    }

    @Override
    public void onClick(View view) {

        // Each pair of ids (pc_message/chat, pc_call/call, pc_sms/sms) triggers the same action
        // from the non-parent box and the parent box.
        switch (view.getId()) {
        case R.id.album_frame:
            if (info != null) {
                startActivity(PersonalDynamicListActivity.getIntent(this, userId,
                        info.getUserBg(), info.getUsername(), avaterUrl));
            }
            break;
        case R.id.pc_message:
        case R.id.chat:
            // mUserid was already parsed in onCreate, so Long.valueOf cannot fail here.
            Intent intent = NewChatActivity.getIntent(IndividualCenterActivity.this,
                    Long.valueOf(mUserid));
            startActivity(intent);
            break;
        case R.id.pc_djbh:
            if (info != null) {
                // Type 1 goes to the dial request, with the sending dialog shown.
                dop2pdial(1, info.getDn());
            }
            break;
        case R.id.pc_call:
        case R.id.call:
            // Any exception thrown while opening the dialer, such as no app being able to handle
            // the Intent, is printed and swallowed.
            try {
                if (info != null) {
                    // The literal string "null" is treated as a missing number, the same as an
                    // empty one.
                    if (!TextUtils.isEmpty(info.getDn())
                            && !"null".equals(info.getDn())) {
                        Uri uri = Uri.parse("tel:" + info.getDn());
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        startActivity(new Intent(Intent.ACTION_DIAL, uri));
                        isLoading = false;
                    } else {
                        UIUtilities.showToast(this, R.string.no_phone_number);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case R.id.pc_sms:
        case R.id.sms:
            if (info != null) {
                if (!TextUtils.isEmpty(info.getDn())
                        && !"null".equals(info.getDn())) {
                    // The smsto: scheme with ACTION_SENDTO opens a messaging app addressed to the
                    // number.
                    Uri uri = Uri.parse("smsto:" + info.getDn());
                    startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                } else {
                    UIUtilities.showToast(this, R.string.no_phone_number);
                }
            } else {
                UIUtilities.showToast(this, R.string.no_phone_number);

            }
            break;
        default:
            break;
        }
    }

    public void showProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running GetIndividialInfoTask when the screen is destroyed.
        getTaskManager().stopTask(GetIndividialInfoTask.class);
    }

}
