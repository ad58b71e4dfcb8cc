/*
 * Offers two ways to schedule the same 15-minute check. setJobScheduler registers a periodic job
 * run by GPSJobService. setAlarmManager registers an inexact repeating alarm that starts
 * GPSService directly. Neither method cancels what the other one scheduled.
 */
package com.veltetra.seif.controller.servicios;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the periodic check that keeps GPSService running: a GPSJobService job, or before
 * Lollipop an alarm that starts GPSService itself (which stops again without a session).
 */
public class GPSManager {

    /**
     * A fixed job id, so scheduling again with the same id replaces the earlier periodic job
     * instead of adding a second one.
     */
    private static final int JOB_ID = 1521;
    /**
     * 15 minutes is 900000 ms, and both the job period and the alarm interval use it.
     */
    private static final long INTERVALO = TimeUnit.MINUTES.toMillis(15);

    public void setJobScheduler(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, GPSJobService.class))
                .setPeriodic(INTERVALO)
                .build();
        jobScheduler.schedule(jobInfo);
    }

    public void setAlarmManager(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, new Intent(context, GPSService.class), 0);
        // The alarm first fires one interval from now on the elapsed-realtime clock, waking the
        // device. Because it is inexact, the system may shift or batch the firings.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + INTERVALO, INTERVALO, pendingIntent);
    }
}
