/*
 * Turns the snackbar library's EventListener into two abstract hooks. Both dismiss events, plain
 * and by replacement, call onDismissOrReplace, and both show events call onShowOrShown. The
 * onDismissed and onShown events are left empty, so subclasses implement only the two hooks.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.listeners.EventListener;

public abstract class CommunicationsSnackbarListener implements EventListener {
    public abstract void onDismissOrReplace();

    public abstract void onShowOrShown();

    @Override
    public void onDismiss(Snackbar snackbar) {
        onDismissOrReplace();
    }

    @Override
    public void onDismissByReplace(Snackbar snackbar) {
        onDismissOrReplace();
    }

    @Override
    public void onDismissed(Snackbar snackbar) {

    }

    @Override
    public void onShow(Snackbar snackbar) {
        onShowOrShown();
    }

    @Override
    public void onShowByReplace(Snackbar snackbar) {
        onShowOrShown();
    }

    @Override
    public void onShown(Snackbar snackbar) {

    }
}
