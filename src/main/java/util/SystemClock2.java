/*
 * Shared singleton implementation of c_2 whose a() returns System.currentTimeMillis.
 */
package util;

import androidx.annotation.RecentlyNonNull;

import util.c_2;

public class SystemClock2 implements c_2 {
    public static final SystemClock2 INSTANCE = new SystemClock2();

    @RecentlyNonNull
    public static c_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public long a() {
        return System.currentTimeMillis();
    }
}
