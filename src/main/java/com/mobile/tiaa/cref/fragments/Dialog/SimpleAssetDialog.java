/*
 * Shows an information dialog whose title and body come from setData or from the saved instance
 * state. Each time the dialog is created, it reports a SiteCatalyst action built from the title.
 * Closing it through the close button's parent view reports a link-tracking event with the same
 * page values. The title and body are written to the instance state so a recreated fragment shows
 * the same text. The dialog is registered with TiaaCrefDataHandler and animated with the shared
 * window style.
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
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.HashMap;

public class SimpleAssetDialog extends DialogFragment {

	/**
	 * Assigned in onCreateDialog and used only there.
	 */
	LayoutInflater inflater;
	
	/**
	 * stringTitle must be non-null before onCreateDialog runs, because getPageValues calls replace
	 * on it.
	 */
	private String stringTitle;
	private String stringBody;
	
	/**
	 * Derives a page name from the title and prefixes it with the investment resource string. For
	 * example, "Fund-Name View" becomes "Fund Name View", then "Fund Name", then "Fund Name
	 * Overlay". A new map is built on every call, so callers may add keys to it.
	 */
	private HashMap<String, Object> getPageValues() {
		String title = stringTitle.replace("-", " ");
		title = title.replace(" View", "");
		String pageName = title + " Overlay";
		HashMap<String, Object> pageValues = new HashMap<String, Object>();
		pageValues.put("tiaacref.pagename", getActivity().getResources().getString(R.string.sitecatalyst_cac_investment)+pageName);	
		pageValues.put("tiaacref.evar.pagename", getActivity().getResources().getString(R.string.sitecatalyst_cac_investment)+pageName );
		pageValues.put("tiaacref.channel",   "Channel");
		pageValues.put("tiaacref.evar.sitesection",   "Channel" );
		pageValues.put("tiaacref.prop.sitesubsection",   getActivity().getResources().getString(R.string.sitecatalyst_cac_sitesection) );
		pageValues.put("tiaacref.prop.sitesectionlevel3",getActivity().getResources().getString(R.string.sitecatalyst_cac_investment)+pageName );
		pageValues.put("tiaacref.prop.sitesection.level2",getActivity().getResources().getString(R.string.sitecatalyst_cac_sitesection2) );
		// This key uses the same prefix with each ":" turned into ",", followed by the page name.
		pageValues.put("tiaacref.heirarchy2",getActivity().getResources().getString(R.string.sitecatalyst_cac_investment).replaceAll(":", ",")+pageName );		
		return pageValues;
	}
	
	/**
	 * Reports the page values as an action, not as a page state.
	 */
	private void trackPopup(){
		SiteCatalyst.getInstance().trackActionData(getPageValues());
	}

	@Override
	@NonNull
	@SuppressLint("InflateParams")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Restoring comes before the text is set and before tracking runs, so a recreated dialog
		// uses the saved title. When a bundle exists, it overrides any values from setData.
		if (savedInstanceState != null) {
			stringTitle = savedInstanceState.getString("stringTitle");
			stringBody = savedInstanceState.getString("stringBody");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		this.inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.simple_asset_dialog, null);
		TextView dialog_header = (TextView) view.findViewById(R.id.information_header_title);
		final TextView dialog_body = (TextView) view.findViewById(R.id.multi_asset_dialog_body_tv);
		dialog_header.setTypeface(MainActivity.appFont_regular);
		dialog_body.setTypeface(MainActivity.appFont_regular);

		dialog_body.setText(stringBody);
		dialog_header.setText(stringTitle);

		ImageButton mClose = (ImageButton) view.findViewById(R.id.information_close_button);
		((View) mClose.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close path sends the full page values plus the errorclosed link-tracking key
				// through trackLink, then dismisses.
				final HashMap<String, Object> values = getPageValues();
				values.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_errorclosed));		
				SiteCatalyst.getInstance().trackLink(values);
				dismiss();
			}

		});


		builder.setView(view);
		AlertDialog alertWindow = builder.create();
		// A tap outside the dialog dismisses it without the trackLink event that the close path
		// sends.
		alertWindow.setCanceledOnTouchOutside(true);
		TiaaCrefDataHandler.getInstance().setAlertDialog(alertWindow);
		alertWindow.getWindow().getAttributes().windowAnimations = R.style.windowAnimation;
		// This runs on every onCreateDialog, including after recreation, so each recreation is
		// reported again.
		trackPopup();
		// The title is concatenated into the accessibility text, so a null title produces the word
		// "null" in the message.
		Utils.sendAccessibilityEvent("More information about "+stringTitle+" dialog", getActivity());
		return alertWindow;
	}
	
	public void setData(String title,String body){
		stringTitle=title;
		stringBody=body;
	}

	/**
	 * The keys match the ones read at the start of onCreateDialog.
	 */
	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("stringTitle", stringTitle);
		outState.putString("stringBody", stringBody);
	}
	

}
