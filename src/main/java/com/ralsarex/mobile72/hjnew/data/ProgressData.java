package com.ralsarex.mobile72.hjnew.data;

/**
 * Progress unit that Syncer publishes; it carries nothing yet.
 */
public class ProgressData extends BaseData {

    private static final long serialVersionUID = 2915478011409388061L;
}
