/*
 * IM contact screen whose creation only runs the base SchoolActivity setup and sets no layout of
 * its own.
 */
package com.ralsarex.mobile72.hjnew.activity;

import android.os.Bundle;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

/**
 * IM 联系人
 **/
public class ImContactActivity extends SchoolActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
