/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.ralsarex.mobile72.hjnew.skin;

public interface SkinListener {
}
