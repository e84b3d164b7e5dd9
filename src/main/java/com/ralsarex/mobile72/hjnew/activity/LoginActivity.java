/*
 * Drives the login screen: it reads an account name and password, starts a login through the task
 * manager, and reacts to results that arrive in onUpdate under a numeric code. A code 1 result is
 * checked against the user type and then saved as the default account on a background thread. A
 * code 401 result that carries a chat token saves the account again with that token and requests
 * the group list. A code 402 result stores the contacts and opens MainActivity. Saved accounts
 * fill a popup under the name field, and back must be pressed twice within two seconds to quit the
 * process.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.LoginResult;
import com.ralsarex.mobile72.hjnew.data.ParentClass;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.data.adapter.IGetView;
import com.ralsarex.mobile72.hjnew.data.adapter.ListDataAdapter;
import com.ralsarex.mobile72.hjnew.data.clazzwork.ClazzWorkContactGroup;
import com.ralsarex.mobile72.hjnew.data.clazzwork.CommonRet;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.im.ChatNotifyUtils;
import com.ralsarex.mobile72.hjnew.task.ThreadsManager;
import com.ralsarex.mobile72.hjnew.task.clazzwork.LoginTask;
import com.ralsarex.mobile72.hjnew.utils.ArrayUtils;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.PreferenceUtil;
import com.ralsarex.mobile72.hjnew.utils.PreferencesService;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.utils.Utilities;
import com.ralsarex.mobile72.hjnew.widget.ListPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses members that are not declared here and come from SchoolActivity or above, such as
 * getTaskManager, mTaskManager, getDataSource, getAccountManager, hideKeyboard and onRequestFail,
 * to run requests and store results.
 */
public class LoginActivity extends SchoolActivity {
    private Context mContext;
    private static final String TAG = null;
    private PackageManager pm;
    private PackageInfo packageInfo;

    protected View mProgressBar;
    private boolean isClick = false;

    /**
     * Captured when login() runs. The background save threads read these later, so editing the
     * fields after pressing login does not change what gets stored.
     */
    private String mAccountName;

    private String mAccountPassword;

    /**
     * Replaced with the application's data source on every onResume. It is used to list, delete
     * and update saved accounts.
     */
    private DataSource mDataSource;

    private ImageView mMain_info;

    /**
     * 账号输入框
     */
    private EditText mUsernameEdit;

    /**
     * 密码输入框
     */
    private EditText mPasswordEdit;

    /**
     * 登录按钮
     */
    private Button loginButton;

    private TextView forgetPwdLink;

    /**
     * 历史账号小图标
     */
    private ImageView mHistorAccountImg;

    /**
     * 登录页面头像
     */
    private ImageView mAvatarIv;

    /**
     * 登录帮助
     */
    private TextView loginGuideTv;

    private PreferencesService service;

    /**
     * Package versionCode as text. The first-run guide flag is looked up and saved under this
     * value.
     */
    private String version;

    private TextView versionInfo;

    /**
     * Set from a successful code 1 result in onUpdate. The save threads and the code 401 handler
     * read it, so a code 1 result must arrive before them.
     */
    private LoginResult mLoginResult = null;

    /**
     * Chat-side login result from a code 401 result. Its token and shequUser.id are stored with
     * the account.
     */
    private com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult lr = null;

    /**
     * 历史账号列表
     */
    private ListPopupWindow mPopWindow;

    /**
     * Rebuilt each time loadHistoryAccounts finds accounts; mGetView reads rows from it.
     */
    private ListDataAdapter<Account> mAdapter;

