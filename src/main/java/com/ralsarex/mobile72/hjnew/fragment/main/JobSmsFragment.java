package com.ralsarex.mobile72.hjnew.fragment.main;

/***
 * 作业和短信
 */
public class JobSmsFragment extends MainBaseFragment {

}
