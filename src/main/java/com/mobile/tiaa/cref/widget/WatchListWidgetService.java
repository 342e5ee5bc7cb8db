/*
 * Gives the widget's list its row source: each adapter request gets a new StackRemoteViewsFactory
 * on the application context.
 */
package com.mobile.tiaa.cref.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;
import android.widget.RemoteViewsService.RemoteViewsFactory;

public class WatchListWidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new StackRemoteViewsFactory(this.getApplicationContext());
    }
}
