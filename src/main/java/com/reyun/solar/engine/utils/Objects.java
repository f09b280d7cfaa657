/*
 * True only for a non-null string of at least one character; a string of spaces counts as not
 * empty.
 */
package com.reyun.solar.engine.utils;

public class Objects {
    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
