/*
 * Restarts GPSService from a periodic job, but only when SessionManager reports a login and
 * GPSService is not among the running services. All the work happens inside onStartJob, so the job
 * never keeps running after it returns.
 */
package com.veltetra.seif.controller.servicios;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.veltetra.seif.controller.APP.Util.SessionManager;

/**
 * Run by GPSManager's job: starts GPSService again while a user is logged in and it is not running.
 */
public class GPSJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if (new SessionManager(this).isLoggedIn() && !isGPSServiceRunning()) {
            GPSService.Companion.startService(this, "Foreground Service is running...");
        }
        // Returning false tells the scheduler the work ended here, so jobFinished never needs to
        // be called.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }

    /**
     * Walks every running service that ActivityManager reports and compares class names, returning
     * true at the first GPSService match.
     */
    private boolean isGPSServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GPSService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
