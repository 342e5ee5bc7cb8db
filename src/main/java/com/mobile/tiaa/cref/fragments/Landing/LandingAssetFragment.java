/*
 * Shows the "Asset Class" landing page: a recycler list of asset classes backed by
 * AssetClassWithChartAdapter. Data comes from the holding products kept in TiaaCrefDataHandler. If
 * those are missing at creation, the fragment starts the CAC request with itself as listener and
 * shows a loading card until onReceiveEventCallback arrives. The response is stored in the handler
 * and pushed to the adapter, and AssetDataCallback is told whether an error occurred. Selecting an
 * asset class opens LandingAssetPullUpFragment, the brokerage toggle swaps in lists from
 * LandingAssetHelper, and refresh re-requests the data behind the activity's loading indicator.
 */
package com.mobile.tiaa.cref.fragments.Landing;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.adapters.landing.AssetClassWithChartAdapter;
import com.mobile.tiaa.cref.business.REQUEST;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.BaseSummaryRecyclerFragment;
import com.mobile.tiaa.cref.fragments.Dialog.HoldingAndInvestmentSelectionDialogFragment;
import com.mobile.tiaa.cref.fragments.Dialog.SimpleAssetDialog;
import com.mobile.tiaa.cref.helpers.LandingAssetHelper;
import com.mobile.tiaa.cref.io.EventCallbackListener;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.model.HoldingProducts;

import java.util.ArrayList;

public class LandingAssetFragment extends BaseSummaryRecyclerFragment implements EventCallbackListener, AssetClassWithChartAdapter.AssetSelectionCallback
{

    /**
     * Set through getInstance or setCallback and held only in this field, not in arguments or
     * saved state.
     */
    private AssetDataCallback mAssetDataCallback;
    private CardView mLoadingCard;
    /**
     * True only between refresh and the next response.
     */
    private boolean mIsLoadingData;
    /**
     * Becomes false on the first refresh. Together with mIsLoadingData, it decides whether a
     * response must stop the activity's loading indicator.
     */
    private boolean mInitialLoad = true;

    private void updateData(final boolean pIsBrokerage, AssetClassWithChartAdapter pAdapter)
    {
        // A null result from the helper is replaced by an empty list, so the adapter is cleared
        // rather than given null.
        ArrayList<AssetClassesCAC> assets = LandingAssetHelper.getInstance().getAssetClasses(pIsBrokerage);
        if (assets == null)
        {
            assets = new ArrayList<>();
        }
        if (pAdapter != null)
        {
            pAdapter.setData(assets);
        }
    }

