package com.ralsarex.mobile72.hjnew.data.listener;

/**
 * Told the outcome of an action together with the object it concerns.
 */
public interface BaseListener {
    void onResult(boolean successed, Object obj);
}
