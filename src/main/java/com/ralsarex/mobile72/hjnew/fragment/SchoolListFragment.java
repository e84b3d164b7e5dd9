package com.ralsarex.mobile72.hjnew.fragment;

/**
 * The base of the list tabs (address book, discovery). Its subclasses build and fill their own
 * views, so it adds nothing to SchoolFragment.
 */
public class SchoolListFragment extends SchoolFragment {
}
