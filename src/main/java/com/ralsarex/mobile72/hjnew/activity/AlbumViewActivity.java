/*
 * Shows the photos of one album in a three-column pull-to-refresh grid and lets the user upload
 * photos or delete their own. The extras written by getIntent are read in handleIntent, which also
 * builds the grid and its adapter. Every onResume and every pull-down calls doGet, which sends a
 * request through the task manager. Replies come back to onUpdate by result code: 36 replaces the
 * list, 37 appends more photos, and 219 or 244 report a delete and trigger a reload. The adapters
 * and the pager screen all use the one mImages list.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.SchoolGridActivity;
import com.ralsarex.mobile72.hjnew.data.Account;
import com.ralsarex.mobile72.hjnew.data.BaseData;
import com.ralsarex.mobile72.hjnew.data.Image;
import com.ralsarex.mobile72.hjnew.data.ListImageResult;
import com.ralsarex.mobile72.hjnew.task.network.GetAlbumImagesTask;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.L;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;
import com.ralsarex.mobile72.hjnew.widget.CustomDialog;
import com.ralsarex.mobile72.hjnew.widget.PullToRefreshBase;
import com.ralsarex.mobile72.hjnew.widget.dialog.MMAlert;

import java.util.ArrayList;
import java.util.List;

public class AlbumViewActivity extends SchoolGridActivity {

    /**
     * These key strings must match the ones handleIntent reads; the same literal "album_type" is
     * also written by hand into the upload intent in showChoseImageDialog.
     */
    public static final String EXTRAS_ALBUM_TYPE = "album_type";
    private static final String EXTRAS_CLASS_ID = "extras_class_id";
    private static final String EXTRAS_ALBUM_ID = "extras_album_id";
    private static final String EXTRAS_ALBUM_NAME = "extras_album_name";
    private static final String EXTRAS_ALBUM_USERNAME = "extras_album_username";
    private static final String EXTRAS_CREATOR_ID = "creator_id";
    private static String TAG = "ViewAlbumActivity";
    private GridImageAdapter mAdapter;
    /**
     * Created in handleIntent as an ArrayList, which is why onImageItemClick can cast it. Loads
     * change its contents in place, so every adapter and the pager screen work on this same list.
     */
    private List<Image> mImages;
    private long mClassId;
    private long mAlbumId;
    private String mAlbumName;
    private String mAlbumUserName;
    /**
     * Only 0 and 1 are branched on. 0 keys requests by the account's class id, and 1 keys them by
     * its user id. With any other value, no load or delete request is sent.
     */
    private int Album_Type;
    /**
     * The creator id from the extras, compared with the signed-in user to decide whether the
     * upload button appears.
     */
    private long uid;
    /**
     * Reset to 1 by syncFromNetwork and incremented on each successful load.
     */
    int page = 1;
    private Context mContext;
    /**
     * The signed-in user's id. Each cell compares it with the photo's uid to decide whether to
     * offer delete.
     */
    private long userid;

    public static Intent getIntent(Context from, long classId, long albumId,
            String albumName, int albumType, long uid, String AlbumUserName) {
        Intent intent = new Intent(from, AlbumViewActivity.class);
        intent.putExtra(EXTRAS_CLASS_ID, classId);
        intent.putExtra(EXTRAS_ALBUM_ID, albumId);
        intent.putExtra(EXTRAS_ALBUM_NAME, albumName);
        intent.putExtra(EXTRAS_ALBUM_TYPE, albumType);
        intent.putExtra(EXTRAS_CREATOR_ID, uid);
        intent.putExtra(EXTRAS_ALBUM_USERNAME, AlbumUserName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_album);
        // handleIntent creates mAdapter, which the doGet call in onResume reads, so this must run
        // before the first resume.
        handleIntent();
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes photos added in the upload screen appear when the user
        // comes back.
        doGet();
    }

    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            L.e(this, "no extras");
            finish();
            return;
        }

        userid = getAccount().getUserId();
        mClassId = extras.getLong(EXTRAS_CLASS_ID);
        mAlbumId = extras.getLong(EXTRAS_ALBUM_ID);
        mAlbumName = extras.getString(EXTRAS_ALBUM_NAME);
        mAlbumUserName = extras.getString(EXTRAS_ALBUM_USERNAME);
        Album_Type = extras.getInt(EXTRAS_ALBUM_TYPE);
        uid = extras.getLong(EXTRAS_CREATOR_ID);
        setTitle(mAlbumName);

        setEmpty(R.string.no_photo);
        // Pulling down reloads from the start, and pulling up asks for photos older than the last
        // one shown.
        mList.setOnRefreshListener(mRefreshListener);
        mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));

        GridView gridView = mList.getRefreshableView();
        // The three columns stretch to fill the width, with gaps taken from the dimension
        // resources.
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        int hGap = (int) getResources().getDimension(R.dimen.album_image_h_gap);
        int vGap = (int) getResources().getDimension(R.dimen.album_image_v_gap);
        gridView.setHorizontalSpacing(hGap);
        gridView.setVerticalSpacing(vGap);

        mImages = new ArrayList<Image>();
        mAdapter = new GridImageAdapter();
        mList.setAdapter(mAdapter);

        Account acc = getAccountManager().getAccount();
        // The upload button appears for class albums (type 0), or for other albums only when the
        // signed-in user is the creator passed in the extras.
        if (Album_Type == 0 || uid == acc.getUserId()) {
            setRightButton(R.string.upload, mRightButtonClickListener, R.drawable.upload_selector);
        }
    }

    private PullToRefreshBase.OnRefreshListener2<GridView> mRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            doGet();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            doGetMore();
        }

    };

    private View.OnClickListener mRightButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showChoseImageDialog();
        }
    };

    /**
     * Reads straight from mImages rather than holding its own copy, and uses each photo's pid as
     * its item id.
     */
    private class GridImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Image getItem(int position) {
            return mImages.get(position);
        }

        public long getMinId() {
            // Returns the pid of the last photo, or -1 when the list is empty. doGetMore only
            // calls this when the list is non-empty, so -1 is never sent from there.
            return mImages.size() > 0 ? getItem(getCount() - 1).getPid() : -1;
        }

        @Override
        public long getItemId(int position) {
            return mImages.get(position).getPid();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumViewActivity.this).inflate(
                        R.layout.album_grid_image_item, parent, false);
            }

            final Image image = getItem(position);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.item_image);
            TextView countNum = (TextView) convertView.findViewById(R.id.album_item_comment_count_tv);
            ImageUtils.displayWebImage(image.getUrl_head(),imageView);
            // The gray background is set on every bind so that a recycled cell does not keep the
            // green of another user's own photo.
            countNum.setBackgroundColor(getResources().getColor(R.color.gray_bg_40));
            countNum.setText("\u8bc4\u8bba " + image.getCommentCount());
            // Only photos whose uid equals the signed-in user's id turn green and get delete on
            // long-press.
            if (userid == image.getUid()) {
                countNum.setBackgroundColor(getResources().getColor(R.color.green_bg_90));
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    
                    @Override
                    public boolean onLongClick(View v) {
                        new CustomDialog(AlbumViewActivity.this)
                        .setTitle(R.string.message_alter)
                        .setMessage("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u7167\u7247\u5417\uff1f")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A class album deletes with the album id, the class id and the
                                // pid, and a type 1 album with the pid and album id. The outcome
                                // reaches onUpdate as a delete code.
                                if (Album_Type ==0) {
                                    getTaskManager().deleteClassPhoto(image.getAid(), mClassId, image.getPid());
                                }else if (Album_Type==1) {
                                    getTaskManager().deletePhoto(image.getPid(), image.getAid());
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        
                        return true;
                    }
                });
            } else {
                // a recycled view must not keep the delete action of another photo
                convertView.setOnLongClickListener(null);
            }
            // Set again on every bind, so a recycled cell opens the photo at its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onImageItemClick(position);
                }

            });

            return convertView;
        }
    }

    private void onImageItemClick(int position) {
        // The pager gets the shared list itself, the album name, and the tapped index to start
        // from.
        startActivity(ImagePagerActivity.getIntent(AlbumViewActivity.this, (ArrayList<Image>)mImages, mAlbumName, position, Album_Type));
    }

    private void doGet() {
        // The spinner shows only when nothing is loaded yet. The grid and the empty view stay
        // hidden until code 36 arrives.
        if (mAdapter.isEmpty())
            mProgressBar.setVisibility(View.VISIBLE);
        mList.setVisibility(View.GONE);
        mEmpty.setVisibility(View.GONE);
        syncFromNetwork();
    }

    private void syncFromNetwork() {
        // Requests the first batch again. Note that type 0 uses the account's class id, not
        // mClassId from the extras.
        page = 1 ;
        if (Album_Type ==0) {
            getTaskManager().getAlbumImages(getAccount().getClassId(), Album_Type, mAlbumId);
        } else if (Album_Type ==1) {
            getTaskManager().getAlbumImages(getAccount().getUserId(), Album_Type, mAlbumId);

        }
    }

    private void doGetMore() {
        // With an empty list there is no last pid to continue from, so pull-up sends nothing.
        if (mImages.size() > 0)
            if (Album_Type ==0) {
                getTaskManager().getAlbumImagesMore(getAccount().getClassId(), Album_Type, mAlbumId,
                        mAdapter.getMinId());
            } else if (Album_Type == 1) {
                getTaskManager().getAlbumImagesMore(getAccount().getUserId(), Album_Type, mAlbumId,
                        mAdapter.getMinId());
            }
    }

    @Override
    public void onUpdate(int what, BaseData data, boolean successed) {
        // Result of a full load: ends the refresh animation, hides the spinner and shows the grid
        // again before handling success or failure.
        if (what == 36) {
            mList.onRefreshComplete();
            mProgressBar.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            if (!successed) {
                L.e(this, "onRequestMoreFail");
                onRequestFail(data);
            } else {
                onSucced(data);
            }

        } else if (what == 37) {
            // Result of a load-more request. The spinner is never shown for it, so only the
            // refresh animation is ended.
            mList.onRefreshComplete();
            if (!successed) {
                L.e(this, "onRequestMoreFail");
                onRequestFail(data);
            } else {
                onMoreSucced(data);
            }
        }else if (what == 219) {
            // On a successful delete, syncFromNetwork is called rather than doGet, so the grid
            // stays visible while the list reloads.
            if (!successed) {
                L.e(this, "onDeletePhotoFail");
                onRequestFail(data);
            } else {
                UIUtilities.showToast(this, "\u5220\u9664\u7167\u7247\u6210\u529f");
                syncFromNetwork();
            }
        }else if (what == 244) {
            if (!successed) {
                L.e(this, "onDeletePhotoFail");
                onRequestFail(data);
            } else {
                UIUtilities.showToast(this, "\u5220\u9664\u7167\u7247\u6210\u529f");
                syncFromNetwork();
            }
        }
    }

    private void onSucced(BaseData data) {
        L.d(this, "onSucced");
        page++;
        ListImageResult result = (ListImageResult) data;
        // A fresh adapter is attached over the same mImages list, whose old contents are replaced
        // with the new batch.
        mAdapter = new GridImageAdapter();
        mImages.clear();
        mImages.addAll(result.getImages());
        mList.setAdapter(mAdapter);
        showEmpty(mAdapter.isEmpty());
        
        // Pull-up is turned on only when the first batch is exactly 24 photos, which suggests more
        // exist. For example, 24 results give Mode.BOTH, while 23 leave the mode as it was.
        if (mAdapter.getCount() == 24) {
            mList.setMode(PullToRefreshBase.Mode.BOTH);
            mList.setLoadingDrawable(getResources().getDrawable(R.drawable.icon_refresh));
        }
    }

    private void onMoreSucced(BaseData data) {
        L.d(this, "onMoreSucced");
        page++;
        ListImageResult result = (ListImageResult) data;
        mImages.addAll(result.getImages());
        mAdapter.notifyDataSetChanged();
        // A batch smaller than 24 means the end was reached. For example, 10 new photos switch to
        // pull-down only and show a toast.
        if (result.getCount() < 24) {
            mList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            UIUtilities.showToast(mContext, "\u65e0\u66f4\u591a\u6570\u636e\u54af");
        }
    }

    private void showChoseImageDialog() {
        MMAlert.showAlert(this, "", getResources()
                .getStringArray(R.array.takePhoto_method), null,
                new MMAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        // The chosen menu index is passed as "type". Only indexes 0 and 1 start
                        // the upload screen, with request code 2; any other index starts nothing.
                        Intent intent = new Intent("com.ralsarex.mobile72.hjnew.photo.album");
                        intent.putExtra("albumid", mAlbumId);
                        intent.putExtra("albumname", mAlbumName);
                        intent.putExtra("type", whichButton);
                        intent.putExtra("album_type", Album_Type);
                        switch (whichButton) {
                            case 0:
                            case 1:
                                startActivityForResult(intent, 2);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        // Nothing is read from the result here; new photos show up through the reload in onResume.
        super.onActivityResult(request, result, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (GetAlbumImagesTask.class != null) {
            // Asks the task manager to stop GetAlbumImagesTask work when the screen is destroyed.
            getTaskManager().stopTask(GetAlbumImagesTask.class);
        }
    }

}
