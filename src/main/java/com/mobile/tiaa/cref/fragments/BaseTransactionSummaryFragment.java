/*
 * Base for transaction summary tabs. It inflates a shared card layout, keeps references to its
 * parent layout and card view, and then calls the subclass hook populateList to fill the card. The
 * page title is fixed, and a shared "N/A" constant is provided for missing values.
 */
package com.mobile.tiaa.cref.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.application.BaseFragment;

public abstract class BaseTransactionSummaryFragment extends BaseFragment
{
	protected static final String NOT_AVAILABLE = "N/A";
	protected CardView mCardView;
	protected LinearLayout mLinearLayout;

	@Override
	public String getPageTitle()
	{
		return "Summary";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.transaction_detail_emp_cell, container, false);
		mLinearLayout = view.findViewById(R.id.parent_layout);
		mCardView = view.findViewById(R.id.transaction_detail_emp_cell_card_view);
		// Both fields are assigned before the hook runs, so populateList may use mLinearLayout as
		// well as mCardView.
		populateList(inflater, mCardView);
		return view;
	}

	/**
	 * Gets the same inflater so subclasses can inflate their rows into the card.
	 */
	protected abstract void populateList(LayoutInflater inflater, View cardView);
}
