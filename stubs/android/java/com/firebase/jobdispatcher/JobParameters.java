// Plain stand-in for Firebase JobDispatcher, not the real library: the job handed to JobService.
package com.firebase.jobdispatcher;

public interface JobParameters {
}
