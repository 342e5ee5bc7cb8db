/*
 * Parses a JSON reply into trust accounts. It descends through resp and trustAccounts and hands
 * that object to the inherited parseProductAccount. It then sorts each entry of the trustAccount
 * array into an owned list or an other list by its entitlement code.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class to hold Trust Accounts.
 */
public class Trust extends ProductAccBase implements ServiceContract{

    /**
     * Static constants for parsing JSON response.
     */
    private static final String JSON_PARSER_TRUST_ACCOUNTS = "trustAccounts";
    private static final String JSON_PARSER_TRUST_ACCOUNT = "trustAccount";

    private ArrayList<TrustAccount> mOwnedTrustAccount = null;

    private ArrayList<TrustAccount> mOtherTrustAccount = null;

    /**
     * Sets the display name and key through inherited setters, so every instance starts with the
     * same label.
     */
    public Trust() {

        setDisplayName("Trust Accounts");
        setKey("trust");
    }

    public ArrayList<TrustAccount> getOtherTrustAccount() {

        return mOtherTrustAccount;
    }

    public ArrayList<TrustAccount> getOwnedTrustAccount() {

        return mOwnedTrustAccount;
    }

    @Override
    public void parseAndpopulate(String response) throws Exception {

        JSONObject objectJson = new JSONObject(response);
        // getJSONObject throws a JSONException if resp or trustAccounts is missing, before any
        // account is read.
        objectJson = objectJson.getJSONObject("resp");
        objectJson = objectJson.getJSONObject(JSON_PARSER_TRUST_ACCOUNTS);

        parseProductAccount(objectJson, this);

        JSONArray trustAccount = null;
        JSONObject trustJson = null;

        if(objectJson.has(JSON_PARSER_TRUST_ACCOUNT)) {

            trustAccount = objectJson.getJSONArray(JSON_PARSER_TRUST_ACCOUNT);

            for(int i = 0; i < trustAccount.length(); i++) {

                trustJson = trustAccount.getJSONObject(i);
                TrustAccount acc = new TrustAccount(trustJson);

                // An entry with no entitlementCode key ends up with a null code and is skipped, so
                // it lands in neither list.
                if(acc == null || acc.getEntitlementCode() == null) {

                    //Trust account is not set to be added to product list.
                    continue;
                }

                // Case is ignored: codes "Owned" and "OWNED" both go to the owned list, while any
                // other code, such as "Viewer", goes to the other list.
                if(acc.getEntitlementCode().equalsIgnoreCase("Owned")) {

                    // Lists are created on first use, so a getter returns null rather than an
                    // empty list when no account matched. Nothing clears them, so a second parse
                    // appends.
                    if (mOwnedTrustAccount == null) {

                        mOwnedTrustAccount = new ArrayList<TrustAccount>();
                    }

                    mOwnedTrustAccount.add(acc);
                }

                else {

                    if (mOtherTrustAccount == null) {

                        mOtherTrustAccount = new ArrayList<TrustAccount>();
                    }

                    mOtherTrustAccount.add(acc);
                }
            }

        }
    }

    public void setOtherTrustAccount(ArrayList<TrustAccount> mOtherTrustAccount) {

        this.mOtherTrustAccount = mOtherTrustAccount;
    }

    public void setOwnedTrustAccount(ArrayList<TrustAccount> mOwnedTrustAccount) {

        this.mOwnedTrustAccount = mOwnedTrustAccount;
    }
}
