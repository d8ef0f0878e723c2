// Stand-in for the Xiaomi push SDK's logger.
package com.xiaomi.a.a.c;

import android.util.Log;

public class c {
    public static void c(String message) {
        Log.i("MiPush", message);
    }
}
