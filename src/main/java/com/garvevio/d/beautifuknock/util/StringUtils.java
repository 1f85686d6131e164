/*
 * String helpers that accept null: null becomes "" or 0 instead of throwing.
 */
package com.garvevio.d.beautifuknock.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static String toString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static String addString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // null parts add nothing, so addString("a", null, 1) gives "a1".
            sb.append(toString(part));
        }
        return sb.toString();
    }

    public static String romoveSpace(String s) {
        // Only the ASCII space character is removed; tabs and other whitespace stay.
        return s == null ? "" : s.replace(" ", "");
    }

    public static int toInteger(String s) {
        try {
            // Null, blank, decimal or out-of-range input all give 0. " 7 " gives 7, and "12.5"
            // gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
