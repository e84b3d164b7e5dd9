/*
 * Schedules or cancels a repeating wake-up alarm that starts PullService, with the interval chosen
 * from the account's rate type. Both methods build an equivalent PendingIntent (same request code,
 * same service intent), which is what lets stopAlarm and a later updateAlarm cancel an alarm set
 * earlier.
 */
package com.ralsarex.mobile72.hjnew.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralsarex.mobile72.hjnew.Consts;
import com.ralsarex.mobile72.hjnew.task.PullService;

/**
 * app后台响铃提示的检测更新点在这
 */
public class AppNewMsgAlarm implements Consts.RATE_SMSCOUNT_NOTICE{

    private static long MIN=1000*60;
    
    public static final int REQ_CODE=100;
    
    public static void updateAlarm(Context context, String accountname) {
        int rateType=SmsCountUtils.getinstance(context.getApplicationContext()).getRateType(accountname);
        
        // -1 marks "no interval": any rate type other than 0, 1 or 2 falls through the switch and
        // leads to cancelling the alarm. For example, type 1 gives 30 * 60,000 = 1,800,000 ms.
        long time=-1;
        switch (rateType ) {
            case 0:
                time=5*MIN;
                break;
            
            case 1:
                time=30*MIN;
                break;
                
            case 2:
                time=10*MIN;
                break;
        }
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent pullserviceIntent = new Intent(context, PullService.class);
        // FLAG_CANCEL_CURRENT drops any existing PendingIntent with this request code before
        // creating the new one.
        PendingIntent p = PendingIntent.getService(context, REQ_CODE, pullserviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        if(time!=-1){
            // The first trigger time is now, so the service starts right away and then repeats
            // every interval.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), time, p);
        } else {
            am.cancel(p);
        }
    }
    
    public static void stopAlarm(Context context){
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent pullserviceIntent = new Intent(context, PullService.class);
        PendingIntent p = PendingIntent.getService(context, REQ_CODE, pullserviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(p);
    }
    
}
