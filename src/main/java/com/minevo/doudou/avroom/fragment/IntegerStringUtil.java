/*
 * Converts an int to its decimal text form with String.valueOf.
 */
package com.minevo.doudou.avroom.fragment;

public class IntegerStringUtil {

    public static String intToString(final int value) {
        String strValue = String.valueOf(value);
        return strValue;
    }
}
