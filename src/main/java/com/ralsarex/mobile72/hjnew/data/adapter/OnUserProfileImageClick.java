/*
 * Callback for a profile image tap, given the tapped view and its user.
 */
package com.ralsarex.mobile72.hjnew.data.adapter;

import android.view.View;

import com.ralsarex.mobile72.hjnew.data.shequ.User;

public interface OnUserProfileImageClick {
    public void onClick(View v, User user);
}
