/*
 * A title-decorated activity screen with no behaviour of its own.
 */
package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.DecorTitleActivity;

public class SkinManageActivity extends DecorTitleActivity {

}
