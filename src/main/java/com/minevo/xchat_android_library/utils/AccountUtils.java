/*
 * Parsing trims whitespace and maps null or malformed text to 0 instead of throwing, so a result
 * of 0 can also mean the input was missing.
 */
package com.minevo.xchat_android_library.utils;

import java.text.DecimalFormat;

/**
 * Conversions of account ids (IM accounts are uids written as decimal strings) and amounts.
 * Text that is not a number gives 0.
 */
public class AccountUtils {

    public static long parseLong(String account) {
        try {
            // For example, " 123 " gives 123, while "12a" gives 0. A value outside the long range
            // also throws NumberFormatException, so it gives 0 too.
            return Long.parseLong(account.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static long toLong(String account) {
        return parseLong(account);
    }

    public static long parseUid(String account) {
        return parseLong(account);
    }

    public static int toInteger(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            // The same rules apply within the int range; "3000000000" gives 0.
            return 0;
        }
    }

    /**
     * An amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String format(double amount) {
        // DecimalFormat uses the default locale's decimal separator and HALF_EVEN rounding, so
        // 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(amount);
    }
}
