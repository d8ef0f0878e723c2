/*
 * Schedules one non-persisted JobScheduler job, id 1, that runs XMJobService after a delay, and
 * keeps a flag for whether one is pending. a(true) cancels any pending job and schedules a new one
 * aligned to the interval taken from g.c(). a(false) reschedules only when a job is already
 * scheduled, a() cancels, and b() reports the flag.
 */
package com.xiaomi.push.service.b;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.xiaomi.f.g;
import com.xiaomi.push.service.XMJobService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class c implements a.a_2 {

    Context context;
    JobScheduler jobScheduler;
    private boolean scheduled = false;

    c(Context context) {
        this.context = context;
        jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public void a() {
        scheduled = false;
        // Job id 1 is shared with schedule(long), so cancelling here removes whatever that method
        // scheduled.
        jobScheduler.cancel(1);
    }

    void schedule(long delay) {
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context.getPackageName(), XMJobService.class.getName()));
        builder.setMinimumLatency(delay);
        // Setting the minimum latency and the override deadline to the same value makes the job
        // due delay milliseconds from now, on any network.
        builder.setOverrideDeadline(delay);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(false);
        com.xiaomi.a.a.c.c.c("schedule Job = " + builder.build().getId() + " in " + delay);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public void a(boolean reset) {
        if (reset || scheduled) {
            long interval = g.c();
            // Example: an interval of 300000 and an elapsedRealtime of 1000000 give 1000000 %
            // 300000 = 100000, so the delay becomes 200000.
            if (reset) {
                a();
                // align the next run to the interval boundary
                interval -= SystemClock.elapsedRealtime() % interval;
            }
            scheduled = true;
            schedule(interval);
        }
    }

    @Override
    public boolean b() {
        return scheduled;
    }
}
