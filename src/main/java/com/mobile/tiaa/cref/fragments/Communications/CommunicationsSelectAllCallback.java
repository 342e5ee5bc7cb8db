/*
 * Single-method callback interface for reacting to a select-all click.
 */
package com.mobile.tiaa.cref.fragments.Communications;

public interface CommunicationsSelectAllCallback {
    public void selectAllClicked();
}
