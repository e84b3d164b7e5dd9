package com.ralsarex.mobile72.hjnew.activity;

import com.ralsarex.mobile72.hjnew.activity.base.SchoolActivity;

/**
 * 发送邮件
 */
public class SendMailActivity extends SchoolActivity {
}
