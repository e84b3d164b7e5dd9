/*
 * An activity that adds nothing to its school activity base.
 */
package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

public class SmsDetailActivity extends SchoolActivity {

}
