/*
 * Only getIntent is defined here. It builds an Intent for this activity that carries the given
 * ShuoShuo as an extra under EXTRAS_SHUOSHUO.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;
import com.ralsarex.mobile72.hjnew.data.shequ.ShuoShuo;

public class ShuoShuoDetailActivity extends SchoolActivity {

	private static final String EXTRAS_SHUOSHUO = "extras_shuoshuo";

    private ShuoShuo shuoShuo;

	public static Intent getIntent(Context from, ShuoShuo shuoshuo) {
		Intent intent = new Intent(from, ShuoShuoDetailActivity.class);
		intent.putExtra(EXTRAS_SHUOSHUO, shuoshuo);
		return intent;
	}

}
