/*
 * Lists downloadable apps built from four parallel string-array resources. Each row offers either
 * to open the download folder, when the file is already there, or to download the file on a
 * background thread through FileHelper. FileHelper is given mhandler, so the progress and outcome
 * codes arrive on the main thread. There, they drive a progress dialog and clear the adapter's
 * isDown flag, which allows one download at a time.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.SchoolApp;
import com.ralsarex.mobile72.hjnew.activity.base.DecorTitleActivity;
import com.ralsarex.mobile72.hjnew.data.AppInfo;
import com.ralsarex.mobile72.hjnew.utils.FileHelper;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.ImageUtils;
import com.ralsarex.mobile72.hjnew.utils.L;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends DecorTitleActivity {

    private ListView mList;
    private AppListAdapter mAdapter;
    /**
     * Progress dialog for the running download. It is null when none is shown, and the cancel
     * button and the end cases set it back to null.
     */
    private ProgressDialog dialog;
    private FileHelper fileHelper;
    private static final int MESSAGE_HTTPEXCEPTION = 100;

    /**
     * Created on the main thread at field init, so handleMessage runs there and may touch views
     * and the adapter even though the download runs on another thread.
     */
    public Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 开始下载
                    fileHelper.mIsStop = false;

                    // A new dialog is made for each download. It cannot be dismissed with back,
                    // only by its cancel button.
                    dialog = new ProgressDialog(AppListActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setTitle("\u6b63\u5728\u4e0b\u8f7d");
                    dialog.setCancelable(false);
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88\u4e0b\u8f7d",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog1, int which) {
                                    dialog1.dismiss();
                                    // mIsStop is reset to false when the next download starts.
                                    // The stopped download then reports a failure, which lets
                                    // the download button start another download.
                                    fileHelper.mIsStop = true;
                                    dialog = null;
                                }
                            });
                    dialog.show();
                    break;
                case 1:
                    // With no break, case 1 falls through into case 2 and also updates the
                    // progress.
                    if (dialog != null) {
                        dialog.isShowing();
                    }
                case 2:
                    if (dialog != null && dialog.isShowing()) {
                        // The size is widened to long before multiplying by 100 so large files do
                        // not overflow int. For example, 512000 bytes of 2048000 gives 25.
                        dialog.setProgress((int) ((long) fileHelper.downLoadFileSize * 100 / fileHelper.fileSize));
                    }
                    break;
                case 3:
                    // Clearing isDown lets the next tap start a download. notifyDataSetChanged
                    // rebinds the rows so the finished app's button switches to view.
                    mAdapter.isDown = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(getApplicationContext(), "\u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_LONG).show();
                    // 更新列表
                    mAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    // On failure, another download is allowed again and the dialog is closed.
                    mAdapter.isDown = false;
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    Toast.makeText(AppListActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_HTTPEXCEPTION:
                    // A network error also allows another download and closes the dialog, but
                    // shows its toast before doing so.
                    mAdapter.isDown = false;
                    Toast.makeText(AppListActivity.this, "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list);
        mList = (ListView) findViewById(android.R.id.list);
        mAdapter = new AppListAdapter(this, getdata());
        mList.setAdapter(mAdapter);
        setTitle(R.string.app_list);
        // Created last, but before any tap can start a download, so the handler and the click code
        // always find it set.
        fileHelper = new FileHelper(mhandler);
    }

    private List<AppInfo> getdata() {
        // The arrays are matched by index. Each one needs at least as many entries as app_names,
        // or the loop throws ArrayIndexOutOfBoundsException.
        String[] app_names = getResources().getStringArray(R.array.appinfo_name);
        String[] app_des = getResources().getStringArray(R.array.appinfo_des);
        String[] app_url = getResources().getStringArray(R.array.appinfo_url);
        String[] app_img = getResources().getStringArray(R.array.appinfo_img);

        List<AppInfo> list = new ArrayList<AppInfo>();
        for (int i = 0; i < app_names.length; i++) {
            AppInfo appInfo = new AppInfo();
            appInfo.setName(app_names[i]);
            appInfo.setDescription(app_des[i]);
            // The host token in each configured URL is replaced with whatever Consts.host returns
            // for it.
            appInfo.setFileurl(app_url[i].replace("portal.example", Consts.host("portal.example")));
            appInfo.setImg(app_img[i]);
            list.add(appInfo);
        }
        return list;

    }

    private class AppListAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        private List<AppInfo> mData = new ArrayList<AppInfo>();
        /**
         * A single flag on the adapter shared by all rows, so a download in one row blocks taps on
         * every other row.
         */
        private boolean isDown;

        public AppListAdapter(Context context, List<AppInfo> data) {
            mLayoutInflater = LayoutInflater.from(context);
            // A null list gives an empty adapter. A non-null list is kept as is and changed in
            // place by clear and add.
            if (data == null) {
                mData = new ArrayList<AppInfo>();
            } else {
                mData = data;
            }
        }

        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void add(List<AppInfo> data, boolean append) {
            // With append false the current rows are replaced, and with true they are added to.
            if (!append) {
                mData.clear();
            }
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public AppInfo getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.app_list_item, parent, false);
            }
            // update item
            final AppInfo app = getItem(position);
            ImageView previewimg = (ImageView) convertView.findViewById(R.id.app_image);
            ImageUtils.displayCacheInMemImage(app.getImg(), previewimg);

            TextView name = (TextView) convertView.findViewById(R.id.app_name);
            name.setText(app.getName());
            
            TextView des = (TextView) convertView.findViewById(R.id.app_des);
            des.setText(app.getDescription());
            
            Button downloadBtn = (Button) convertView.findViewById(R.id.btn_down);
            // 判断文件是否已经下载
            String fileURL = URLDecoder.decode(app.getFileurl());
            final boolean file_isExsit = FileUtil.doesExisted(mApp.getWorkspaceDownload()
                    .getAbsolutePath(), app.getName() + "." + FileUtil.getFileExtension(fileURL));
            if (file_isExsit) {
                downloadBtn.setText(R.string.file_view);
            } else {
                downloadBtn.setText(R.string.download);
            }

            downloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the existence result captured when the row was last bound.
                    if (file_isExsit) {
                        // Opens the file browser at the download folder with the OPEN flag and the
                        // default theme.
                        Intent intent = new Intent(AppListActivity.this, FileActivity.class);
                        intent.putExtra("START_PATH", SchoolApp.getInstance()
                                .getWorkspaceDownload().getAbsolutePath());
                        intent.putExtra("OPEN", true);
                        intent.putExtra("theme", R.style.Default);
                        startActivity(intent);
                    } else {
                        // While a download runs, until it reports done, failed or a network
                        // error, taps start no further download.
                        if (!isDown) {
                            isDown = true;
                            // The download runs off the main thread. Its progress and outcome
                            // reach the screen only through mhandler messages.
                            new Thread() {
                                public void run() {
                                        String fileURL = URLDecoder.decode(app
                                                .getFileurl());
                                        L.i("***********download_fileurl**************", ""
                                                + fileURL);
                                        // The target name is built exactly like the one checked at
                                        // bind time, so a finished download is found on the next
                                        // rebind.
                                        fileHelper.down_file(fileURL, mApp
                                                        .getWorkspaceDownload()
                                                        .getAbsolutePath(),
                                                app.getName()
                                                        + "."
                                                        + FileUtil
                                                        .getFileExtension(fileURL));
                                    
                                }
                            }.start();
                        }
                    }
                }
            });

            return convertView;
        }
    }

}
