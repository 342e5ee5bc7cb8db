/*
 * Runs a subclass's work in two steps through a new AsyncTask. doInBackgroundThread runs on a pool
 * thread, and postExecute runs on the main thread only after it returns. Anything the first step
 * produces must therefore reach the second through the subclass's own fields.
 */
package com.mobile.tiaa.cref.helpers;

import android.os.AsyncTask;

/**
 * Runs doInBackgroundThread on a background thread, then postExecute on the main thread.
 * Subclasses keep what the background part produced in their own fields.
 */
public abstract class UIBackThreadLoadHelper {

    public abstract void doInBackgroundThread();

    public abstract void postExecute();

    /** Starts the background part on the shared thread pool, so it does not wait behind requests. */
    public void start() {
        // Each call builds a fresh task, so start may be called again, and each call runs both
        // hooks once more.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                doInBackgroundThread();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                postExecute();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
