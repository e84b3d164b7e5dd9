/*
 * Grid fragment that uses MainBaseFragment unchanged and supplies no tiles itself.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

public class StudySpaceFragment extends MainBaseFragment {

	public StudySpaceFragment() {
		super();
	}

}
