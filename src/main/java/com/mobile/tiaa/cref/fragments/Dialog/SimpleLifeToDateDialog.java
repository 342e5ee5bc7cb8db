/*
 * Shows a life-to-date contributions dialog whose title and body come from setData or from the
 * saved instance state. Both strings are set in regular font on a custom layout. Tapping the close
 * button's parent view only dismisses the dialog; no tracking is sent. The dialog is registered
 * with TiaaCrefDataHandler and animated with the shared window style.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;

public class SimpleLifeToDateDialog extends DialogFragment {

	/**
	 * Assigned in onCreateDialog and used only to inflate the layout.
	 */
	LayoutInflater inflater;
	
	private String stringTitle;
	private String stringBody;

	@Override
	@NonNull
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		this.inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.life_to_date_contributions_dialog, null);
		TextView dialog_header = (TextView) view.findViewById(R.id.information_header_title);
		final TextView dialog_body = (TextView) view.findViewById(R.id.multi_asset_dialog_body_tv);
		dialog_header.setTypeface(MainActivity.appFont_regular);
		dialog_body.setTypeface(MainActivity.appFont_regular);

		// Restoring happens after inflation but before setText. When a bundle exists, the saved
		// strings replace any values passed to setData.
		if (savedInstanceState != null) {
			stringTitle = savedInstanceState.getString("stringTitle");
			stringBody = savedInstanceState.getString("stringBody");
		}
		dialog_body.setText(stringBody);
		dialog_header.setText(stringTitle);

		// The dismiss listener is attached to the close button's parent container, not to the
		// button view itself.
		ImageButton mClose = (ImageButton) view.findViewById(R.id.information_close_button);
		((View) mClose.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

		builder.setView(view);
		AlertDialog alertWindow = builder.create();
		// A tap outside the dialog dismisses it the same way the close container does.
		alertWindow.setCanceledOnTouchOutside(true);
		TiaaCrefDataHandler.getInstance().setAlertDialog(alertWindow);
		// The animation style is changed on the created window's attributes, so it must follow
		// builder.create().
		alertWindow.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;

		return alertWindow;
	}
	
	/**
	 * These values live in fields and are saved with the instance state. A fragment recreated by the
	 * system restores both.
	 */
	public void setData(String title,String body){
		stringTitle=title;
		stringBody=body;
	}

	/**
	 * The keys must match the ones onCreateDialog reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("stringTitle", stringTitle);
		outState.putString("stringBody", stringBody);
	}
	

}
