/*
 * Shows the landing summary list and routes taps on its rows. The adapter built in getAdapter
 * hands account, disclosure and chart taps back to this fragment. A tapped account opens its
 * detail screen at once when the data handler already holds that product's data. Otherwise a fetch
 * is started with this fragment as listener, and onReceiveEventCallback opens the screen from the
 * response, reports errors and calls stopLoading. Most taps are also reported to SiteCatalyst with
 * a product-specific link-tracking value.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.landing.LandingSummaryAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.fragments.Dialog.LandingDisclosureDialogFragment;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.Brokerage;
import com.mobile.tiaa.cref.model.DepositAccount;
import com.mobile.tiaa.cref.model.External;
import com.mobile.tiaa.cref.model.MutualFund;
import com.mobile.tiaa.cref.model.ProductAccBase;
import com.mobile.tiaa.cref.model.Products;
import com.mobile.tiaa.cref.model.RHSP;
import com.mobile.tiaa.cref.model.Retirement;
import com.mobile.tiaa.cref.model.Trust;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.model.brokerage.BrokerageSummary;
import com.mobile.tiaa.cref.model.ia.IA;
import com.mobile.tiaa.cref.model.landing.SelectionChoices;
import com.mobile.tiaa.cref.model.li.Li;
import com.mobile.tiaa.cref.sitecatalyst.SiteCatalyst;
import com.mobile.tiaa.cref.utils.RecyclerViewUtils;
import com.mobile.tiaa.cref.utils.Utils;
import com.mobile.tiaa.cref.views.DeactivatableViewPager;

import java.util.HashMap;

public class LandingSummaryFragment extends BaseSummaryRecyclerFragment implements EventCallbackListener
{

    /**
     * Pager handed to the adapter; it is set through getInstance or setViewPager, or taken from
     * the parent LandingFragment in onCreateView.
     */
    private DeactivatableViewPager mViewPager;

    /**
     * Snapshot of the handler's products taken in onCreate; the adapter is built from this
     * reference, not from a fresh read of the handler.
     */
    private Products mProducts;

    /**
     * setViewPager returns the same instance, so the pager is attached before the fragment is
     * handed out.
     */
    public static LandingSummaryFragment getInstance(DeactivatableViewPager viewPager)
    {
        return new LandingSummaryFragment().setViewPager(viewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mProducts = TiaaCrefDataHandler.getInstance().getProducts();
    }

    @Override
    public String getPageTitle()
    {
        // Fixed title string for this page, not read from resources.
        return "Summary";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // When no pager was supplied, falls back to the parent LandingFragment's pager before
        // delegating to the base view creation; if there is no parent, or it is of another type,
        // mViewPager stays null and the adapter receives null.
        if (mViewPager == null)
        {
            Fragment parentFragmentNew = getParentFragment();
            if (parentFragmentNew != null && parentFragmentNew instanceof LandingFragment)
            {
                mViewPager = ((LandingFragment) parentFragmentNew).getViewPager();
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        // Applies the reduced-space layout to the recycler before the adapter is created around
        // it.
        RecyclerViewUtils.setReducedSpaceRecyclerLayout(mRecyclerView, getActivity());
        // Anonymous adapter subclass whose overrides route row, disclosure and chart taps to this
        // fragment.
        return new LandingSummaryAdapter(mProducts, mViewPager, mRecyclerView, getActivity())
        {

            @Override
            public void accountClicked(ProductAccBase productAccBase)
            {
                LandingSummaryFragment.this.accountClicked(productAccBase);
            }

            @Override
            protected void legalDisclosureClicked()
            {

                // Records the disclosure tap under the link-tracking key before the dialog is
                // shown.
                HashMap<String, String> siteDataHashMap = new HashMap<String, String>();

                siteDataHashMap.put("tiaacref.prop.linktracking", LandingSummaryFragment.this.getActivity().getResources().getString(R.string.sitecatalyst_legaldisclosure));
                SiteCatalyst.getInstance().getDataForClick(null, siteDataHashMap, false);

                // Builds the disclosure dialog from string resources; the cast recovers the
                // concrete dialog type from the chained setter's return value, and linkification
                // and scrolling are switched on only after show() has been called.
                LandingDisclosureDialogFragment disclosureDialogFragment = (LandingDisclosureDialogFragment) new LandingDisclosureDialogFragment().setTitleResource(R.string.app_disclosure_header).setMessageResource(R.string.app_disclosure_data);
                disclosureDialogFragment.show(LandingSummaryFragment.this.getActivity().getSupportFragmentManager(), "app_disclosure");
                disclosureDialogFragment.enableLinkification();
                disclosureDialogFragment.setEnableScroll();
            }

            @Override
            protected void chartClicked(SelectionChoices selectionChoices)
            {
                // Opens the pull-up chart for the chosen range; the chart fragment receives only
                // the year count from the selection.
                LandingSummaryFragment.this.initPullUpView(LandingPullUpChartFragment.getInstance(selectionChoices));
            }

        };
    }


    /**
     * Opens the detail screen for the tapped product. Each branch checks whether the data handler
     * already holds that product's data: if it does, the matching start method runs at once; if
     * not, an execute task is started with this fragment as listener, and the screen opens later
     * from onReceiveEventCallback. After the branches, the collected link-tracking value is
     * reported once.
     */
    private void accountClicked(ProductAccBase productAccBase)
    {

        // Filled by the matching branch below; the Brokerage branch adds no entry, so that click
        // is reported with an empty map.
        HashMap<String, String> siteDataHashMap = new HashMap<String, String>();
        //if product is disabled on the server we dont allow the user to see the account.
        if (!TiaaCrefDataHandler.getInstance().getGlobalConfigs().isProductEnabled(productAccBase.getClass()))
        {
            ((MainActivity) getActivity()).showErrorMessageDialog(R.string.error_message_product_disabled_message_body, R.string.error_message_product_disabled_title);
            // Returns before any fetch or tracking call, so a disabled product produces only the
            // error dialog.
            return;
        }
        // Branches are chosen by instanceof; a product matching none of these types reaches only
        // the tracking call, with an empty map.
        if (productAccBase instanceof Retirement)
        {
            if (TiaaCrefDataHandler.getInstance().getRetirement() == null)
            {
                executeRetirementTask(this);
            }
            else
            {
                startRetirementFragment(TiaaCrefDataHandler.getInstance().getRetirement());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_retirement));

        }
        else if (productAccBase instanceof Trust)
        {
            if (TiaaCrefDataHandler.getInstance().getTrust() == null)
            {
                executeTrustTask(this);
            }
            else
            {
                startTrustFragment(TiaaCrefDataHandler.getInstance().getTrust());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_trust));
        }
        else if (productAccBase instanceof External)
        {
            if (TiaaCrefDataHandler.getInstance().getExternal() == null)
            {
                executeExternalTask(this);
            }
            else
            {
                startExternalFragment(TiaaCrefDataHandler.getInstance().getExternal());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_external));
        }
        else if (productAccBase instanceof DepositAccount)
        {
            // With web-view banking on, the tapped summary item itself is passed to the screen and
            // neither the cached nor a fetched account is used; with it off, the usual
            // cache-or-fetch path applies.
            if (TiaaCrefDataHandler.getInstance().getGlobalConfigs().isUseWebViewBanking())
            {
                startDepositAccountFragment((DepositAccount) productAccBase);
            }
            else if (TiaaCrefDataHandler.getInstance().getDepositAccount() == null)
            {
                executeDepositAccountTask(this);
            }
            else
            {
                startDepositAccountFragment(TiaaCrefDataHandler.getInstance().getDepositAccount());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_depositaccount));

        }
        else if (productAccBase instanceof Brokerage)
        {
            // The brokerage screen opens from the GET_BROKERAGE callback below.
            executeBrokerageTask(this);
        }
        else if (productAccBase instanceof Li)
        {
            if (TiaaCrefDataHandler.getInstance().getLifeInsurance() == null)
            {
                executeLifeInsuranceTask(this);
            }
            else
            {
                startLifeInsuranceFragment(TiaaCrefDataHandler.getInstance().getLifeInsurance());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_lifeinsurancetaccount));
        }
        else if (productAccBase instanceof RHSP)
        {
            if (TiaaCrefDataHandler.getInstance().getRHSP() == null)
            {
                executeRHSPAccountTask(this);
            }
            else
            {
                startRHSPAccountFragment(TiaaCrefDataHandler.getInstance().getRHSP());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_rhsp));
        }
        else if (productAccBase instanceof MutualFund)
        {
            // Mutual fund accounts with a zero total are not clickable
            if (Utils.isAmountZero(productAccBase.getTotal()))
                return;
            // Only the mutual fund, immediate annuity and after-tax annuity fetches show the
            // loading indicator first; the other fetches in this method do not.
            if (TiaaCrefDataHandler.getInstance().getMutualFund() == null)
            {
                ((MainActivity) getActivity()).showLoading();
                executeMutualFundTask(this);
            }
            else
            {
                startMutualFundsFragment(TiaaCrefDataHandler.getInstance().getMutualFund());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_mutualfund));
        }
        else if (productAccBase instanceof IA)
        {
            if (TiaaCrefDataHandler.getInstance().getImmediateAnnuity() == null)
            {
                ((MainActivity) getActivity()).showLoading();
                executeInsuranceAnnuityTask(this);
            }
            else
            {
                startInsuranceAnnuityFragment(TiaaCrefDataHandler.getInstance().getImmediateAnnuity());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_immediateannuity));
        }
        else if (productAccBase instanceof AfterTaxAnnuity)
        {
            if (TiaaCrefDataHandler.getInstance().getATA() == null)
            {
                ((MainActivity) getActivity()).showLoading();
                executeAfterTaxAnnuityTask(this);
            }
            else
            {
                startATAFragment(TiaaCrefDataHandler.getInstance().getATA());
            }
            siteDataHashMap.put("tiaacref.prop.linktracking", getActivity().getResources().getString(R.string.sitecatalyst_ATA));

        }

        // Runs for every branch that reaches it, including the fetch paths, so tracking happens at
        // tap time rather than when data arrives; disabled products and zero-total mutual funds
        // returned earlier and are not reported.
        SiteCatalyst.getInstance().getDataForClick(null, siteDataHashMap, false);
    }

    /**
     * Handles responses for the fetches started in accountClicked; the request id selects both the
     * cast and the screen to open. Each response is cast without a type check, so every id must
     * deliver its matching model type.
     */
    @Override
    public void onReceiveEventCallback(HttpsConnectionManager.STATUS status, String error, Object response, REQUEST.REQ_ID eventType)
    {
        if (status == HttpsConnectionManager.STATUS.DID_SUCCEED)
        {
            // Only trust and mutual fund responses are stored in the data handler here, so later
            // taps on those two products take the cached path; the other responses just open their
            // screen.
            if (eventType == REQUEST.REQ_ID.GET_TRUST)
            {
                Trust trust = (Trust) response;
                TiaaCrefDataHandler.getInstance().setTrust(trust);
                startTrustFragment(trust);
            }
            else if (eventType == REQUEST.REQ_ID.GET_MF)
            {
                MutualFund mutualFund = (MutualFund) response;
                TiaaCrefDataHandler.getInstance().setMutualFund(mutualFund);
                startMutualFundsFragment(mutualFund);
            }
            else if (eventType == REQUEST.REQ_ID.GET_RET)
            {
                startRetirementFragment((Retirement) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_OTHER)
            {
                startExternalFragment((External) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_BANK)
            {
                startDepositAccountFragment((DepositAccount) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_LI)
            {
                startLifeInsuranceFragment((Li) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_RHSP)
            {
                startRHSPAccountFragment((RHSP) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_IA)
            {
                startInsuranceAnnuityFragment((IA) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_ATA)
            {
                startATAFragment((AfterTaxAnnuity) response);
            }
            else if (eventType == REQUEST.REQ_ID.GET_BROKERAGE)
            {
                // Brokerage screens always open through this path, because accountClicked has no
                // cached branch for brokerage.
                startBrokerageFragment((BrokerageSummary) response);
            }

        }
        else
        {
            // error happen
            Utils.handleGenericErrorResponse((MainActivity) getActivity(), status);
        }
        // Reached after success, after failure and for succeeded ids not listed above, so every
        // callback ends with stopLoading, including callbacks whose fetch did not call
        // showLoading.
        stopLoading();
    }

    /**
     * Returns this so it can be chained from getInstance; a pager set here takes precedence over
     * the parent lookup in onCreateView.
     */
    public LandingSummaryFragment setViewPager(DeactivatableViewPager viewPager)
    {
        mViewPager = viewPager;
        return this;
    }


}
