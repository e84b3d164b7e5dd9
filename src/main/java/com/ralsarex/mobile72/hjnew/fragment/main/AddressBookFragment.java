/*
 * List fragment that adds nothing to SchoolListFragment and only inherits its behavior.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import com.ralsarex.mobile72.hjnew.fragment.SchoolListFragment;

public class AddressBookFragment extends SchoolListFragment {
}
