/*
 * Carries an edit type code and its Result in two public fields that callers set directly.
 */
package com.ralsarex.mobile72.hjnew.data;

public class EditFamiliarityNumResult extends BaseData {
    private static final long serialVersionUID = -8231097946043180199L;
    public int edittype;
    public Result result;
}
