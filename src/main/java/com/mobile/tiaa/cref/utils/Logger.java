/*
 * Static pass-throughs to android.util.Log at verbose, debug and error level, each with and
 * without a throwable. String.valueOf turns a null message into the text "null", so Log never
 * receives a null message.
 */
package com.mobile.tiaa.cref.utils;

import android.util.Log;

/**
 * Log calls of the app, passed to android.util.Log.
 */
public class Logger {

    private Logger() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void v(String tag, String message, Throwable error) {
        Log.v(tag, String.valueOf(message), error);
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message, Throwable error) {
        Log.d(tag, String.valueOf(message), error);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
