/*
 * Adds no behaviour of its own: view creation and resume both just call TouchIDBaseFragment, so
 * everything this screen does comes from that base class.
 */
package com.mobile.tiaa.cref.fragments.TouchId;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TouchEnrollFragment extends TouchIDBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
