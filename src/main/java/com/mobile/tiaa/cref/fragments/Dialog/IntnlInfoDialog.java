/*
 * Shows a fixed informational popup whose text comes entirely from its layout; it has no setters
 * and no saved state of its own. onCreateDialog styles the header and body fonts, announces the
 * tap-to-close hint and hands the AlertDialog to TiaaCrefDataHandler. onResume registers the
 * fragment with HierarchyManager and logs an analytics page view.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.HierarchyManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;

public class IntnlInfoDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.intnl_info_dialog_layout, null);

        TextView title =(TextView)view. findViewById(R.id.information_header_title);
        title.setTypeface(MainActivity.appFont_Bold);

        LinearLayout bodyContainer=(LinearLayout) view.findViewById(R.id.information_body_container);
        TextView childText;

        // Only direct children of the body container are styled, and only those whose class is
        // exactly TextView, so subclasses and nested views keep their layout fonts. A child with
        // any tag set becomes bold, and the rest become medium.
        for(int i=0;i <bodyContainer.getChildCount();i++){
            View child=bodyContainer.getChildAt(i);
            if(child.getClass().equals(TextView.class)){
                childText=(TextView)child;
                if(childText.getTag()!=null){
                    childText.setTypeface(MainActivity.appFont_Bold);
                }else {
                    childText.setTypeface(MainActivity.appFont_medium);
                }
            }

        }
        builder.setView(view);
        final AlertDialog alert=builder.create();
        alert.setCanceledOnTouchOutside(true);
        // Sent while the dialog is being built, before it is on screen.
        Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoclose), getActivity());
        TiaaCrefDataHandler.getInstance().setAlertDialog(alert);
        return alert;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState){
       // Only delegates to the base class; the visible content comes from onCreateDialog.
       return super.onCreateView(inflater,container,savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        HierarchyManager.getInstance().bootStrapFragment(this);
        SiteCatalyst.getInstance().trackState(SiteCatalyst.STATE.PAGE_VIEW, HierarchyManager.getInstance().collectDataforPageTag());
    }
}
