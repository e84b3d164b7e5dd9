package com.ralsarex.mobile72.hjnew.data.adapter;

/**
 * Adapter of the notice task list. PersonalSettingFragment only declares a field of this type and
 * never builds one, so it has no members.
 */
public class NoticeTaskAdapter {
}
