/*
 * Builds avatar image URLs on the host returned by Consts.host, port 8082. A size folder (small,
 * mid, big or src) is chosen, and the file is named after either the account name or the numeric
 * user id, followed by ".jpg". Each getter exists in a String overload and a long overload that
 * differ only in how that file name is produced.
 */
package com.ralsarex.mobile72.hjnew.utils;

import com.ralsarex.mobile72.hjnew.Consts;

public class AvatarUrlUtils {

    /**
     * These suffix constants name the same size files as the folders the builders below use.
     */
    public static final String OPTION_SMALL = "/small.jpg";
    public static final String OPTION_MIDDLE = "/mid.jpg";
    public static final String OPTION_LARGE = "/big.jpg";

    /**
     * 小头像
     * 
     * @param accountName
     */
    public static String getSmallAvatarUrl(String accountName) {
        // The account name is concatenated as given without encoding. For example, account "abc"
        // gives ".../upload/header/small/abc.jpg".
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/small/" + accountName + ".jpg";
    }

    /**
     * 中头像
     * 
     * @param accountName
     */
    public static String getMiddleAvatarUrl(String accountName) {
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/mid/" + accountName + ".jpg";
    }

    /**
     * 大头像
     * 
     * @param accountName
     */
    public static String getLargeAvatarUrl(String accountName) {
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/big/" + accountName + ".jpg";
    }


    /**
     * 原始大小
     * 
     * @param userid
     */
    public static String getSrcAvatarUrl(long userid) {
        // A long id is written in decimal. For example, 42 gives ".../upload/header/src/42.jpg",
        // the same URL as the String overload would build for "42".
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/src/" + userid +".jpg";
    }
    
    /**
     * 原始大小
     * 
     * @param accountName
     */
    public static String getSrcAvatarUrl(String accountName) {
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/src/" + accountName + ".jpg";
    }
    
    /**
     * 小头像
     * 
     * @param userid
     */
    public static String getSmallAvatarUrl(long userid) {
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/small/" + userid + ".jpg";
    }

    /**
     * 中头像
     * 
     * @param userid
     */
    public static String getMiddleAvatarUrl(long userid) {
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/mid/" + userid + ".jpg";
    }

    /**
     * 大头像
     * 
     * @param userid
     */
    public static String getLargeAvatarUrl(long userid) {
        return "http://" + Consts.host("203.0.113.10") + ":8082/classSpace/upload/header/big/" + userid + ".jpg";
    }

}
