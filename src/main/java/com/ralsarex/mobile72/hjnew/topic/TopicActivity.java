/*
 * Shows the user's subscribed topics as swipeable pages of two-column grids, six per page, with a
 * dot indicator and a trailing add cell. loaddata fills data from a per-user cache, which is
 * seeded from a default JSON resource on first use. refresh then has preparedata split data into
 * pagedata and setupview build one GridView per page. Page and cell indices travel as view tags,
 * and item clicks and the unsubscribe context menu turn them back into topics. The bottom bar
 * either closes the screen or signs in, with the login result arriving in onUpdate.
 */
package com.ralsarex.mobile72.hjnew.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.LoginActivity;
import com.ralsarex.mobile72.hjnew.activity.MainActivity;
import com.ralsarex.mobile72.hjnew.activity.base.BaseActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.fragment.dialog.ProgressDialogFragment;
import com.ralsarex.mobile72.hjnew.utils.CacheUtil;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.Utilities;
import com.umeng.analytics.MobclickAgent;
import com.xintong.android.school.ext.model.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TopicActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context mContext;
    private ScrollLayout scrolllayout;
    private MainIndexDotView indexdotview;
    LinearLayout.LayoutParams param;
    /**
     * One grid per page; refresh rebuilds the grids in page order, so index i matches page i.
     */
    private ArrayList<GridView> gridViews = new ArrayList<GridView>();
    /**
     * Page currently shown; swipes update it through setCurPage, and setupview clamps it after the
     * pages are rebuilt.
     */
    private int currentpage = 0;
    private static final int MENU_ITEM_DELETE = 1;
    private LinearLayout linearLayout_add;
    /**
     * Topics split per page; the last page ends with a null entry that stands for the add cell.
     */
    ArrayList<ArrayList<Topic>> pagedata = new ArrayList<ArrayList<Topic>>();
    /**
     * Cells per page; also used to map a page and a cell back to an index in data.
     */
    static final int PAGE_SIZE = 6;
    /**
     * Flat list of subscribed topics in display order; this list is what gets cached.
     */
    List<Topic> data = new ArrayList<Topic>();
    private long userId;
    private TextView btn_profile, topic_back;
    public static final int REQUESTCODE_TOPICLIST = 1;
    public static final int REQUESTCODE_SET = 3;

    /**
     * Static, so start sets it before the activity exists and the value persists across instances;
     * an activity launched another way sees the value from the last start call, or 0 if start was
     * never called.
     */
    private static int pic_type;

    /**
     * @param type 为 0 时底栏按钮走登录流程，否则直接关闭页面
     */
    public static void start(Context context, int type) {
        pic_type = type;
        context.startActivity(new Intent(context, TopicActivity.class));
    }

    private void sendToMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

    /**
     * Besides returning a result, this starts the chat-service login when the saved account has a
     * non-empty IM access token, and it returns true only in that case.
     */
    private boolean isEverLogined() {
        Account account = getAccountManager().getAccount();
        boolean isLogined = false;
        if (account != null) {
            String im_access_token = account.getimAccessToken();
            if (im_access_token != null && !"".equalsIgnoreCase(im_access_token)) {
                loginIm(im_access_token, "", 1);
                isLogined = true;
            }
        }
        return isLogined;
    }

    private void sendToLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollLayout.Configure.init(this);
        mContext = this;
        // An account must already exist, since getAccount() is dereferenced here without a check.
        userId = getAccountManager().getAccount().getUserId();
        // Views are created first and data loaded second, and refresh needs both to build the
        // pages.
        init();
        loaddata();
        refresh();
    }

    private void loaddata() {
        data.clear();
        List<Topic> list;
        // The key is the prefix plus the user id, so each user keeps a separate subscription list.
        if (CacheUtil.isExistDataCache(this, TopicConfig.CACHEKEY_TOPIC + userId)) {
            list = (List<Topic>) CacheUtil.readObject(this, TopicConfig.CACHEKEY_TOPIC + userId);
        } else {
            // On the first run for this user, the bundled default list is parsed and cached, so
            // later loads and edits use the cache; if parsing fails, data stays empty.
            list = TopicConfig.gettopicinfolist(getResources().getString(R.string.topicdefault));
            CacheUtil.saveObject(this, list, TopicConfig.CACHEKEY_TOPIC + userId);
        }
        if (list != null && list.size() > 0) {
            data.addAll(list);
        }
    }

    @SuppressLint("NewApi")
    private void init() {
        setContentView(R.layout.topicactivity);
        scrolllayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Margins are in pixels and apply to every page grid through createPageView.
        param.setMargins(20, 20, 20, 10);
        indexdotview = (MainIndexDotView) findViewById(R.id.mainIndexDotView);
        indexdotview.setOnDotClickListListener(new MainIndexDotView.OnDotClickListListener() {
            @Override
            public void onClick(int position) {
                scrolllayout.setToScreen(position);
            }
        });
        RelativeLayout home_bottombar = (RelativeLayout) findViewById(R.id.home_bottombar);
        home_bottombar.setOnClickListener(this);

        btn_profile = (TextView) findViewById(R.id.btn_profile);
        btn_profile.setOnClickListener(this);
        topic_back = (TextView) findViewById(R.id.topic_back);
        topic_back.setVisibility(View.VISIBLE);
        topic_back.setOnClickListener(this);
        linearLayout_add = (LinearLayout) findViewById(R.id.linearLayout_add);
        // The add row is hidden; topics are added through the null cell at the end of the grid.
        linearLayout_add.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_add:
                Intent sch = new Intent(this, TopicListActivity.class);
                startActivityForResult(sch, REQUESTCODE_TOPICLIST);
                break;
            case R.id.btn_profile:
            case R.id.home_bottombar:
                if (pic_type == 0) {
                    //首次启动分支
                    if (isEverLogined()) {
                        // When a saved IM token exists, an automatic login is attempted; without
                        // one, the login screen replaces this activity.
                        startLogin();
                    } else {
                        sendToLoginActivity();
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.topic_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void startLogin() {
        Account account = mAccountManager.getAccount();
        // Auto-login runs only when the account is marked as remembered (1); otherwise the login
        // screen opens and this activity stays open.
        if (account != null && account.getRemember() == 1) {
            showDialog(LoginingDialog.class);
            String name = account.getAccountName();
            String pw = account.getAccountPassword();
            MobclickAgent.onEvent(this, "login");
            // Runs asynchronously; the outcome comes back through onUpdate, which closes the
            // dialog shown above.
            getTaskManager().login(name, pw, 0L, Utilities.model(), Utilities.sdk(), Utilities.getIMEI(this),
                    Utilities.formatNow(null), true);
        } else {
            sendToLoginActivity();
        }
    }

    public static class LoginingDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.logining);
        }

        @Override
        protected void onCancel() {
            // Cancelling the dialog stops every task of the task manager, which aborts the pending
            // login.
            mTaskManager.stopAll();
        }
    }

    @Override
    public void onUpdate(int resultCode, BaseData data, boolean isNew) {
        // Only result code 1 is handled, as the login result; isNew true counts as success, and
        // false passes data on as the failure.
        if (resultCode == 1) {
            if (isNew) {
                onLoginSucceed();
            } else {
                loginFailed(data);
            }
        }
    }

    /**
     * Both outcomes close the dialog and finish this screen, going either to the main screen or
     * back to the login screen.
     */
    private void onLoginSucceed() {
        L.d(this, "onLoginSucceed");
        dismissDialog(LoginingDialog.class);
        sendToMainActivity();
        finish();
    }

    private void loginFailed(BaseData errorData) {
        L.e(this, "loginFailed");
        dismissDialog(LoginingDialog.class);
        sendToLoginActivity();
        finish();
    }

    private void refresh() {
        // The old grids are dropped before rebuilding, so gridViews and the layout's children line
        // up with the new pages.
        gridViews.clear();
        scrolllayout.removeAllViews();
        preparedata();
        setupview();
    }


    private void setupview() {
        for (int i = 0; i < ScrollLayout.Configure.countPages; i++) {
            scrolllayout.addView(createPageView(i));
        }
        indexdotview.setpagesize(ScrollLayout.Configure.countPages);
        // Keeps the saved page valid after the pages shrink. Example: on page index 2 of 3, an
        // unsubscribe that leaves 2 pages sets it to 1.
        if (currentpage >= ScrollLayout.Configure.countPages) {
            currentpage = ScrollLayout.Configure.countPages - 1;
        }
        indexdotview.setpage(currentpage);
        scrolllayout.setPageListener(new ScrollLayoutPageListener());
    }

    private void preparedata() {
        // Example: 8 topics give ceil(8 / 6) = 2 pages, holding topics 0–5 and 6–7.
        ScrollLayout.Configure.countPages = (int) Math.ceil(data.size() / (float) PAGE_SIZE);
        for (ArrayList<Topic> da : pagedata) {
            da.clear();
        }
        pagedata.clear();
        //初始化页面
        for (int i = 0; i < ScrollLayout.Configure.countPages; i++) {
            pagedata.add(new ArrayList<Topic>());
            // The upper bound is the smaller of the page end and data.size(), so the last page may
            // be short.
            for (int j = i * PAGE_SIZE; j < ((i + 1) * PAGE_SIZE > data.size() ? data.size() : (i + 1) * PAGE_SIZE); j++) {
                pagedata.get(i).add(data.get(j));
            }
        }
        // The add cell is a trailing null. With 8 topics it joins the second page as its third
        // cell; with 12 topics (two full pages) or 0 topics, a new page holding only the null is
        // added, so there is always at least one page.
        if (ScrollLayout.Configure.countPages > 0 && pagedata.get(ScrollLayout.Configure.countPages - 1).size() < PAGE_SIZE) {
            pagedata.get(ScrollLayout.Configure.countPages - 1).add(null);
        } else {
            ScrollLayout.Configure.countPages++;
            pagedata.add(new ArrayList<Topic>());
            pagedata.get(ScrollLayout.Configure.countPages - 1).add(null);
        }
    }

    private LinearLayout createPageView(int i) {
        LinearLayout layout = new LinearLayout(this);
        GridView gridView = new GridView(this);
        // The click and context-menu handlers read this page index from the cell's parent.
        gridView.setTag(i);
        gridView.setAdapter(new TopicGridviewAdapter(this, pagedata.get(i), gridView));
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        // A transparent selector hides the default highlight on pressed cells.
        gridView.setSelector(new ColorDrawable(0));
        gridViews.add(gridView);
        // gridViews.get(i) is the grid just added, because refresh cleared the list and pages are
        // built from 0 upward.
        layout.addView(gridViews.get(i), param);
        // Enables the long-press unsubscribe menu on this page's cells.
        registerForContextMenu(gridView);
        return layout;
    }

    class ScrollLayoutPageListener implements ScrollLayout.PageListener {
        @Override
        public void page(int page) {
            setCurPage(page);
        }
    }

    public void setCurPage(int page) {
        currentpage = page;
        indexdotview.setpage(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page index comes from the grid's tag and the cell index from the cell view's tag,
        // which must be an Integer.
        int i = (Integer) parent.getTag();
        int j = (Integer) view.getTag();

        Topic item = pagedata.get(i).get(j);
        // The null cell is the add tile and opens the topic picker; any other cell opens that
        // topic's articles.
        if (item == null) {
            Intent sch = new Intent(this, TopicListActivity.class);
            startActivityForResult(sch, REQUESTCODE_TOPICLIST);
        } else {
            ArticleListActivity.start(this, item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_TOPICLIST:
                    // After the picker returns RESULT_OK, data is reloaded from the cache and the
                    // pages are rebuilt; other results leave the pages unchanged.
                    loaddata();
                    refresh();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            // Menu info that is not an AdapterContextMenuInfo is ignored.
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (Exception e) {
            return;
        }
        int i = (Integer) ((View) info.targetView.getParent()).getTag();
        int j = (Integer) info.targetView.getTag();
        Topic item = pagedata.get(i).get(j);
        // The add cell has no topic, so no menu item is added for it.
        if (item != null) {
            View menu_header = View.inflate(mContext, R.layout.menu_header_view_layout, null);
            menu.setHeaderView(menu_header);
            TextView menu_title = (TextView) menu_header.findViewById(R.id.menu_header_title_tv);
            LinearLayout layout = (LinearLayout) menu_header.findViewById(R.id.menu_item_layout);
            TextView view = (TextView) menu_header.findViewById(R.id.menu_item_tv);
            menu_title.setText(item.getTitle());
            menu.add(0, MENU_ITEM_DELETE, 0, "取消订阅");
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        item.setVisible(false);
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }
        int i = (Integer) ((View) info.targetView.getParent()).getTag();
        int j = (Integer) info.targetView.getTag();
        // Maps the page and cell back to the flat list. Example: page 1, cell 2 gives 1 * 6 + 2 =
        // 8.
        int index = i * PAGE_SIZE + j;
        // Rejects the add cell, whose index equals data.size(): with 8 topics it sits at page 1,
        // cell 2, which is index 8.
        if (index < data.size()) {
            switch (item.getItemId()) {
                case MENU_ITEM_DELETE:
                    // The removal is followed by a rebuild and by saving data under the key
                    // loaddata reads, so the unsubscribe survives a restart.
                    data.remove(index);
                    refresh();
                    CacheUtil.saveObject(this, data, TopicConfig.CACHEKEY_TOPIC + userId);
                    break;
            }
        }
        // Returns true for any menu info of the right type, whether or not an item was removed.
        return true;
    }

    private static Boolean isExit = false;
    private static Boolean hasTask = false;
    Timer tExit = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            isExit = false;
            hasTask = true;
        }
    };

    @Override
    protected void onDestroy() {
        // A java.util.Timer starts its own thread when constructed; cancelling it here ends that
        // thread along with the activity.
        tExit.cancel();
        super.onDestroy();
    }

    /**
     * 聊天服务连接后登录即时通讯
     */
    private void loginIm(final String name, final String userName, final int userType) {
        SchoolApp.getInstance().callWhenServiceConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    // A RemoteException from the chat service is only printed, so a failed IM
                    // login is not reported to the caller.
                    SchoolApp.getInstance().getChatService().login(name, userName, userType);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
