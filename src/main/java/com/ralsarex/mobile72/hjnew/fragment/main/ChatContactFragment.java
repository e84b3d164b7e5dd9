/*
 * Declares an empty SchoolFragment subclass with no views or behaviour of its own.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

public class ChatContactFragment extends SchoolFragment {
}
