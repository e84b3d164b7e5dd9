/*
 * Empty activity that adds nothing to SchoolActivity.
 */
package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

public class NewAddGroup extends SchoolActivity
{
}
