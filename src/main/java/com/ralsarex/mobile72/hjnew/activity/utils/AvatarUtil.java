/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralsarex.mobile72.hjnew.activity.utils;

public class AvatarUtil {
}
