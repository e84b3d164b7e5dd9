/*
 * Lets the user walk the folder tree and pick a file or, with CAN_SELECT_DIR, a folder. showDir
 * fills mFiles, the one list that the adapter draws and both click listeners index by position,
 * and records the shown folder in mCurrent. A tap on a folder calls showDir again; a tap on a file
 * opens it in OPEN mode or otherwise calls select. select stores the choice and enables the upload
 * button, which returns it to the caller.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.activity.base.DecorTitleActivity;
import com.ralsarex.mobile72.hjnew.utils.FileUtil;
import com.ralsarex.mobile72.hjnew.utils.UIUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 本地文件浏览. Extras: START_PATH the folder shown first; FORMAT_FILTER the extensions listed
 * (all files when absent); CAN_SELECT_DIR whether a folder can be chosen too (long press); OPEN
 * to only browse, a tap opening the file; theme a style to show in. Otherwise a tapped file is
 * chosen and the upload button returns it as RESULT_PATH, with IS_SHARE from the share box.
 */
public class FileActivity extends DecorTitleActivity {

	/**
	 * The folder now listed. It changes only after a successful listing, so isUp compares against
	 * the folder on screen.
	 */
	private File mCurrent;
	/**
	 * The chosen file or folder. It is null until select runs, and the upload button stays
	 * disabled until then.
	 */
	private File mSelected;
	/**
	 * Extensions compared without case, for example {"pdf","doc"}; null lets every file through.
	 */
	private String[] mFilter;
	private boolean mCanSelectDir;
	private boolean mOpen;
	private final List<File> mFiles = new ArrayList<File>();
	private FileAdapter mAdapter;
	private TextView mPathView;
	private TextView mSelectedView;
	private CheckBox mShareBox;
	private Button mConfirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, so the window and its
		// views are built with it.
		Intent intent = getIntent();
		int theme = intent.getIntExtra("theme", 0);
		if (theme != 0) {
			setTheme(theme);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_dialog_main);
		setTitle(R.string.local_disk);
		mFilter = intent.getStringArrayExtra("FORMAT_FILTER");
		mCanSelectDir = intent.getBooleanExtra("CAN_SELECT_DIR", false);
		mOpen = intent.getBooleanExtra("OPEN", false);

		mPathView = (TextView) findViewById(R.id.path);
		mSelectedView = (TextView) findViewById(R.id.textViewFilename);
		mShareBox = (CheckBox) findViewById(R.id.netdisk_share_checkbox);
		mConfirmButton = (Button) findViewById(R.id.upload_confirm_btn);
		findViewById(R.id.fdLinearLayoutSelect).setVisibility(mOpen ? View.GONE : View.VISIBLE);
		mConfirmButton.setEnabled(false);
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				// mSelected cannot be null here, because only select enables this button.
				result.putExtra("RESULT_PATH", mSelected.getAbsolutePath());
				result.putExtra("IS_SHARE", mShareBox.isChecked());
				setResult(RESULT_OK, result);
				finish();
			}
		});

		ListView list = (ListView) findViewById(R.id.fileList);
		mAdapter = new FileAdapter();
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = mFiles.get(position);
				if (file.isDirectory()) {
					showDir(file);
				} else if (mOpen) {
					FileUtil.openfile(FileActivity.this, file);
				} else {
					select(file);
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				File file = mFiles.get(position);
				// The ".." entry and plain files are refused, and so is everything in OPEN mode or
				// without CAN_SELECT_DIR.
				if (mOpen || !mCanSelectDir || !file.isDirectory() || isUp(file)) {
					return false;
				}
				select(file);
				return true;
			}
		});

		String start = intent.getStringExtra("START_PATH");
		// With no START_PATH the listing starts at the root, which has no parent and so no ".."
		// row.
		showDir(new File(start == null ? "/" : start));
	}

	private void select(File file) {
		mSelected = file;
		mSelectedView.setText(file.getName());
		mConfirmButton.setEnabled(true);
	}

	/**
	 * Lists the folder: the parent first (shown as ".."), then its folders, then the files the
	 * filter lets through, each group by name. An unreadable folder leaves the list as it was.
	 */
	private void showDir(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			UIUtilities.showToast(this, getString(R.string.cant_read_folder));
			return;
		}
		// Folders sort before files and each group sorts by name, ignoring case: "Zoo" and "b"
		// folders and "a.pdf" come out as b, Zoo, a.pdf.
		Arrays.sort(children, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		mCurrent = dir;
		mFiles.clear();
		// The parent goes in ahead of the sorted children so that it is always row 0. The root has
		// none.
		if (dir.getParentFile() != null) {
			mFiles.add(dir.getParentFile());
		}
		for (File child : children) {
			// Folders skip the filter, so the user can always browse further down.
			if (child.isDirectory() || accepts(child.getName())) {
				mFiles.add(child);
			}
		}
		mPathView.setText(getString(R.string.location, dir.getAbsolutePath()));
		mAdapter.notifyDataSetChanged();
	}

	private boolean accepts(String name) {
		if (mFilter == null) {
			return true;
		}
		// With filter {"pdf"}, "Report.PDF" is accepted if FileUtil.getFileExtension returns
		// "PDF", which is lowercased to "pdf".
		String extension = FileUtil.getFileExtension(name).toLowerCase();
		for (String format : mFilter) {
			if (format.equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	private boolean isUp(File file) {
		return file.equals(mCurrent.getParentFile());
	}

	private class FileAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return mFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(FileActivity.this).inflate(R.layout.file_dialog_row,
						parent, false);
			}
			File file = mFiles.get(position);
			ImageView icon = (ImageView) convertView.findViewById(R.id.fdrowimage);
			icon.setImageResource(file.isDirectory() ? R.drawable.ex_folder : R.drawable.icon_file_normal);
			TextView name = (TextView) convertView.findViewById(R.id.fdrowtext);
			// The parent entry shows as ".." instead of its real name.
			name.setText(isUp(file) ? ".." : file.getName());
			return convertView;
		}
	}
}
