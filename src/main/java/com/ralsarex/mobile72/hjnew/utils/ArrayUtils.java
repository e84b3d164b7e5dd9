/*
 * Returns the first element of a list, or null when the list is null or empty.
 */
package com.ralsarex.mobile72.hjnew.utils;

import java.util.List;

public class ArrayUtils {

    public static <T> T first(List<T> array) {
        return (array != null && array.size() != 0) ? array.get(0) : null;
    }

}
