/*
 * A scheduled-job service that only writes a debug log line when a job starts.
 */
package com.pririvo.smartbrokersuiteIB;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";
    /**
     * Returning false reports the job as already finished, so the scheduler waits for no later
     * completion call.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
