package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;

/**
 * An uploaded chat attachment, bound by gson from the upload reply: "url" is where it can be
 * fetched.
 */
public class Attachment extends BaseData {

    private static final long serialVersionUID = 6934151318569786339L;

    public String url;
}