    public static LandingAssetFragment getInstance(final AssetDataCallback pAssetDataCallback)
    {
        return new LandingAssetFragment().setCallback(pAssetDataCallback);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The request is made if either the holding products or their asset classes are missing.
        if ((TiaaCrefDataHandler.getInstance().getHoldingProducts() == null) || (TiaaCrefDataHandler.getInstance()
                .getHoldingProducts().getAssetClasses() == null))
        {
            //It is possible to get into this fragment without having the asset class
            //to handle that we make the call here if they are null
            excecuteCACCall(this);
        }

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null)
        {

            mLoadingCard = (CardView) view.findViewById(R.id.loading_card);
            TextView loadingText = (TextView) view.findViewById(R.id.loading_info);
            loadingText.setText(getActivity().getResources().getString(R.string.cac_loading));

            // The card is shown only when there are no holding products at all.
            if (TiaaCrefDataHandler.getInstance().getHoldingProducts() == null)
            {
                mLoadingCard.setVisibility(View.VISIBLE);
            }
            else
            {
                mLoadingCard.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    protected RecyclerView.Adapter getAdapter()
    {
        //We need to tell the adapter when the user selects an asset class so it can
        //open up the pull up view
        AssetClassWithChartAdapter adapter = new AssetClassWithChartAdapter((MainActivity) getActivity(), this)
        {
            @Override
            public void assetClassSelectedForPullUp(final AssetClassesCAC pAssetClass, final HoldingAndInvestmentSelectionDialogFragment.HoldingAndInvestmentDialogCallback callback)
            {
                // Each selection opens a new pull-up built from the chosen class and the dialog
                // callback.
                initPullUpView(LandingAssetPullUpFragment.getInstance(pAssetClass, callback));
            }
        };

        //We may already have the data so if we do have it we can go ahead and show it here
        if ((TiaaCrefDataHandler.getInstance().getHoldingProducts() != null) && (TiaaCrefDataHandler.getInstance()
                .getHoldingProducts().getAssetClasses() != null))
        {
            // Without data here, the list starts empty and is filled by onReceiveEventCallback.
            adapter.setData(TiaaCrefDataHandler.getInstance().getHoldingProducts().getAssetClasses());
        }

        return adapter;
    }

    @Override
    public void onButtonChecked(final boolean pIsBrokerage)
    {

        if (mAdapter != null)
        {
            // Swaps in the brokerage or non-brokerage list, and passing NO_POSITION resets every
            // item with none kept.
            updateData(pIsBrokerage, (AssetClassWithChartAdapter) mAdapter);
            ((AssetClassWithChartAdapter) mAdapter).resetEverythingExcept(RecyclerView.NO_POSITION);
            //We need to make sure to reset the data after it in case they go in and out and then reselect
            //the same asset class. Call it here so they will see the change right away

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getFragment()
    {
        return this;
    }

    @Override
    public String getPageTitle()
    {
        return "Asset Class";
    }

    @Override
    public void multiAssetSelected()
    {
        SimpleAssetDialog multiAssetDialog = new SimpleAssetDialog();
        multiAssetDialog.setData("Multi-Asset", getResources().getString(R.string.multi_asset_body));
        multiAssetDialog.show(getFragmentManager(), "simple_asset_dialog");
    }

    @Override
    public void moneyMarketSelected()
    {
        SimpleAssetDialog moneyMarketDialog = new SimpleAssetDialog();
        moneyMarketDialog.setData("Money Market", getResources().getString(R.string.money_market_body));
        moneyMarketDialog.show(getFragmentManager(), "simple_asset_dialog");
    }

    @Override
    public void onReceiveEventCallback(final HttpsConnectionManager.STATUS pStatus, @Nullable final String pMessage, @Nullable final Object pObject, @Nullable final REQUEST.REQ_ID pType)
    {
        // Stops the indicator only for responses to refresh, the only path that calls showLoading.
        // The loading card is hidden on every response.
        if (mIsLoadingData && !mInitialLoad)
        {
            stopLoading();
        }
        if (mLoadingCard != null)
        {
            mLoadingCard.setVisibility(View.GONE);
        }
        mIsLoadingData = false;

        // Responses are handled when there is no activity or the user is logged in; they are
        // ignored after logout.
        if (getActivity() == null || ((MainActivity) getActivity()).isLoggedIn())
        {
            if (pStatus == HttpsConnectionManager.STATUS.DID_SUCCEED)
            {
                // A successful response of any other request type changes nothing.
                if (pType == REQUEST.REQ_ID.GET_CAC)
                {
                    // The holding products are stored in the handler only when the adapter exists.
                    if (mAdapter != null)
                    {
                        TiaaCrefDataHandler.getInstance().setHoldingProducts((HoldingProducts) pObject);
                        ((AssetClassWithChartAdapter) mAdapter).setData(TiaaCrefDataHandler.getInstance().getHoldingProducts()
                                .getAssetClasses());
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mAssetDataCallback != null)
                    {
                        mAssetDataCallback.assetDataRetrieved(false);
                    }
                }
            }
            else
            {
                // Every non-success status is reported as an error, whatever the request type.
                if (mAssetDataCallback != null)
                {
                    mAssetDataCallback.assetDataRetrieved(true);
                }
            }
        }
    }

    /**
     * Returns this so getInstance can chain it.
     */
    public LandingAssetFragment setCallback(final AssetDataCallback pAssetDataCallback)
    {
        mAssetDataCallback = pAssetDataCallback;
        return this;
    }

    public interface AssetDataCallback
    {
        void assetDataRetrieved(boolean pHadError);
    }

    /**
     * Marks later responses as refresh responses, shows the activity's loading indicator, then
     * re-requests the asset class data.
     */
    public void refresh()
    {
        mInitialLoad = false;
        mIsLoadingData = true;
        if (getActivity() != null)
        {
            ((MainActivity) getActivity()).showLoading();
        }
        excecuteCACCall(this);
    }
}
