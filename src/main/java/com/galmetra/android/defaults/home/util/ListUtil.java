/*
 * Two static checks over any raw List, where isNotEmptyList is the exact negation of isEmptyList,
 * so both give the same answer for null.
 */
package com.galmetra.android.defaults.home.util;

import java.util.List;

/**
 * Null-safe list checks: a null list counts as empty.
 */
public class ListUtil {

    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmptyList(List list) {
        return !isEmptyList(list);
    }
}
