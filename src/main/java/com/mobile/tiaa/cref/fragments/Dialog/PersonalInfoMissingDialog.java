/*
 * Shows a custom alert dialog about missing personal information. The dialog has a bold "Personal
 * Information" title and medium-weight text labels. Tapping the title container cancels the dialog
 * and reports a link-tracking click to SiteCatalyst. Tapping the change-address label replaces
 * this dialog with a ChangeAdressInfoDialogFragment. The built dialog is handed to the shared
 * TiaaCrefDataHandler before it is returned.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

public class PersonalInfoMissingDialog extends DialogFragment {
	/**
	 * Each call returns a new listener. It cancels the dialog first, then sends the errorclosed
	 * string under "tiaacref.prop.linktracking" as a click event.
	 */
	protected View.OnClickListener getCloseListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getDialog().cancel();
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("tiaacref.prop.linktracking", getResources()
						.getString(R.string.sitecatalyst_errorclosed));
				SiteCatalyst.getInstance().getDataForClick(null, data, false);
			}

		};
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(
				R.layout.personal_info_missing_dialog_layout, null);

		((RelativeLayout) view.findViewById(R.id.dialog_title_container))
				.setOnClickListener(getCloseListener());

		TextView tv = (TextView) view.findViewById(R.id.dialog_title_text);
		tv.setTypeface(MainActivity.appFont_Bold);
		tv.setText("Personal Information");
		
		 tv = (TextView) view.findViewById(R.id.contact_details_title);
		tv.setTypeface(MainActivity.appFont_Bold);
		 
		 tv = (TextView) view.findViewById(R.id.address_error_text);
		tv.setTypeface(MainActivity.appFont_medium);
		
		 tv = (TextView) view.findViewById(R.id.change_address_lbl);
		tv.setTypeface(MainActivity.appFont_medium);
		
		// The label first dismisses this dialog, then shows the address dialog under the tag
		// "Address_change". It uses the host activity's support fragment manager, so the new
		// dialog does not belong to the fragment being dismissed.
		view.findViewById(R.id.change_address_lbl).setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				dismiss();
				ChangeAdressInfoDialogFragment assetPopUp = new ChangeAdressInfoDialogFragment();
				assetPopUp.show(PersonalInfoMissingDialog.this.getActivity().getSupportFragmentManager(), "Address_change");

			}
		});

		builder.setView(view);
		AlertDialog alertWindow = builder.create();
		// A tap outside the dialog cancels it without sending the tracking event that the
		// title-container tap sends.
		alertWindow.setCanceledOnTouchOutside(true);
		Utils.sendAccessibilityEvent(
				getResources().getString(R.string.accessibilty_taptoclose),
				getActivity());
		// The same AlertDialog instance that is returned to the framework is registered with the
		// shared data handler.
		TiaaCrefDataHandler.getInstance().setAlertDialog(alertWindow);
		return alertWindow;
	}
}
