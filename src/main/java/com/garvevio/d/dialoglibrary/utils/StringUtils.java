package com.garvevio.d.dialoglibrary.utils;

/**
 * String checks of the dialog library.
 */
public class StringUtils {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
