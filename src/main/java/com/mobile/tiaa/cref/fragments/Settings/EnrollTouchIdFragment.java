/*
 * Shows a switch that turns fingerprint sign-in on or off, set at creation from whether
 * BioMetricsManager reports the device as enrolled. Turning it on opens the touch enrollment
 * screen through MainActivity, unless the static mSkipThisTime flag is set, and logs an analytics
 * click. Turning it off clears the enrollment and logs a different click.
 */
package com.mobile.tiaa.cref.fragments.Settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.business.BioMetricsManager;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.ActionBarUtil;

public class EnrollTouchIdFragment extends BaseFragment
{
	/**
	 * Static, so it is shared by every instance; while true, the next switch-on skips opening the
	 * enrollment screen, and the listener then resets it to false.
	 */
	public static boolean mSkipThisTime;
	public static final String TITLE = "Fingerprint";
	SwitchCompat toucIdEnable;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.touchid_enroll_dialog, container, false);
		TextView lockTV = (TextView) view.findViewById(R.id.enabletouchtv);
		lockTV.setTypeface(MainActivity.appFont_medium);
		TextView contentTV = (TextView) view.findViewById(R.id.touchidinfotv);
		contentTV.setTypeface(MainActivity.appFont_medium);
		toucIdEnable = (SwitchCompat) view.findViewById(R.id.touch_toggle);
		TextView explianTouchID = (TextView) view.findViewById(R.id.touchidcontenttv);
		explianTouchID.setMovementMethod(new ScrollingMovementMethod());
		explianTouchID.setTypeface(MainActivity.appFont_regular);
		if(BioMetricsManager.getInstance().isSyvitecEnrolled(getActivity()))
		{
			toucIdEnable.setChecked(true);
		}
		else
		{
			toucIdEnable.setChecked(false);
		}

		toucIdEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
			{
				if(isChecked)
				{
					if(!mSkipThisTime)
					{
						((MainActivity)getActivity()).startTouchFragment(false);
					}
					SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.MENU, getActivity().getResources().getString(R.string.button_enablefinger), null);
					// Reset on every switch-on, so a skip applies to only one toggle.
					mSkipThisTime = false;
				}
				else
				{
					// Switching off clears the stored enrollment right away, with no confirmation
					// step.
					BioMetricsManager.getInstance().clearEnroll(getActivity());
					SiteCatalyst.getInstance().getDataSpecialActionsClick(SiteCatalyst.ACTION.MENU, getActivity().getResources().getString(R.string.button_disablefinger), null);
				}
			}
		});
		return view;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Calls showToolbar when the screen leaves the foreground.
		showToolbar();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ActionBarUtil.setNavigationalActionBar(getActivity(), TITLE);
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}
}
