/*
 * Displays a static error screen by inflating a fixed layout, with no data binding or listeners.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;

public class ErrorLoadingFragment extends BaseFragment
{
	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container,
							 final @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_error_loading, container, false);
	}
}
