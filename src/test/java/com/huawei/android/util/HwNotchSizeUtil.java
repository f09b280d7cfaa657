/*
 * Gives the reflective lookup in Utils a class to find in tests; the height it reports there is
 * 80.
 */
package com.huawei.android.util;

/**
 * Test double for Huawei's notch size call: width and height of the notch.
 */
public class HwNotchSizeUtil {
    public static int[] getNotchSize() {
        return new int[]{300, 80};
    }
}
