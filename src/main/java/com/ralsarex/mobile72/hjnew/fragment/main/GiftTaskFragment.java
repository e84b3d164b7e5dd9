package com.ralsarex.mobile72.hjnew.fragment.main;

import android.support.v4.app.Fragment;

/**
 * 礼品任务
 */
public class GiftTaskFragment extends Fragment {
}
