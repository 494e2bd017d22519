/*
 * Converts text decimal integers to an int array, for both an array and a List input. The input is
 * logged first, and elements keep their order.
 */
package com.galvizo.fleetexpert.garbage.util;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public class Util {
    private static String TAG = "Util";

    /**
     * Integer.parseInt throws NumberFormatException for any non-numeric or out-of-int-range
     * element, and it is not caught. An empty array gives an empty result.
     */
    public static int[] getIntFromStringArray(String[] array) {
        Log.d(TAG, "getIntFromStringArray " + Arrays.toString(array));
        int[] intArray = new int[array.length];
        int index = 0;
        for (String value : array) {
            intArray[index] = Integer.parseInt(value);
            index++;
        }
        return intArray;
    }

    /**
     * Same conversion for a List; the result length is the list size.
     */
    public static int[] getIntFromStringArray(List<String> array) {
        Log.d(TAG, "getIntFromStringArray " + array.toString());
        int[] intArray = new int[array.size()];
        int index = 0;
        for (String value : array) {
            intArray[index] = Integer.parseInt(value);
            index++;
        }
        return intArray;
    }
}
