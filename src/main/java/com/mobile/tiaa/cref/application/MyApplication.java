/*
 * Keeps the application context in a static field, set once in onCreate, for static helpers to
 * read through getContext.
 */
package com.mobile.tiaa.cref.application;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application. It keeps the application context for the classes that have no
 * activity at hand (fund list cache, mock responses, saved preferences).
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // The platform creates the Application before any activity, so screens see this set.
        sContext = getApplicationContext();
    }

    /**
     * Null until the application has been created.
     */
    public static Context getContext() {
        return sContext;
    }
}
