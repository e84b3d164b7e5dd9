/*
 * Shared zero-length arrays, reusable because an empty array has no elements to change.
 */
package com.ralsarex.mobile72.hjnew.utils;

public interface EmptyInstance {

    public static final String[] EMPTY_STRINGS = new String[0];

    public static final Object[] EMPTY_ARRAY = new Object[0];
}
