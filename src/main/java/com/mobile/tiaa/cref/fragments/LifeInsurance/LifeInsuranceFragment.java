/*
 * Shows the user's life insurance policies as a list under a header with the combined benefit and
 * an as-of date, all read from the shared TiaaCrefDataHandler singleton. The base class asks
 * getRecyclerViewAdapter for the list adapter, which wraps the policy summaries. onCreateView lets
 * the base class build the view first and then fills the header through initHeaders.
 */
package com.mobile.tiaa.cref.fragments.LifeInsurance;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.adapters.LifeInsuranceAdapter;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseOverallSingleContainerFragment;
import com.mobile.tiaa.cref.model.li.Li;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LifeInsuranceFragment extends BaseOverallSingleContainerFragment {

	@Override
	public RecyclerView.Adapter getRecyclerViewAdapter() {
		Li lif = TiaaCrefDataHandler.getInstance().getLifeInsurance();
		// When no life insurance data is loaded, a null adapter is handed back to the base class
		// instead of an empty list.
		if (lif == null)
			return null;
		return new LifeInsuranceAdapter(lif.getPoliciesSummaryResult().getPolicySummaryResult());
	}

	protected void initHeaders() {
		Li lif=TiaaCrefDataHandler.getInstance().getLifeInsurance();
		mAccountHeaderLayout.setHeaderText("Combined Benefit");
		// The balance shows "N/A" when there is no data or the total benefit is null or empty.
		if( lif!=null&&!NullChecker.isNullOrEmpty(lif.getTotalBenefit()))
			mAccountHeaderLayout.setBalanceText(Utils.priceWithDecimalandDollar(lif.getTotalBenefit()));
		else mAccountHeaderLayout.setBalanceText("N/A");
		mAccountHeaderLayout.setShowInformationButton(false);
		// Without data or an as-of date, the as-of text is never set here.
		if( lif!=null&&!NullChecker.isNullOrEmpty(lif.getasOfDate())) {
			String date = DateUtils.getStringDate(lif.getasOfDate(), new SimpleDateFormat("yyyy-MM-dd", Locale.US), true);
			// If the date conversion yields nothing, the text is cleared so a bare "as of " is
			// never shown.
			if (NullChecker.isNullOrEmpty(date))
				mAccountHeaderLayout.setAsOfDateText("");
			else
				mAccountHeaderLayout.setAsOfDateText(("as of " + date));
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Runs after super.onCreateView, once the base class has built the view that the header
		// belongs to.
		initHeaders();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		ActionBarUtil.setNavigationalActionBar(getActivity(), "Life Insurance");
	}
}
