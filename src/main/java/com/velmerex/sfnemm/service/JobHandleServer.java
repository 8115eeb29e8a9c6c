package com.velmerex.sfnemm.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.velmerex.sfnemm.until.App;

/**
 * The keep-alive job: started with startService, it schedules itself with the JobScheduler every
 * 15 minutes (the shortest period the system allows), and each run starts NotificationService and
 * RemoteService again when either is not running.
 */
public class JobHandleServer extends JobService {
    private static final int JOB_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, JobHandleServer.class))
                .setPeriodic(15 * 60 * 1000L)
                .build());
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!App.isServiceRunning(NotificationService.class)) {
            startService(new Intent(this, NotificationService.class));
        }
        if (!App.isServiceRunning(RemoteService.class)) {
            startService(new Intent(this, RemoteService.class));
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
