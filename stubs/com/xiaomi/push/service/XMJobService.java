// Stand-in for the Xiaomi push service's job service: each keep-alive run would send a heartbeat
// to Xiaomi's server, which can't be reached; it logs the run and reschedules the job.
package com.xiaomi.push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.xiaomi.push.service.b.a;

public class XMJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        com.xiaomi.a.a.c.c.c("keep-alive job " + params.getJobId());
        a.a(this).a(false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
