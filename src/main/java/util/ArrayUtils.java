/*
 * Linear membership tests for int and object arrays. Both return false for a null or empty array.
 */
package util;

import androidx.annotation.RecentlyNonNull;

import app.launch.n_2;

public final class ArrayUtils {
    public static boolean containsInt(@RecentlyNonNull int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int i : array) {
            if (i == value) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean containsObject(@RecentlyNonNull T[] array, @RecentlyNonNull T value) {
        int arrayLength = array != null ? array.length : 0;
        int i = 0;
        while (true) {
            if (i >= arrayLength) {
                // A scan that finds no match ends with i at -1, so the return value checks i >= 0.
                i = -1;
                break;
            } else if (n_2.a(array[i], value)) {
                break;
            } else {
                i++;
            }
        }
        return i >= 0;
    }
}
