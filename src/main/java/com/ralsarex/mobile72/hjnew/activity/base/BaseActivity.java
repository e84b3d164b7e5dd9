/*
 * Base activity for the app's screens: onCreate pulls the app-wide data source, task manager and
 * account manager from the SchoolApp singleton into fields and registers the activity as a
 * task-result listener, and onDestroy unregisters it. Lifecycle callbacks are logged, and
 * onResume/onPause report to Umeng analytics. Failed requests go through onRequestFail, which
 * picks a toast or a handler by exception type. Dialog helpers tag each fragment with its class's
 * simple name, which is how dismissDialog finds it again.
 */
package com.ralsarex.mobile72.hjnew.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;

import com.ralsarex.mobile72.hjnew.AccountManager;
import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.RemoteErrorData;
import com.ralsarex.mobile72.hjnew.datasource.DataSource;
import com.ralsarex.mobile72.hjnew.exceptions.NetworkNotAvaiableException;
import com.ralsarex.mobile72.hjnew.exceptions.SchoolException;
import com.ralsarex.mobile72.hjnew.exceptions.ServerException;
import com.ralsarex.mobile72.hjnew.fragment.dialog.SchoolDialogFragment;
import com.ralsarex.mobile72.hjnew.task.TaskManager;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity基类
 * <p>
 * 1.log操作 2.dialog操作
 */
public class BaseActivity extends FragmentActivity implements TaskManager.DataUpdateListener,
        Consts.DATA_TYPE {

    /**
     * These four fields stay null until onCreate runs, so subclasses must call super.onCreate
     * before using them.
     */
    protected SchoolApp mApp;

    protected DataSource mDataSource;

    protected TaskManager mTaskManager;

    protected AccountManager mAccountManager;

    protected void Ld(String msg) {
        L.d(this, msg);
    }

    protected void Lw(String msg) {
        L.w(this, msg);
    }

    protected void Le(String msg) {
        L.e(this, msg);
    }

    protected void Le(Exception e) {
        L.e(this, e);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ld("onCreate()");

        mApp = SchoolApp.getInstance();

        mDataSource = mApp.getDataSource();

        mTaskManager = mApp.getTaskManager();

        mAccountManager = mApp.getAccountManager();

        // Paired with the unregister in onDestroy, so this activity receives onUpdate calls only
        // between creation and destruction.
        mTaskManager.registerDataListener(this);

    }

    public boolean isNetworkAvailable() {
        return mApp.isNetworkAvailable();
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public TaskManager getTaskManager() {
        return mTaskManager;
    }

    public AccountManager getAccountManager() {
        return mAccountManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Ld("onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ld("onResume()");
        // Umeng expects onResume and onPause in matching pairs per activity, so both calls stay
        // here in the base class.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ld("onPause()");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Ld("onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ld("onDestroy()");
        mTaskManager.unregisterDataListener(this);
    }

    /**
     * Empty by default; subclasses override it to handle task results for their task ids.
     */
    @Override
    public void onUpdate(int taskId, BaseData result, boolean successed) {

    }

    /**
     * result must be a RemoteErrorData or the cast throws ClassCastException. The checks run in
     * order, so the first matching type wins, and an exception matching none of the three types
     * gives no feedback at all.
     */
    protected void onRequestFail(BaseData result) {

        RemoteErrorData error = (RemoteErrorData) result;
        Exception exception = error.getException();
        if (exception instanceof NetworkNotAvaiableException) {
            UIUtilities.showToast(this, R.string.network_not_avaiable);
        } else if (exception instanceof ServerException) {
            onServerException((ServerException) exception);
        } else if (exception instanceof SchoolException) {
            onSchoolException((SchoolException) exception);
        }

    }

    protected void onServerException(ServerException e) {
        Le(e);
        UIUtilities.showToast(this, R.string.server_error);
    }

    protected void onSchoolException(SchoolException exception) {
        UIUtilities.showToast(this, exception.getDesc());
    }

    public void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard without extra conditions; windowToken should come from a view
        // in the window that has focus.
        imm.hideSoftInputFromWindow(windowToken, 0);
    }

    public <T extends DialogFragment> T showDialog(Class<T> clazz) {
        return showDialog(clazz, null);
    }

    /**
     * Builds the fragment through its no-argument constructor and shows it tagged with the class's
     * simple name. Any failure, such as a class without an accessible no-argument constructor or a
     * show after state is saved, is logged and returns null.
     */
    public <T extends DialogFragment> T showDialog(Class<T> clazz, Bundle args) {
        try {
            T f = clazz.newInstance();
            f.setArguments(args);
            f.show(getSupportFragmentManager(), clazz.getSimpleName());
            return f;
        } catch (Exception e) {
            Le(e);
            return null;
        }
    }

    public <T extends SchoolDialogFragment> void dismissDialog(Class<T> clazz) {
        // Uses the same simple-name tag as the show methods, so a dialog shown under another tag
        // is not found here.
        SchoolDialogFragment dialog = (SchoolDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(clazz.getSimpleName());
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Le(e);
            }
        }
    }

    /**
     * commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, but the
     * dialog may be missing when the activity is restored.
     */
    public <T extends DialogFragment> T showDialogAllowingStateLoss(Class<T> clazz,
            Bundle args) {
        try {
            T f = clazz.newInstance();
            f.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(f, clazz.getSimpleName());
            ft.commitAllowingStateLoss();
            return f;
        } catch (Exception e) {
            Le(e);
            return null;
        }
    }
}
