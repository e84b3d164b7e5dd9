package com.ralsarex.mobile72.hjnew.fragment.main;

/**
 * 班级空间界面
 * 
 */
public class ClassSpaceFragment extends MainBaseFragment {
}
