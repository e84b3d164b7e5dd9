/*
 * Wraps an exception in a BaseData, so a failure can be passed wherever a data result is expected;
 * the exception is fixed at construction.
 */
package com.ralsarex.mobile72.hjnew.data;

public class ErrorData extends BaseData {

    private static final long serialVersionUID = 3926401401041911327L;

    private Exception mException;

    public ErrorData(Exception e) {
        mException = e;
    }

    public Exception getException() {
        return mException;
    }

}
