/*
 * Holds the account or asset group currently selected on the landing screen and serves its asset
 * classes, label and total. The selection is kept in static fields, so every caller sees the same
 * state: onAssetSelected fills it from one of several model types, and resetSelected sets it back
 * to null. While a field is null, the getters fall back to the holding products in
 * TiaaCrefDataHandler or to fixed text. It also shows an account information dialog once for each
 * PIN.
 */
package com.mobile.tiaa.cref.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.tiaa.cref.MainActivity;
import com.mobile.tiaa.cref.R;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.fragments.Dialog.InformationDialogFragment;
import com.mobile.tiaa.cref.model.AssetClassesCAC;
import com.mobile.tiaa.cref.model.BaseAssetClass;
import com.mobile.tiaa.cref.model.HoldingProducts;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.Splan;
import com.mobile.tiaa.cref.utils.Utils;

import java.util.ArrayList;

public class LandingAssetHelper
{
    /**
     * A prefix for a boolean key; the PIN is appended so each user inside SHARED_PREF_STORE has a
     * separate "already shown" mark.
     */
    private static final String SHARED_PREF_KEY = "account_information_key";

    private static final String SHARED_PREF_STORE = "account_information_STORE";

    /**
     * Created on the first call to getInstance.
     */
    private static LandingAssetHelper sHelper;

    /**
     * A null value in these static fields means nothing is selected; an unrecognised object passed
     * to onAssetSelected leaves empty lists and empty strings instead of null.
     */
    private static ArrayList<AssetClassesCAC> mAssetClasses;

    private static ArrayList<AssetClassesCAC> mHoldingAssetClasses;

    private static String mOrganization;

    private static String mTotal;

    /**
     * Return singleton instance of class
     *
     * @return {@link LandingAssetHelper}
     */
    public static LandingAssetHelper getInstance()
    {
        if (sHelper == null)
        {
            sHelper = new LandingAssetHelper();
        }

        return sHelper;
    }

    /**
     * Update the asset and holding data
     */
    private void updateAssetAndHoldingsData(ArrayList<AssetClassesCAC> assetClassesCAC,
                                            ArrayList<AssetClassesCAC> holdingAssetClasses, String organization, String total)
    {
        mOrganization = organization;
        mTotal = total;
        mAssetClasses = assetClassesCAC;
        mHoldingAssetClasses = holdingAssetClasses;
    }

    /**
     * Get the Array List of Assets based on if we want holdings ones or look through products
     */
    public ArrayList<AssetClassesCAC> getAssetClasses(boolean isHolding)
    {
        if (isHolding)
        {
            if (mHoldingAssetClasses != null)
            {
                return mHoldingAssetClasses;
            }
            else if (TiaaCrefDataHandler.getInstance().getHoldingProducts() != null)
            {
                return TiaaCrefDataHandler.getInstance().getHoldingProducts().getHoldingAssetClasses();
            }
        }
        else
        {
            if (mAssetClasses != null)
            {
                return mAssetClasses;
            }
            else if (TiaaCrefDataHandler.getInstance().getHoldingProducts() != null)
            {
                return TiaaCrefDataHandler.getInstance().getHoldingProducts().getAssetClasses();
            }
        }

        return null;
    }

    /**
     * Get User Readable Name of the Asset
     */
    public String getOrganization()
    {
        if (mOrganization == null)
        {
            return "All Accounts";
        }

        return mOrganization;
    }

    /**
     * Get Total of the Asset Currently Selected
     */
    public String getTotal()
    {
        if (mTotal == null && TiaaCrefDataHandler.getInstance().getHoldingProducts() != null)
        {
            return Utils.priceWithDecimalandDollar(TiaaCrefDataHandler.getInstance().getHoldingProducts().getAccountTotal());
        }
        else if (mTotal != null)
        {
            return Utils.priceWithDecimalandDollar(mTotal);
        }

        return "Not Available";
    }

