package com.ralsarex.mobile72.hjnew.fragment.main;

/**
 * 家校互动
 */
public class HomeSchoolInteractFragment extends MainBaseFragment {


}
