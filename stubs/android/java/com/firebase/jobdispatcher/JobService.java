// Plain stand-in for Firebase JobDispatcher, not the real library: an Android Service with the
// two job callbacks, so the manifest can declare MyJobService as a service.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
