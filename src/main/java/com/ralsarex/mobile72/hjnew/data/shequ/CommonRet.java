package com.ralsarex.mobile72.hjnew.data.shequ;

import com.ralsarex.mobile72.hjnew.data.BaseData;

/**
 * A reply of the terminal and community APIs: "result", "desc" and the parsed payload.
 */
public class CommonRet<T> extends BaseData {

    private static final long serialVersionUID = -3986460683358563929L;

    public int result;

    public String desc;

    public T obj;
}
