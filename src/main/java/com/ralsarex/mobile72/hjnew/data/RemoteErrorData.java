package com.ralsarex.mobile72.hjnew.data;

/**
 * The failure of a remote request, handed to listeners in place of the expected data.
 */
public class RemoteErrorData extends ErrorData {

    private static final long serialVersionUID = -4150872946337415067L;

    public RemoteErrorData(Exception e) {
        super(e);
    }
}
