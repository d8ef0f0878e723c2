/*
 * Checks under Robolectric how the keep-alive job for XMJobService sits in JobScheduler: it is
 * pending once the app is up, its first run waits for the next multiple of the heartbeat interval
 * of elapsed realtime, and a reset, a no-reset call and a cancel each leave the expected pending
 * list.
 */
package com.xiaomi.push.service.b;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.SystemClock;

import com.belnorex.loan.AppTest;
import com.xiaomi.push.service.XMJobService;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KeepAliveTest extends AppTest {
    private static final long INTERVAL = com.xiaomi.f.g.c();

    private List<JobInfo> pending() {
        return ((JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void registeringAtStartSchedulesTheJobAtTheIntervalBoundary() {
        assertEquals(1, pending().size());
        JobInfo job = pending().get(0);
        assertEquals(XMJobService.class.getName(), job.getService().getClassName());
        // With a 300000 ms interval and elapsedRealtime at 1234567, the remainder is 34567, so the
        // job must wait 265433 ms.
        assertEquals(INTERVAL - SystemClock.elapsedRealtime() % INTERVAL, job.getMinLatencyMillis());
        assertTrue(a.a(app()).b());
    }

    @Test
    public void resetAlignsAndReplacesNoResetOnlyReschedulesAPendingJobCancelClears() {
        a.a(app()).a();
        assertEquals(0, pending().size());

        c scheduler = new c(app());
        scheduler.a(false);
        assertEquals("no reset and nothing pending: nothing scheduled", 0, pending().size());

        // Moves the clock off a boundary so that the aligned latency differs from the full
        // interval checked after the no-reset call.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1234567));
        scheduler.a(true);
        assertEquals(1, pending().size());
        assertEquals(INTERVAL - SystemClock.elapsedRealtime() % INTERVAL, pending().get(0).getMinLatencyMillis());

        scheduler.a(false);
        assertEquals(1, pending().size());
        // A no-reset call on a pending job drops the alignment and waits one whole interval.
        assertEquals(INTERVAL, pending().get(0).getMinLatencyMillis());

        scheduler.a();
        assertEquals(0, pending().size());
        assertFalse(scheduler.b());
    }
}
