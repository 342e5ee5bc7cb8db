/*
 * Runs a session timeout clock for activities once the user logs in. notifyLoggedIN and
 * sessionRestartSuccess reset the elapsed total and start a CountDownTimer of T_PEAK ms ticking
 * every 30 s; each tick adds the wall-clock time since the last mark to mTimeElapsed and checks it
 * against the warning, notification and peak thresholds. A visible activity near expiry gets
 * onNearTimeOut, while a stopped one gets a system notification that opens MainActivity. Expiry
 * while stopped only sets sessionTimedOut, and onStart then finishes the logout. Session flags and
 * times are written to the saved-instance bundle and restored in onCreate.
 */
package com.mobile.tiaa.cref.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.NotificationCompat;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.Logger;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getName();

    public static final int NOTIFICATION_ID = 1024;
    private static final String NOTIFICATION_CHANNEL = "session";

    /**
     * Elapsed session time (in milliseconds) after which a pending notification is cancelled
     * instead of shown.
     */
    private static final int T_NOTIFICATION_SESSION = 1140000;

    /**
     * The time (in milliseconds) to wait before terminating a session
     */
    private static final int T_PEAK = 1200000;

    /**
     * Elapsed session time (in milliseconds) after which the warning that the session
     * is about to expire is shown.
     */
    private static final int T_SESSION = 960000;

    /**
     * 30 second timer ticks
     */
    private static final int T_ONE_MINUTE = 30000;

    /**
     * Bundle keys for the session state written by saveInstance and read back in onCreate.
     */
    private static final String ARG_LOGGED_IN = "is_logged_in";
    private static final String ARG_TIMER_IS_STOPPED = "is_stopped";
    private static final String ARG_TIME_ELAPSED = "time_elapsed";
    private static final String ARG_TIME_PREVIOUS = "time_previous";

    private boolean isStopped = false;
    private boolean sessionTimedOut = false;
    // time so far in total session
    private long mTimeElapsed = 0;
    // time at last timer start or tick
    private long mTimePrevious = 0;
    /**
     * Null when no session countdown is running; touch and the peak branch of onTimerTicker check
     * this before acting.
     */
    private TimeKeeper timer;

    private boolean loggedIN = false;
    /**
     * Lets repeated ticks while stopped post the notification only once; cleared by
     * cancelNotification or by a tick while the activity is visible.
     */
    private boolean isNotificationDisplayed = false;

    public static String APP_PACKAGE_NAME;

    private String logicalPageName;
    protected boolean mErrorLoadingIRest;

    private NotificationManager mNotificationManager;

    private void generateNotification(Context context, String message) {
        if (!isNotificationDisplayed) {
            isNotificationDisplayed = true;
            long when = System.currentTimeMillis();

            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String title = context.getString(R.string.app_name);

            Intent notificationIntent = new Intent(context, MainActivity.class);
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // From Android 8 a notification is shown only through a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, title, NotificationManager.IMPORTANCE_HIGH));
            }
            android.support.v4.app.NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL).setContentIntent(intent).setSmallIcon(R.drawable.ic_stat_notify).setAutoCancel(true).setContentTitle(title).setWhen(when).setContentText(message);

            Notification notification = builder.build();
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Sound and vibration are OR-ed into the built notification's defaults so flags
            // already set by the builder are kept.
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;

            mNotificationManager.notify(NOTIFICATION_ID, notification);

        } else {
            Logger.e(TAG, "Notification not displayed");
        }
    }

    private void killTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void saveInstance(Bundle bundle) {
        bundle.putBoolean(ARG_TIMER_IS_STOPPED, isStopped);
        bundle.putBoolean(ARG_LOGGED_IN, loggedIN);
        bundle.putLong(ARG_TIME_ELAPSED, mTimeElapsed);
        bundle.putLong(ARG_TIME_PREVIOUS, mTimePrevious);
    }

    /**
     * Start the internal timer kept for session timeout
     */
    private void startTimer() {
        // Marks the restart instant for the next delta; cancel followed by start restarts the full
        // T_PEAK countdown instead of resuming it.
        mTimePrevious = System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
            timer.start();
        } else {
            timer = new TimeKeeper(T_PEAK, T_ONE_MINUTE);
            timer.start();
        }
    }

    protected void cancelNotification() {
        Logger.e("Cancel", "notification");
        if (mNotificationManager != null) {
            isNotificationDisplayed = false;
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public boolean isLoggedIn() {
        return loggedIN;
    }

    public void notifyLoggedIN() {
        loggedIN = true;
        mTimeElapsed = 0; // reset time elapsed.
        startTimer();
    }

    /**
     * Clears the deferred-timeout and error flags before handing control to the subclass's
     * onLogout.
     */
    public void notifyLoggedOUT() {
        loggedIN = false;
        killTimer();
        sessionTimedOut = false;
        mErrorLoadingIRest = false;
        onLogout();
    }

    public abstract void onLogout();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isStopped = savedInstanceState.getBoolean(ARG_TIMER_IS_STOPPED, false);
            loggedIN = savedInstanceState.getBoolean(ARG_LOGGED_IN, false);
            mTimeElapsed = savedInstanceState.getLong(ARG_TIME_ELAPSED, 0);
            mTimePrevious = savedInstanceState.getLong(ARG_TIME_PREVIOUS, 0);

            // Only the countdown is recreated; mTimePrevious keeps its saved value, so the first
            // tick also adds the time between saving and recreation to mTimeElapsed.
            if (loggedIN) {
                timer = new TimeKeeper(T_PEAK, T_ONE_MINUTE);
                timer.start();
            }
        }
        APP_PACKAGE_NAME = getApplicationContext().getPackageName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();

        }
        timer = null;
    }

    public abstract void onNearTimeOut();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        saveInstance(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStopped = false;
        // A timeout that arrived while stopped is completed here: the session is ended and the
        // session notification removed.
        if (sessionTimedOut) {
            sessionTimedOut = false;
            timer = null;
            loggedIN = false;
            onLogout();
            cancelNotification();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStopped = true;
    }

    /**
     * Called when a full T_PEAK countdown runs out with no restart from touch or login.
     */
    void onTimerFinished() {
        if (isStopped) {
            sessionTimedOut = true; // cannot kill timer at this point, do in onStart
            return;
        }
        timer = null;
        killTimer();
        notifyLoggedOUT();
    }

    void onTimerTicker() {
        // Example with the defaults: at 17 min elapsed a visible activity gets onNearTimeOut and a
        // stopped one the notification; at 19.5 min a stopped one has it cancelled; past 20 min
        // the session ends.
        mTimeElapsed += (System.currentTimeMillis() - mTimePrevious);
        mTimePrevious = System.currentTimeMillis();

        if (mTimeElapsed > T_SESSION && mTimeElapsed < T_PEAK) {
            if (isStopped) {
                if (mTimeElapsed > T_NOTIFICATION_SESSION)
                    cancelNotification();
                else
                    generateNotification(this, "Session is about to expire, click to resume");
            } else {
                isNotificationDisplayed = false;
                onNearTimeOut();
            }
        } else if (mTimeElapsed > T_PEAK) {
            // When visible, notifyLoggedOUT kills the timer, so the block below runs only for a
            // stopped activity: it halts the countdown and defers logout to onStart through
            // sessionTimedOut.
            if (!isStopped) {
                notifyLoggedOUT();
            }
            if (timer != null) {
                timer.cancel();
                cancelNotification();
                sessionTimedOut = true;
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        touch();
    }

    public class TimeKeeper extends CountDownTimer {
        public TimeKeeper(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            onTimerFinished();
        }

        public void onTick(long millisUntilFinished) {
            onTimerTicker();
        }
    }

    /**
     * Resets the elapsed total and restarts the countdown, so warning thresholds count again from
     * this point.
     */
    public void sessionRestartSuccess() {
        Logger.v(TAG, "Session Restart Success");
        mTimeElapsed = 0;

        if (timer != null)
            timer.cancel();

        startTimer();

    }

    public void setLoggedIn(boolean loggedIN) {
        this.loggedIN = loggedIN;
    }

    /**
     * User activity restarts the countdown but does not reset mTimeElapsed: the time since the
     * last mark is added first, so thresholds still count from login or the last
     * sessionRestartSuccess.
     */
    public void touch() {
        if (timer != null) {
            mTimeElapsed += (System.currentTimeMillis() - mTimePrevious);
            timer.cancel();
            startTimer();
        }
    }

}