    /**
     * Row binder for the history popup. It reuses a recycled row when one is passed in, shows the
     * account name, and wires the row's delete icon to remove that account.
     */
    private IGetView mGetView = new IGetView() {

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.account_item, parent, false);
            }
            // Held final so each row's delete listener removes the account that was bound when the
            // row was drawn, even after the row is recycled.
            final Account account = (Account) mAdapter.getItem(position);
            TextView nameView = (TextView) view.findViewById(R.id.account_name);
            nameView.setText(account.getAccountName());
            View delView = view.findViewById(R.id.delete_account);
            delView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteAccount(account.getAccountName());
                }
            });
            return view;
        }
    };

    // 连续点击两次退出
    private boolean isExit = false;

    @Override
    protected void onResume() {
        super.onResume();
        mDataSource = SchoolApp.getInstance().getDataSource();
        // Reloaded on every resume so the popup reflects accounts added or removed since the
        // screen was last shown.
        loadHistoryAccounts();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_login);
        mContext = this;
        service = SchoolApp.getInstance().getPreferencesService();
        try {
            pm = getPackageManager();
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            version = String.valueOf(packageInfo.versionCode);

            // A false flag means the guide has not been shown for this versionCode, so it is shown
            // now and the flag is stored as true. Because the lookup uses the versionCode, a
            // change such as 12 to 13 reads as unseen again.
            boolean isFirst = service.getFirstLoginGuideState(mContext, version);
            if (isFirst == false) {// 第一次显示帮助
                showGuide();

                service.saveFirstLoginGuideState(mContext, version, true);// 已经显示过帮助
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version = String.valueOf(packageInfo.versionCode);

        mUsernameEdit = (EditText) findViewById(R.id.input_username);
        mPasswordEdit = (EditText) findViewById(R.id.input_password);
        mHistorAccountImg = ((ImageView) findViewById(R.id.show_history_accounts));
        mAvatarIv = ((ImageView) findViewById(R.id.login_avatar_iv));
        loginGuideTv = (TextView) findViewById(R.id.login_guide_tv);

        loginGuideTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showGuide();
            }
        });

        mHistorAccountImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHistoryAccounts();
            }
        });

        // The enter action (IME_NULL) only hides the keyboard and is consumed; it does not start a
        // login. Other actions return false and get the default handling.
        mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_NULL) {
                    hideKeyboard(mPasswordEdit.getWindowToken());
                    handled = true;
                }
                return handled;
            }
        });

        forgetPwdLink = (TextView) findViewById(R.id.reset_password_link);
        forgetPwdLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendToForgetPasswordActivity();

            }
        });

        loginButton = (Button) findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });

        versionInfo = (TextView) findViewById(R.id.version_info);
        // The displayed text is a fixed literal and does not follow the versionCode read above.
        versionInfo.setText("黑龙江移动校讯通1.3.7 正式4515050600");
        mProgressBar = findViewById(R.id.login_progressbar);
    }

    /**
     * Shows a full-screen dialog that closes on a tap anywhere. It also stores a flag in the
     * "user_manual" preferences, which is separate from the per-version flag saved in onCreate.
     */
    private void showGuide() {
        final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);

        dialog.setContentView(R.layout.guide_dialog);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_guide);
        rl.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.userguide_newcontent_all));
        rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // 保存已经显示过Guide
        PreferenceUtil.getInstance(mContext, "user_manual").saveBoolean("101", true);
    }

    private void sendToForgetPasswordActivity() {
        Intent resetPasswordIntent = new Intent(this, ResetPasswordActivity.class);
        startActivity(resetPasswordIntent);
    }

    /**
     * Toggles the popup. It does nothing when mPopWindow is null, which is what
     * loadHistoryAccounts leaves when there are no saved accounts.
     */
    private void showHistoryAccounts() {
        if (mPopWindow != null) {
            if (!mPopWindow.isShowing()) {
                mPopWindow.show();
            } else {
                mPopWindow.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default finish-on-back never runs and this screen closes
        // only through exitBy2Click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 若返回键被点击则退出程序
            exitBy2Click();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press stops the login and other tasks, hides the progress bar, shows a hint and
     * schedules a reset after 2000 ms. A second press inside that window finishes the activity and
     * ends the process. Presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms count as two
     * first presses.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            getTaskManager().stopTask(LoginTask.class);
            mTaskManager.stopAll();
            showProgressBar(false);
            Toast.makeText(this, "再按一次退出黑龙江校讯通", Toast.LENGTH_SHORT).show();
            // The reset runs on the Timer's own thread, not on the UI thread.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则不退出

        } else {
            this.finish();
            System.exit(0); // 否则退出程序
        }
    }

    /**
     * With no saved accounts the popup is dropped. Otherwise the adapter is built from a second
     * getAccounts() call while item clicks index the first array, so positions line up only while
     * both calls return the same order.
     */
    private void loadHistoryAccounts() {
        final Account[] accounts = SchoolApp.getInstance().getDataSource().getAccounts();
        if (accounts.length > 0) {
            mAdapter = ListDataAdapter.createAdapter(mDataSource.getAccounts(), mGetView);
            if (mPopWindow == null) {
                mPopWindow = new ListPopupWindow(this);
            }
            // An existing popup is reused and reconfigured rather than recreated.
            mPopWindow.setAnchorView(mUsernameEdit);
            mPopWindow.setAdapter(mAdapter);
            mPopWindow.setModal(true);
            mPopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    updateWidget(accounts[position]);
                    mPopWindow.dismiss();
                }
            });
        } else {
            mPopWindow = null;
        }
    }

    /**
     * Fills the name field and loads the account's large avatar after clearing both image caches,
     * so no cached image is shown. The password is filled only when remember is 1; otherwise the
     * field keeps whatever it already held.
     */
    private void updateWidget(Account account) {
        mUsernameEdit.setText(account.getAccountName());
        ImageUtils.clearDiskCache();
        ImageUtils.clearMemoryCache();
        ImageUtils.displayLoginAvatar(account.getBigAvatarUrl(), mAvatarIv);

        if (account.getRemember() == 1) {
            mPasswordEdit.setText(account.getAccountPassword());
        }
    }

    /**
     * Dismisses the open popup before reloading. If this was the last account, loadHistoryAccounts
     * sets mPopWindow to null.
     */
    private void deleteAccount(String accountName) {
        mDataSource.deleteAccount(accountName);
        mPopWindow.dismiss();
        loadHistoryAccounts();
    }

    private void login() {
        // The name is trimmed but the password is not, so "  alice " becomes "alice" while spaces
        // in a password are kept.
        mAccountName = mUsernameEdit.getEditableText().toString().trim();
        mAccountPassword = mPasswordEdit.getEditableText().toString();

        // If either field is empty, only a toast is shown; no request is sent and the progress bar
        // stays hidden.
        if (TextUtils.isEmpty(mAccountName) || TextUtils.isEmpty(mAccountPassword)) {
            UIUtilities.showToast(this, R.string.empty_username_password);
        } else {
            showProgressBar(true);
            startLogin(mAccountName, mAccountPassword);
        }
    }

    /**
     * Hides the keyboard from whichever field has focus and records a "login" event through
     * MobclickAgent. The request also carries the device model, SDK, IMEI and the current
     * formatted time; the task manager answers through onUpdate.
     */
    private void startLogin(String username, String password) {
        if (mUsernameEdit.isFocused()) {
            hideKeyboard(mUsernameEdit.getWindowToken());
        }
        if (mPasswordEdit.isFocused()) {
            hideKeyboard(mPasswordEdit.getWindowToken());
        }
        MobclickAgent.onEvent(this, "login");
        getTaskManager().login(username, password, 0, Utilities.model(), Utilities.sdk(), Utilities.getIMEI(LoginActivity.this), Utilities.formatNow(null), true);
    };

    /**
     * Builds the saved-account row off the UI thread: credentials, profile, access token, the
     * default flag and the login time. The class fields depend on the user type. It does not open
     * MainActivity itself.
     */
    private void onLoginSucceed() {
        L.d(this, "onLoginSucceed");

        new Thread(new Runnable() {

            @Override
            public void run() {
                final ContentValues cv = new ContentValues();
                cv.put("account_name", mAccountName);
                cv.put("account_password", mAccountPassword);
                DataSource dataSource = getDataSource();
                cv.put("user_name", mLoginResult.getName());
                cv.put("nickname", mLoginResult.getNickname());

                cv.put("user_type", mLoginResult.getType());
                cv.put("avatar_big_url", mLoginResult.getBigAvatarUrl());
                cv.put("xxt_access_token", mLoginResult.getAccessToken());
                cv.put("flag_is_default", 1);
                cv.put("last_login_date", System.currentTimeMillis());

                // For a parent (type 3), the first ParentClass supplies the current class and user
                // id. isAllowLogin has already rejected an empty list, so first() has an element
                // to return.
                if (mLoginResult.getType() == 3) {
                    ParentClass firstPc = ArrayUtils.first(mLoginResult.getParentClassList());
                    cv.put("current_class_id", firstPc.getClassId());
                    cv.put("current_class_name", firstPc.getClassName());
                    cv.put("user_id", firstPc.getChildId());
                    dataSource.insertParentClass(mAccountName, mLoginResult.getParentClassList());

                } else if (mLoginResult.getType() == 1) {
                    cv.put("current_class_id", mLoginResult.getClassId());
                    cv.put("current_class_name", mLoginResult.getClassName());
                    cv.put("user_id", mLoginResult.getId());
                }
                // The background URL is stored only when present, so a null value never overwrites
                // the column with null.
                if (mLoginResult.getBgUrl() != null) {
                    cv.put("personal_center_bg", mLoginResult.getBgUrl());
                }
                // The default flag is cleared first, then this account is added with
                // flag_is_default set to 1.
                dataSource.clearDefaultAccount();
                dataSource.addAccount(cv);
                mDataSource.updateCSAvatar(mAccountName, mLoginResult.getBigAvatarUrl(), mLoginResult.getMiddleAvatarUrl(), mLoginResult.getSmallAvatarUrl());

                // Account sync and the thread manager start only after the account row is written.
                getAccountManager().sync(true);

                ThreadsManager.initInstance(LoginActivity.this);

            }
        }).start();

        int userType = mLoginResult.getType();
        if (userType == 1) {
            String.valueOf(mLoginResult.getId());
        } else if (userType == 3) {
            String accountName = mAccountName;
        }
    }

    /**
     * finish() removes the login screen, so back from MainActivity does not return here.
     */
    private void sendToMainActivity() {

        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        finish();
    }

    /**
     * Defers the chat login until the chat service is connected. A RemoteException is only
     * printed.
     */
    private void loginIm(final String name, final String userName, final int userType) {
        SchoolApp.getInstance().callWhenServiceConnected(new Runnable() {

            @Override
            public void run() {
                try {
                    SchoolApp.getInstance().getChatService().login(name, userName, userType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Error display is left to onRequestFail.
     */
    private void loginFailed(BaseData data) {
        L.e(this, "loginFailed");

        onRequestFail(data);
    }

    /**
     * Type 1 needs a non-zero class id, type 3 needs a non-empty parent class list, and every
     * other type is refused. Each refusal shows its own toast; for example, type 3 with an empty
     * list returns false after the parent_has_no_child toast.
     */
    private boolean isAllowLogin() {
        boolean allowLogin = true;
        int userType = mLoginResult.getType();
        if (userType == 1) {
            if (mLoginResult.getClassId() == 0) {
                UIUtilities.showToast(this, R.string.teahcer_has_no_class);
                allowLogin = false;
            }
        } else if (userType == 3) {
            if (mLoginResult.getParentClassList() == null || mLoginResult.getParentClassList().size() == 0) {
                UIUtilities.showToast(this, R.string.parent_has_no_child);
                allowLogin = false;
            }
        } else {
            UIUtilities.showToast(this, R.string.user_has_no_type);
            allowLogin = false;
        }
        return allowLogin;
    }

    @Override
    public void onUpdate(int what, BaseData result, boolean successed) {
        // An allowed success returns early, which skips the final showProgressBar(false), so the
        // bar stays visible while saving. A refusal hides it. A failure calls loginFailed, then
        // falls through to the final hide.
        if (what == 1) {
            if (successed) {
                mLoginResult = (LoginResult) result;

                if (isAllowLogin()) {
                    onLoginSucceed();
                } else {
                    showProgressBar(false);
                }
                return;
            }

            loginFailed(result);
        }
        if (what == 401) {
            // Handled only when it succeeded with the clazzwork LoginResult type. The early return
            // for a blank token also skips the final showProgressBar(false).
            if (successed && result instanceof com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult) {

                lr = (com.ralsarex.mobile72.hjnew.data.clazzwork.LoginResult) result;
                // token为null 说明im服务器上没有账号不能登录
                if (lr.token == null || lr.token.trim().equals("")) {
                    UIUtilities.showToast(LoginActivity.this, "该账号在聊天服务器不存在，请切换其他账号");
                    return;
                }

                // Saves the same fields as onLoginSucceed plus im_token and im_id, but this row
                // has no account_password.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        DataSource dataSource = getDataSource();
                        ContentValues cv = new ContentValues();

                        cv.put("account_name", mAccountName);
                        cv.put("user_name", mLoginResult.getName());
                        cv.put("nickname", mLoginResult.getNickname());
                        cv.put("im_token", lr.token);
                        cv.put("im_id", lr.shequUser.id);

                        cv.put("user_type", mLoginResult.getType());
                        cv.put("avatar_big_url", mLoginResult.getBigAvatarUrl());
                        cv.put("xxt_access_token", mLoginResult.getAccessToken());
                        cv.put("flag_is_default", 1);
                        cv.put("last_login_date", System.currentTimeMillis());

                        if (mLoginResult.getType() == 3) {
                            ParentClass firstPc = ArrayUtils.first(mLoginResult.getParentClassList());
                            cv.put("current_class_id", firstPc.getClassId());
                            cv.put("current_class_name", firstPc.getClassName());
                            cv.put("user_id", firstPc.getChildId());
                            dataSource.insertParentClass(mAccountName, mLoginResult.getParentClassList());

                        } else if (mLoginResult.getType() == 1) {
                            cv.put("current_class_id", mLoginResult.getClassId());
                            cv.put("current_class_name", mLoginResult.getClassName());
                            cv.put("user_id", mLoginResult.getId());
                        }
                        if (mLoginResult.getBgUrl() != null) {
                            cv.put("personal_center_bg", mLoginResult.getBgUrl());
                        }
                        dataSource.clearDefaultAccount();
                        dataSource.addAccount(cv);
                        mDataSource.updateCSAvatar(mAccountName, mLoginResult.getBigAvatarUrl(), mLoginResult.getMiddleAvatarUrl(), mLoginResult.getSmallAvatarUrl());

                        getAccountManager().sync(true);
                        // 重启消息的消息免打扰开启
                        ChatNotifyUtils.setDefaultSettings(LoginActivity.this, mAccountName);

                        // 把所有数据刷成null
                        FileUtil.saveUser(null, getFilesDir() + "/user");
                        getTaskManager().getGroupList("", String.valueOf(0), "");
                    }
                }).start();

            } else {
                // Only a SchoolException whose result is -1000 shows its description; any other
                // failure shows nothing from this branch.
                if (result instanceof RemoteErrorData) {
                    Exception e = ((RemoteErrorData) result).getException();
                    if (e instanceof SchoolException) {
                        int operateId = ((SchoolException) e).getResult();
                        if (operateId == -1000) {
                            UIUtilities.showToast(LoginActivity.this, ((SchoolException) e).getDesc());
                        }

                    }
                }
            }
        }
        // Contacts are inserted, and threads are fetched only when the insert returns true.
        // MainActivity opens either way, as long as the result is a CommonRet.
        if (what == 402) {
            if (result instanceof CommonRet) {
                // The generic cast is unchecked, so list is assumed to hold ClazzWorkContactGroup
                // items.
                CommonRet<List<ClazzWorkContactGroup>> cwcgs = (CommonRet<List<ClazzWorkContactGroup>>) result;
                if (mDataSource.insertContact(mAccountName, cwcgs.list)) {
                    ThreadsManager.getInstance(LoginActivity.this).fetchThreads();
                }

                sendToMainActivity();
            }

        }

        // Reached by every path that does not return early above.
        showProgressBar(false);
    }

    public void showProgressBar(boolean show) {
        // GONE also removes the bar from the layout instead of only hiding it.
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
