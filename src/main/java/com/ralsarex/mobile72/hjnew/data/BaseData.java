/*
 * Common serializable parent for the data classes; its toString simply uses Object's.
 */
package com.ralsarex.mobile72.hjnew.data;

import java.io.Serializable;

public class BaseData implements Serializable{
    private static final long serialVersionUID = -3315314175507739235L;

    @Override
    public String toString(){
        return super.toString();
    }
}
