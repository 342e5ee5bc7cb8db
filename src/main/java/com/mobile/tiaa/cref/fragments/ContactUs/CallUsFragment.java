/*
 * Call-us tab page. It inflates its layout and fills a RecyclerView using a
 * CallUsRecyclerViewAdapter built with no arguments, so the list shows whatever that adapter
 * supplies. The page title is a fixed string.
 */
package com.mobile.tiaa.cref.fragments.ContactUs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.CallUsRecyclerViewAdapter;
import com.mobile.tiaa.cref.application.BaseFragment;
import com.mobile.tiaa.cref.utils.Utils;

public class CallUsFragment extends BaseFragment
{

	@Nullable
	@Override
	public String getPageTitle()
	{
		// A fixed title that is not taken from a string resource.
		return "Call us";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_contact_us_call_us, container, false);
		final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.call_us_recycler_view);
		// Utils configures the RecyclerView before the adapter is attached.
		Utils.initRecyclerView(recyclerView, getActivity());
		final CallUsRecyclerViewAdapter callUsRecyclerViewAdapter = new CallUsRecyclerViewAdapter();
		recyclerView.setAdapter(callUsRecyclerViewAdapter);
		return view;
	}

}
