/*
 * Shows a registration-failure message in a custom alert dialog with a bold header and two
 * medium-weight messages. Any of three views closes it: the header container, the close button or
 * the header title. Each of these sends a SiteCatalyst link-tracking click before it cancels. The
 * dialog is registered with TiaaCrefDataHandler and given the shared window animation style.
 */
package com.mobile.tiaa.cref.fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;

import java.util.HashMap;

public class RegFailureErrorDialog extends DialogFragment {

	@Override
	@NonNull
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.reg_failure_dialog_layout, null);

		((RelativeLayout) view.findViewById(R.id.information_header_container))
				.setOnClickListener(getCloseListener());

		((ImageButton) view.findViewById(R.id.information_close_button))
				.setOnClickListener(getCloseListener());

		// The header title gets its own close listener too, so taps on the text close the dialog
		// even if the text consumes the touch.
		TextView tv = (TextView) view.findViewById(R.id.information_header_title);
		tv.setTypeface(MainActivity.appFont_Bold);
		tv.setOnClickListener(getCloseListener());

		tv = (TextView) view.findViewById(R.id.message_1);
		tv.setTypeface(MainActivity.appFont_medium);

		tv = (TextView) view.findViewById(R.id.message_2);
		tv.setTypeface(MainActivity.appFont_medium);

		builder.setView(view);
		AlertDialog alertWindow = builder.create();
		alertWindow.setCanceledOnTouchOutside(true);
		TiaaCrefDataHandler.getInstance().setAlertDialog(alertWindow);
		// The animation style is set on the created window's attributes, so it must come after
		// builder.create().
		alertWindow.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;

		return alertWindow;
	}

	/**
	 * Tracking is sent before cancel here, so the click is recorded even though the dialog closes
	 * right after.
	 */
	protected View.OnClickListener getCloseListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("tiaacref.prop.linktracking", getResources()
						.getString(R.string.sitecatalyst_errorclosed));
				SiteCatalyst.getInstance().getDataForClick(null, data, false);
				getDialog().cancel();
			}
		};
	}

	/**
	 * This only delegates, so dismissal behaves exactly as in DialogFragment.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

}
