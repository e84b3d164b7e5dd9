package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

/**
 *p2p 拨打
 */
public class P2pDialActivity extends SchoolActivity {
	
}
