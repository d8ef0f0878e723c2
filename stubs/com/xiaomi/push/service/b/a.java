// Stand-in for the Xiaomi push service's keep-alive scheduling: one scheduler for the process,
// the JobScheduler one (c).
package com.xiaomi.push.service.b;

import android.content.Context;

public class a {
    private static a_2 sScheduler;

    public static synchronized a_2 a(Context context) {
        if (sScheduler == null) {
            sScheduler = new c(context.getApplicationContext());
        }
        return sScheduler;
    }

    public interface a_2 {
        /** Cancels the keep-alive job. */
        void a();

        /** Schedules the keep-alive job; reset restarts it at the next interval boundary. */
        void a(boolean reset);

        /** Whether a job is pending. */
        boolean b();
    }
}
