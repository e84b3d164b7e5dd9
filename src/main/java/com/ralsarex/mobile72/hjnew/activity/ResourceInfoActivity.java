/*
 * Declares a SchoolActivity subclass that adds no members of its own.
 */
package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

public class ResourceInfoActivity extends SchoolActivity {

}
