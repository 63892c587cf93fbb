/*
 * Registers one persisted periodic job with the system. On each run it hands the job parameters to
 * JobLogCallback as a handler message and ends the job at once.
 */
package com.nx.main.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import engine.core.main.service.JobLogCallback;

/**
 * A periodic job that brings the app's process back; each run is handled by JobLogCallback.
 */
public class JobSchedulerService extends JobService {

    public Handler mJobHandler = new Handler(new JobLogCallback(this));

    /**
     * Schedules the periodic job (15 minutes is the shortest period the system allows).
     */
    public static void schedule(Context context) {
        // The fixed job id 1 means scheduling again replaces the existing job rather than adding
        // one; setPersisted keeps it across reboots and needs the RECEIVE_BOOT_COMPLETED
        // permission.
        JobInfo info = new JobInfo.Builder(1, new ComponentName(context, JobSchedulerService.class))
                .setPeriodic(15 * 60 * 1000L)
                .setPersisted(true)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(info);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        mJobHandler.sendMessage(Message.obtain(mJobHandler, 1, params));
        // JobLogCallback only logs and never calls jobFinished, so no work stays open.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Drops any run message still queued; what=1 matches the message onStartJob sends.
        mJobHandler.removeMessages(1);
        return false;
    }
}
