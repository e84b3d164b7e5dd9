/*
 * Shows a full-screen guide dialog once per flag and records in the "user_manual" preference store
 * that it has been shown, so later calls with the same flag do nothing. cleanUserManual clears the
 * record for the login flag only, so that guide appears again on the next saveUserManual call.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralsarex.mobile72.hjnew.R;

/**
 * 用户使用指南设置
 * 
 */
public class AboutUserUtil {

    public static final int USER_MANUAL_LOGIN = 101;

    public static final String PREFERENCE_NAME_MANUAL = "user_manual";
    
    public static void saveUserManual(Context mContext,int flag) {
        // The preference key is the flag's decimal text, e.g. 101 becomes "101". A missing key
        // reads as false, which means the guide has not been shown yet.
        boolean flagFirst=PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_MANUAL)
                .getBoolean(flag+"", false);
        
        if(!flagFirst){
            final Dialog dialog = new Dialog(mContext, R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.guide_dialog);
            RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rl_guide);
            // Only USER_MANUAL_LOGIN sets a background image; any other flag still shows the
            // dialog, with whatever the guide_dialog layout itself provides.
            switch (flag) {
                case USER_MANUAL_LOGIN:
                    rl.setBackgroundDrawable(mContext.getResources().getDrawable(
                            R.drawable.userguide_newcontent_all));
                    break;
                default:
                    break;
            }
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The flag is stored as soon as the dialog is shown, not when it is dismissed, so the
            // guide counts as seen even if the user never taps it.
            PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_MANUAL)
                    .saveBoolean(flag+"", true);
        }
    }
    
    
    public static void cleanUserManual(Context mContext) {
        PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_MANUAL)
        .saveBoolean(USER_MANUAL_LOGIN+"", false);
    }
}