    /**
     * Check if the object is currently selected
     */
    public boolean isSelectedObject(Object object)
    {
        boolean isSelected = false;

        if (object == null || mAssetClasses == null || mHoldingAssetClasses == null)
        {
            return isSelected;
        }

        if (object instanceof Splan)
        {
            isSelected = ((Splan) object).getAssetClass() == mAssetClasses && ((Splan) object).getHoldingAssets() == mHoldingAssetClasses;
        }
        else if (object instanceof MFAccount)
        {
            isSelected = ((MFAccount) object).getAssetClasses() == mAssetClasses
                && ((MFAccount) object).getHoldingsAssetClasses() == mHoldingAssetClasses;
        }
        else if (object instanceof BaseAssetClass)
        {
            BaseAssetClass base = (BaseAssetClass) object;

            isSelected = (mAssetClasses == base.getRetAssetClass() || mHoldingAssetClasses == base.getHoldingAssetClass());
        }

        return isSelected;
    }

    /**
     * Updates the selected Asset
     */
    public void onAssetSelected(Object object)
    {
        ArrayList<AssetClassesCAC> assetClasses = new ArrayList<>();
        ArrayList<AssetClassesCAC> holdingAssetClasses = new ArrayList<>();
        String organization = "";
        String accountTotal = "";

        if (object instanceof HoldingProducts)
        {
            HoldingProducts product = (HoldingProducts) object;

            assetClasses = product.getAssetClasses();
            holdingAssetClasses = product.getHoldingAssetClasses();
            organization = "All Accounts";
            accountTotal = product.getAccountTotal();
        }
        else if (object instanceof HoldingProducts.RetAssetClass)
        {
            HoldingProducts.RetAssetClass product = (HoldingProducts.RetAssetClass) object;

            assetClasses = product.getRetAssetClass();
            holdingAssetClasses = product.getHoldingAssetClass();

            // Inside the RetAssetClass branch, only RHSPAssetClass instances get the healthcare
            // label.
            if (object instanceof HoldingProducts.RHSPAssetClass)
            {
                organization = "Retirement Healthcare Investments";
            }
            else
            {
                organization = "Retirement Investments";
            }

            accountTotal = product.getRetTotal();
        }
        else if (object instanceof HoldingProducts.MFAssetClass)
        {
            HoldingProducts.MFAssetClass product = (HoldingProducts.MFAssetClass) object;

            assetClasses = product.getRetAssetClass();
            holdingAssetClasses = product.getHoldingAssetClass();
            organization = "Directly Held Mutual Funds";
            accountTotal = product.getRetTotal();
        }
        else if (object instanceof MFAccount)
        {
            MFAccount account = (MFAccount) object;

            assetClasses = account.getAssetClasses();
            holdingAssetClasses = account.getHoldingsAssetClasses();

            organization = account.getAccountName();
            accountTotal = account.getAccountBalance();
        }
        else if (object instanceof Splan)
        {
            Splan splan = (Splan) object;

            assetClasses = splan.getAssetClass();
            holdingAssetClasses = splan.getHoldingAssets();

            organization = splan.getName();
            accountTotal = splan.getTotal();
        }

        updateAssetAndHoldingsData(assetClasses, holdingAssetClasses, organization, accountTotal);
    }

    /**
     * Reset the Selection
     */
    public void resetSelected()
    {
        updateAssetAndHoldingsData(null, null, null, null);
    }

    /**
     * Shows the account information dialog once per user
     */
    public void showAccountInfoPopup(MainActivity activity)
    {
        // Nothing is shown unless Utils.shouldShowIcon approves the handler's products.
        if (Utils.shouldShowIcon(TiaaCrefDataHandler.getInstance().getProducts()))
        {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREF_STORE, Context.MODE_PRIVATE);
            if (sharedPreferences == null)
            {
                return;
            }

            // The flag is written before the dialog is shown, so the dialog appears only once per
            // PIN even if it is dismissed right away.
            boolean shouldShow = !sharedPreferences.getBoolean(SHARED_PREF_KEY + TiaaCrefDataHandler.getInstance().getPin(), false);
            if (shouldShow)
            {
                sharedPreferences
                    .edit()
                    .putBoolean(SHARED_PREF_KEY + TiaaCrefDataHandler.getInstance().getPin(), true)
                    .apply();

                new InformationDialogFragment()
                    .setTitleResource(R.string.accounts_selection_info_title)
                    .setMessageResource(R.string.accounts_selection_info_body)
                    .show(activity.getSupportFragmentManager(), "profile_information");
            }
        }
    }
}
