/*
 * Hosts a three-button tab strip whose buttons swap the child fragment shown in tab_content.
 * onCreateView shows TabHomeSchoolFragment by default. It hides the second and third buttons for
 * parents and shows them for teachers. Each click starts a new transaction on the child fragment
 * manager. It highlights the tapped button with one color, resets the other two, and replaces the
 * content with a newly created tab fragment.
 */
package com.ralsarex.mobile72.hjnew.fragment.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralsarex.mobile72.hjnew.R;
import com.ralsarex.mobile72.hjnew.fragment.SchoolFragment;

/**
 * 互动
 */
public class InteractionFragment extends SchoolFragment implements View.OnClickListener {
    private View view;
    // 三个按钮
    private Button mButton1;
    private Button mButton2;
    private Button mButton3;
    // fragment
    private FragmentManager fm;
    /**
     * Reassigned in onCreateView and on every click, because a committed transaction cannot be
     * reused.
     */
    private FragmentTransaction ft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_interaction2, container, false);
        mButton1 = (Button) view.findViewById(R.id.button01);
        mButton2 = (Button) view.findViewById(R.id.button02);
        mButton3 = (Button) view.findViewById(R.id.button03);
        // If neither role check holds, the second and third buttons keep the visibility set in the
        // layout.
        if (isParent()) {
            mButton2.setVisibility(View.GONE);
            mButton3.setVisibility(View.GONE);
        } else if (isTeacher()) {
            mButton2.setVisibility(View.VISIBLE);
            mButton3.setVisibility(View.VISIBLE);
        }
        // 默认显示第一个页签
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.tab_content, new TabHomeSchoolFragment());
        ft.commit();
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

	@Override
	public void onClick(View v) {
        // A new fragment instance is created on every click, even for the tab already shown, so
        // that tab's state starts over.
        fm = getChildFragmentManager();
        ft = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.button01:
			mButton1.setBackgroundColor(getResources().getColor(R.color.backgroubd_color2));
			mButton2.setBackgroundColor(getResources().getColor(R.color.backgroubd_color));
			mButton3.setBackgroundColor(getResources().getColor(R.color.backgroubd_color));
			ft.replace(R.id.tab_content, new TabHomeSchoolFragment());
			break;
		case R.id.button02:
			mButton2.setBackgroundColor(getResources().getColor(R.color.backgroubd_color2));
			mButton1.setBackgroundColor(getResources().getColor(R.color.backgroubd_color));
			mButton3.setBackgroundColor(getResources().getColor(R.color.backgroubd_color));
			ft.replace(R.id.tab_content, new TabWorkFragment());
			break;
		case R.id.button03:
			mButton3.setBackgroundColor(getResources().getColor(R.color.backgroubd_color2));
			mButton1.setBackgroundColor(getResources().getColor(R.color.backgroubd_color));
			mButton2.setBackgroundColor(getResources().getColor(R.color.backgroubd_color));
			ft.replace(R.id.tab_content, new TabFamiliarityNumberFragment());
			break;
		// Any other view id commits an empty transaction.
		default:
			break;
		}
		ft.commit();
	}

}
