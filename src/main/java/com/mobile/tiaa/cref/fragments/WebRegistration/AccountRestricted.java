/*
 * Shows the restricted-account screen. The base class builds the view, then onCreateView styles
 * the texts, turns phone numbers in the bottom text into links without underlines, and wires two
 * actions. The unlock button records an analytics click and opens the dialer with TEL already
 * filled in. The second bottom text opens a modal, and that modal's button pops this screen off
 * the back stack.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.fragments.Dialog.WebRegDialogFragment;
import com.mobile.tiaa.cref.fragments.Login.LoginBaseFragment;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.Logger;

public class AccountRestricted extends LoginBaseFragment {

	/**
	 * The number the unlock button passes to callPhoneNumber. It is static but not final, so any
	 * code in this class can reassign it.
	 */
	private static String TEL = "5555550100";
	private Button mUnlockButton;

	/**
	 * ACTION_DIAL only fills in the dialer, so no call permission is needed. If no app handles
	 * tel: URIs, the ActivityNotFoundException is logged and the user sees nothing.
	 */
	public void callPhoneNumber(String phoneNumber) {
		try
		{
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			startActivity(intent);
		}
		catch (ActivityNotFoundException ex)
		{
			Logger.v(this.getClass().getSimpleName(),"call cannot be completed ",ex);
		}
	}



	@Override
	protected int InnerFragmentName() {
		// The layout resource this screen supplies through the overridden InnerFragmentName.
		return R.layout.account_restricted_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// An inherited flag, set before super.onCreateView so it is already in place while the
		// base view is built.
		ANALYTICS_OVERRIDE_V2 = true;
		// Inflate the layout container
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// When the base class returns no view, the method returns at once, because every
		// findViewById below would otherwise throw a NullPointerException.
		if(v==null){
			return v;
		}

		TextView mHighText1 = (TextView) v.findViewById(R.id.high_textview1);
		TextView mHighText2 = (TextView) v.findViewById(R.id.high_textview2);
		TextView mHighText3 = (TextView) v.findViewById(R.id.high_textview3);
		TextView mTextViewBottom1 = (TextView) v.findViewById(R.id.text_view_bottom1);
		TextView mTextViewBottom2 = (TextView) v.findViewById(R.id.text_view_bottom2);

		mHighText1.setTypeface(MainActivity.appFont_Bold);
		mHighText2.setTypeface(MainActivity.appFont_regular);
		mHighText3.setTypeface(MainActivity.appFont_regular);
		mTextViewBottom1.setTypeface(MainActivity.appFont_regular);
		mTextViewBottom2.setTypeface(MainActivity.appFont_regular);
		// The second bottom text is coloured like a link and acts as one, opening the calling
		// modal instead of a URL.
		mTextViewBottom2.setTextColor(getResources().getColor(R.color.underline_blue));
		mTextViewBottom2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCallingOutsideModal();
			}
		});


		mUnlockButton = (Button) v.findViewById(R.id.unlock_button);
		mUnlockButton.setTypeface(MainActivity.appFont_Bold);
		mUnlockButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics click is recorded before the dialer opens, so it is still logged
				// when the dial fails.
				SiteCatalyst.getInstance().getDataForClickV2(mUnlockButton, null, true, false);
				callPhoneNumber(TEL);
			}
		});

		Linkify.addLinks(mTextViewBottom1, Linkify.PHONE_NUMBERS);
		// setText replaces the whole text with the HTML string. The Linkify call after it then
		// turns phone numbers in that new text into URLSpans, which stripUnderlines rewrites, so
		// these steps must run in this order.
		mTextViewBottom1.setText(Html.fromHtml(getResources().getString(R.string.account_restricted_modal)));
		mTextViewBottom1.setLinkTextColor(getResources().getColor(R.color.underline_blue));
		Linkify.addLinks(mTextViewBottom1, Linkify.PHONE_NUMBERS);
		adjustMargins(v);
		hideWarningText();
		hideElementsForAccountRestricted();
		// This must run after Linkify, because it only rewrites URLSpans that already exist.
		stripUnderlines(mTextViewBottom1);

		return v;
	}

	/**
	 * The cast relies on the TextView holding Spannable text. Each URLSpan is swapped for a
	 * URLSpanNoUnderline over the same range with the same URL, and setText applies the result.
	 */
	private void stripUnderlines(TextView textView) {
		Spannable s = (Spannable)textView.getText();
		URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
		for (URLSpan span: spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			s.setSpan(span, start, end, 0);
		}
		textView.setText(s);
	}

	/**
	 * Builds a mode-3 dialog. Its dismiss listener does nothing, and its single button pops the
	 * fragment back stack before dismissing the dialog.
	 */
	public void showCallingOutsideModal() {
		final WebRegDialogFragment dialog = (WebRegDialogFragment) new WebRegDialogFragment().setTitleText(getResources().getString(R.string.calling_out));
		dialog.setMode(3);
		dialog.setPositiveButtonText(getString(R.string.call_me_again_btn));
		dialog.setOnDismissListener(new WebRegDialogFragment.OnDismissListener() {
			@Override
			public void onActionDialogDismiss(WebRegDialogFragment f, boolean isPositiveClick) {
			}
		});
		dialog.hideButtonTextView(true);
		dialog.setButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
				dialog.dismiss();
			}
		});

		dialog.show(getActivity().getSupportFragmentManager(), "error");

	}

	/**
	 * Keeps URLSpan's click behaviour and link colour. After super sets up the paint, it only
	 * turns the underline off.
	 */
	private class URLSpanNoUnderline extends URLSpan {
		public URLSpanNoUnderline(String url) {
			super(url);
		}
		@Override public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
	}
}
