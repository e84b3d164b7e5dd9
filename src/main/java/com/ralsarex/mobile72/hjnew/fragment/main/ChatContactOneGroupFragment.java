/*
 * Declares an empty fragment that adds nothing to SchoolFragment.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

public class ChatContactOneGroupFragment extends SchoolFragment {
}
