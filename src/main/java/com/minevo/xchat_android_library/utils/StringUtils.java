/*
 * Null-safe emptiness test and separator join.
 */
package com.minevo.xchat_android_library.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The items' text joined by the separator, e.g. [1, 2] and "," give "1,2".
     */
    public static String join(Iterable<?> items, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes before every item but the first, so one item gives no separator and
        // no items give "". A null item is written as "null".
        String sep = "";
        for (Object item : items) {
            sb.append(sep).append(item);
            sep = separator;
        }
        return sb.toString();
    }
}
