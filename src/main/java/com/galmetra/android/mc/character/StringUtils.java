/*
 * Answers emptiness checks that never throw on null, e.g. isEmpty(" ") is false but isBlank(" ")
 * is true; both are true for null and "", and the not-variants simply negate them.
 */
package com.galmetra.android.mc.character;

/**
 * Null-safe string checks. "Blank" also counts a string of only whitespace, "empty" only a null or
 * zero-length one.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
