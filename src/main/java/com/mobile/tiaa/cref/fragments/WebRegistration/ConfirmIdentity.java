/*
 * Shows a choice between two identity confirmation options: two texts rendered from HTML strings
 * and two radio buttons. The buttons behave as one exclusive pair because each unchecks the other
 * in code, and the choice is stored in flow. The layout is inflated directly, without going
 * through the inherited InnerFragmentName.
 */
package com.mobile.tiaa.cref.fragments.WebRegistration;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.TabPagerAdapter;
import com.mobile.tiaa.cref.views.TIAAPagerSlidingTabStrip;

public class ConfirmIdentity extends ForgotBaseFragment {

	protected TextView mOptionone1;
	protected TextView mOptionone2;
	protected Button mContinue;
	protected TIAAPagerSlidingTabStrip mPagerSlidingTabStrip;
	protected TabPagerAdapter mTabPagerAdapter;
	RadioButton mRadioButton;
	RadioButton mRadioButton1;

	/**
	 * Starts at -1, meaning no choice has been made. Checking the first radio button sets it to 1,
	 * and checking the second sets it to 2.
	 */
	int flow = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.confirm_identity, container, false);
		mOptionone1 = (TextView) v.findViewById(R.id.optionone_text);
		mOptionone2 = (TextView) v.findViewById(R.id.optionone_text1);
		mContinue = (Button) v.findViewById(R.id.continue_button);
		mContinue.setTypeface(MainActivity.appFont_Bold);
		TextView emailText = (TextView) v.findViewById(R.id.tv_email_text);
		emailText.setTypeface(MainActivity.appFont_Bold);
		TextView emailText2 = (TextView) v.findViewById(R.id.tv_email_text2);
		emailText2.setTypeface(MainActivity.appFont_Bold);
		mOptionone1.setText(Html.fromHtml(getString(R.string.option1)));
		mOptionone2.setText(Html.fromHtml(getString(R.string.option2)));
		mRadioButton = (RadioButton) v.findViewById(R.id.radioButton);
		mRadioButton1 = (RadioButton) v.findViewById(R.id.radioButton1);

		// Unchecking the other button fires that button's listener with isChecked false. The guard
		// ignores that call, so the two listeners never bounce back and forth.
		mRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (isChecked) {
					mRadioButton1.setChecked(false);
					flow = 1;
				}
			}
		});
		// Mirrors the first listener, so the last button checked decides the value of flow.
		mRadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mRadioButton.setChecked(false);
					flow = 2;
				}
			}
		});
		mContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return v;
	}
}
