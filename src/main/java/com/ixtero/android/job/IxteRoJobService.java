/*
 * Logs the start and stop of each JobScheduler job under the JobCore tag and does no work. Both
 * callbacks return false, so the system treats each job as already finished and does not
 * reschedule a stopped job.
 */
package com.ixtero.android.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build.VERSION_CODES;

import com.ixtero.android.log.LogWrapper;

/**
 * JobScheduler服务
 */
@TargetApi(VERSION_CODES.LOLLIPOP)
public class IxteRoJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        LogWrapper.info("JobCore", "onStartJob " + params.getJobId());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        LogWrapper.info("JobCore", "onStopJob " + params.getJobId());
        return false;
    }
}
