/*
 * Shows a preview of a given Products object in a single list container, under a "Your Portfolio"
 * header and a "Quick Preview" action bar. The products are passed in through getInstance and
 * stored by setMiniProducts before the view is built, because both the header balance and the
 * summary adapter read that field.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.landing.LandingSummaryAdapter;
import com.mobile.tiaa.cref.fragments.BaseOverallSingleContainerFragment;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.ProductAccBase;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;
import com.mobile.tiaa.cref.utils.ActionBarUtil;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

public class LandingPreviewFragment extends BaseOverallSingleContainerFragment {

    private Products mMiniProducts;
    private static final String HEADER_TEXT = "Your Portfolio";

    private void initHeader() {
        // The info button opens the same products information dialog as LandingFragment.
        setInfoClickListener(getInfoClickListener());
        setAccountHeader(HEADER_TEXT);
        setPortfolioBalance();
    }

    public View.OnClickListener getInfoClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InformationDialogFragment()
                        .setTitleResource(R.string.pducts_information_title)
                        .setMessageResource(R.string.pducts_information)
                        .show(getActivity().getSupportFragmentManager(), "profile_information");
            }
        };
    }

    public static LandingPreviewFragment getInstance(Products miniProducts) {
        return new LandingPreviewFragment().setMiniProducts(miniProducts);
    }

    private void setPortfolioBalance() {
        // A missing preview, or a null or empty total, shows "N/A"; otherwise the formatted total
        // gets a dollar sign in front.
        if (mMiniProducts != null && !NullChecker.isNullOrEmpty(mMiniProducts.getTotal())) {
            setAccountBalance("$" + Utils.priceWithDecimal(mMiniProducts.getTotal()));
        } else {
            setAccountBalance("N/A");
        }

    }

    @Override
    public RecyclerView.Adapter getRecyclerViewAdapter() {
        // The summary adapter gets null as its second argument, and its chart, disclosure and
        // account click hooks are empty, so taps in the preview do nothing.
        return new LandingSummaryAdapter(mMiniProducts, null, mRecyclerView, getActivity()) {
            @Override
            protected void chartClicked(SelectionChoices mSelection) {

            }

            @Override
            protected void legalDisclosureClicked() {

            }

            @Override
            public void accountClicked(ProductAccBase mAccount) {

            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so the base view exists when the header and balance are
        // set.
        initHeader();
        return rootView;
    }

    /**
     * Returns this so getInstance can chain it. The value is read only when the view is created,
     * so it must be set before then.
     */
    public LandingPreviewFragment setMiniProducts(Products miniProducts) {
        this.mMiniProducts = miniProducts;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBarUtil.setNavigationalActionBar(getActivity(), "Quick Preview");
    }
}
