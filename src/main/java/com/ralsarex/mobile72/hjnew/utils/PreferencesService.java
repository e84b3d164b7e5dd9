/*
 * Reads and writes boolean notification and guide flags in the "notice" preference file through
 * PreferenceUtil. Instance methods use the context and log tag stored by the constructor, while
 * the overloads that take a Context use that argument instead. Both kinds use the same keys, so
 * either can read what the other wrote.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.content.Context;
import android.util.Log;

/**
 * 通知设置的SharedPreferences读写服务
 */
public class PreferencesService {
	public static final String PREFERENCE_NAME_NOTICE = "notice";
	public static final String PREFERENCE_KEY_NOTICE_SOUND="notifi_sound";
	public static final String PREFERENCE_KEY_NOTICE_SHAKE="notifi_shake";
	
	public static final String PREFERENCE_KEY_NEWS_PUSH="notifi_news";
	public static final String PREFERENCE_KEY_HELP="notifi_help";
	public static final String PREFERENCE_KEY_TASK="notifi_task";
	
	
	/**
	 * Static, so every instance shares the context of the most recently constructed one.
	 */
	private static Context mContext;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves whatever an
	 * earlier instance stored.
	 */
	private static String TAG;
	
	public PreferencesService(Context context){
		mContext = context;
	}
	
	public PreferencesService(Context context , String tags){
		mContext = context;
		TAG = tags;
	}
	public void saveSoundState(boolean isSound){
		PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_NOTICE).saveBoolean(PREFERENCE_KEY_NOTICE_SOUND, isSound);
		Log.e(TAG, "saveSoundState"+isSound );
	}
	
	public boolean getSoundState(){
		// Sound defaults to on when never saved; shake, news push, help, task and guide flags
		// default to off.
		boolean info =PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_NOTICE).getBoolean(PREFERENCE_KEY_NOTICE_SOUND, true);

		Log.e(TAG, "getSoundState"+info );
		return info;
	}
	
	public void saveShakeState(boolean isShake){
		PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_NOTICE).saveBoolean(PREFERENCE_KEY_NOTICE_SHAKE, isShake);
		Log.e(TAG, "saveShakeState"+isShake );
	}
	
	public boolean getShakeState(){
		boolean info =PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_NOTICE).getBoolean(PREFERENCE_KEY_NOTICE_SHAKE, false);
		Log.e(TAG, "getShakeState"+info );
		return info;
	}
	
	
	public void saveNewsPushState(boolean isPush){
		PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_NOTICE).saveBoolean(PREFERENCE_KEY_NEWS_PUSH, isPush);
		Log.e(TAG, "saveNewPushState    "+isPush );
	}
	
	public boolean getNewsPushState(){
		boolean info =PreferenceUtil.getInstance(mContext, PREFERENCE_NAME_NOTICE).getBoolean(PREFERENCE_KEY_NEWS_PUSH, false);
		Log.e(TAG, "getNewPush   "+info );
		return info;
	}

	public static void saveSoundState(Context c, boolean isSound){
		PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).saveBoolean(PREFERENCE_KEY_NOTICE_SOUND, isSound);
	}
	
	public static boolean getSoundState(Context c){
		boolean info =PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).getBoolean(PREFERENCE_KEY_NOTICE_SOUND, true);

		return info;
	}
	
    public static void saveShakeState(Context c, boolean isShake){
		PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).saveBoolean(PREFERENCE_KEY_NOTICE_SHAKE, isShake);
	}
    public boolean getShakeState(Context c){
		boolean info =PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).getBoolean(PREFERENCE_KEY_NOTICE_SHAKE, false);
		
		return info;
	}
    
    /**
     * Any key can be passed, so help flags share the notice file with the fixed keys; passing one
     * of the constants would overwrite that setting.
     */
    public void saveHelState(Context c, String key, boolean isHelp){
    	PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).saveBoolean(key, isHelp);
    }
    
    public boolean getHelpState(Context c, String key){
    	boolean info = PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).getBoolean(key, false);
    	return info;
    }
    
    public void saveTaskState(Context c, boolean isTask){
    	PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).saveBoolean(PREFERENCE_KEY_TASK, isTask);
    }
    
    public boolean getTaskState(Context c){
    	boolean info =PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).getBoolean(PREFERENCE_KEY_TASK, false);
		
		return info;
    	
    }
    
    /**第一次登陆时的新手指引*/
    public void saveFirstLoginGuideState(Context c, String key, boolean isFirstLogin){
    	// The key is prefixed, so key "home" is stored as "login_home" and cannot collide with the
    	// notifi_ keys.
    	PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).saveBoolean("login_"+key, isFirstLogin);
    }
    
    /**第一次登陆时的新手指引*/
    public boolean getFirstLoginGuideState(Context c, String key){
    	boolean info =PreferenceUtil.getInstance(c, PREFERENCE_NAME_NOTICE).getBoolean("login_"+key, false);
    	return info;
    }
}
