/*
 * List screen extending SchoolListActivity, adding no members.
 */
package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolListActivity;

public class ShuoShuoAreaActivity  extends SchoolListActivity {
}
