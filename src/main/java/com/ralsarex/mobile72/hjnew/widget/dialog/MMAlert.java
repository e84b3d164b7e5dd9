package com.ralsarex.mobile72.hjnew.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralsarex.mobile72.hjnew.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A choice sheet at the bottom of the screen: the given items (the arrays end in their own cancel
 * row), followed by exit when one is given.
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * Each row, the exit row included, reports its position and then closes the sheet, so exit
	 * reports items.length. The sheet has no title row; every caller passes an empty title.
	 */
	public static void showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		dialog.setContentView(R.layout.alert_dialog_menu_layout);

		List<String> rows = new ArrayList<String>(Arrays.asList(items));
		if (exit != null) {
			rows.add(exit);
		}

		ListView list = (ListView) dialog.findViewById(R.id.content_list);
		list.setAdapter(new ArrayAdapter<String>(context, R.layout.alert_dialog_menu_list_layout,
				R.id.popup_text, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				alertDo.onClick(position);
			}
		});

		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}
}
