// Stand-in for the Xiaomi push SDK's heartbeat settings.
package com.xiaomi.f;

public class g {
    private static final long HEARTBEAT_INTERVAL = 5 * 60 * 1000L;

    /** The heartbeat interval in milliseconds. */
    public static long c() {
        return HEARTBEAT_INTERVAL;
    }
}
