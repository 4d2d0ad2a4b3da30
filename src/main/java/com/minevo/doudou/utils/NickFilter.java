/*
 * One-line nick cleanup: "a\r\n\tb " becomes "a b", because each run of breaks and tabs collapses
 * to one space.
 */
package com.minevo.doudou.utils;

/**
 * Makes a nick fit one line: line breaks and tabs become spaces, the ends are trimmed; null gives "".
 */
public class NickFilter {

    public static String filter(String nick) {
        return nick == null ? "" : nick.replaceAll("[\\r\\n\\t]+", " ").trim();
    }
}
