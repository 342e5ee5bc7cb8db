/*
 * Shows an instructions dialog whose body comes from one of two HTML string resources. The flag
 * set through setTransactionForProcessing chooses which one, and it must be set before the view is
 * created. The HTML is rendered with a ListTagHandler, and the title bar is removed. onStart
 * widens the dialog to 90 percent of the display and lets an outside tap cancel it.
 */
package com.mobile.tiaa.cref.fragments.Communications;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.utils.ListTagHandler;
import com.mobile.tiaa.cref.utils.Utils;

public class CommunicationsUploadInstructionsDialog extends DialogFragment
{

	private RelativeLayout mBaseLayout;
	/**
	 * Defaults to true, which selects the file-share text; false selects the document-upload text.
	 * It is read only in onCreateView, so changing it later does not alter a view already built.
	 */
	private boolean mTransactionForProcessing = true;

	public CommunicationsUploadInstructionsDialog()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.communications_upload_instructions_layout, container, false);
		mBaseLayout = (RelativeLayout) view.findViewById(R.id.dialog_base_layout);
		TextView mHeader = (TextView) view.findViewById(R.id.upload_instn_header);
		mHeader.setTypeface(MainActivity.appFont_Bold);
		TextView mBody = (TextView) view.findViewById(R.id.upload_instn_body);
		mBody.setTypeface(MainActivity.appFont_medium);

		if (mTransactionForProcessing)
		{
			// getText keeps the resource's markup, String.valueOf turns it into a string for
			// Html.fromHtml, and the ListTagHandler receives the tags that fromHtml does not
			// handle itself.
			mBody.setText(Html.fromHtml(String.valueOf(getActivity().getResources().getText(R.string.upload_instructions_file_share)), null, new ListTagHandler()));
		}
		else
		{
			mBody.setText(Html.fromHtml(String.valueOf(getActivity().getResources().getText(R.string.upload_instructions_doc_upload)), null, new ListTagHandler()));
		}
		// Title removal has to happen before the window's content is set, as in the terms dialog.
		this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setStyle(DialogFragment.STYLE_NO_FRAME, getTheme());

		view.findViewById(R.id.close_btn).setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();

		if (dialog == null || mBaseLayout == null)
			return;

		// Same 90 percent rule as the terms dialog: a display 720 pixels wide gives a dialog 648
		// pixels wide.
		int dialogWidth = (int) ((((double) 90 / 100)) * dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth());
		ViewGroup.LayoutParams layoutParams = mBaseLayout.getLayoutParams();
		layoutParams.width = dialogWidth;

		mBaseLayout.setLayoutParams(layoutParams);
		Utils.sendAccessibilityEvent(getResources().getString(R.string.accessibilty_taptoback), getActivity());
		getDialog().setCanceledOnTouchOutside(true);
	}

	/**
	 * Call before the dialog is shown; see mTransactionForProcessing.
	 */
	public void setTransactionForProcessing(boolean transactionForProcessing)
	{
		this.mTransactionForProcessing = transactionForProcessing;
	}

}
