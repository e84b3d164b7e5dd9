package com.ralsarex.mobile72.hjnew.activity;

import android.app.ActivityGroup;

/**
 * 
 * 功能：网络硬盘
 */
public class NetworkDiskActivity extends ActivityGroup {
}
