package com.ralsarex.mobile72.hjnew.fragment.main;

import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

/**
 * 通讯录界面
 * 
 */
public class ContactsFragment extends SchoolFragment {
}
