/*
 * Two nulls count as equal and a null hashes to 0, so the pair stays consistent.
 */
package com.belronor.android.framework.utils;

/**
 * Null-safe equality and hashing.
 */
public class ObjUtils {

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static int hashCode(Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
