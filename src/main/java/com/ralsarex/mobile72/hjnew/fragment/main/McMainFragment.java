/*
 * Fragment that adds nothing to SchoolFragment's inherited behaviour.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

public class McMainFragment extends SchoolFragment {

}
