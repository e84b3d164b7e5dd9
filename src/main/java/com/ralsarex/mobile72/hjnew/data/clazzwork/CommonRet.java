package com.ralsarex.mobile72.hjnew.data.clazzwork;

import com.ralsarex.mobile72.hjnew.data.BaseData;

/**
 * A class-work server reply as the group tasks build it: "code", "value" and the parsed "list".
 */
public class CommonRet<T> extends BaseData {

    private static final long serialVersionUID = 1785286427929961870L;

    public int code;

    public String value;

    public T list;
}
