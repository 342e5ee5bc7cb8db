/*
 * Holds a token reply parsed from JSON along with a cookie value given at construction.
 * parseAndpopulate fills in the token and the response code, and the getters read them back
 * afterwards.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

public class TokenContract implements ServiceContract {

    public static final String JSON_PARSE_ACCESS_TOKEN = "AccessToken";

    public static final String TOKEN_RESPONSE = "ResponseCode";
    /**
     * Becomes true only when a parsed reply has an AccessToken key. Nothing here sets it back to
     * false, so it still reflects any earlier parse.
     */
    private boolean hasToken = false;

    public String mSMCookie;

    private String token = "";

    private String resp = "";

    public TokenContract(final String sSMCookie) {
        this.mSMCookie = sSMCookie;
    }

    public String getSMCookie() {
        return mSMCookie;
    }

    public String getToken() {
        return this.token;
    }

    public String getTokenResponse() {
        return this.resp;
    }

    public boolean hasToken() {
        return this.hasToken;
    }

    @Override
    public void parseAndpopulate(final String jsonResponse) throws Exception {

        // Malformed text throws a JSONException here, before any field changes; token and resp
        // keep their empty defaults unless their keys are present.
        final JSONObject response = new JSONObject(jsonResponse);

        if (response.has(JSON_PARSE_ACCESS_TOKEN)) {
            hasToken = true;
            this.token = response.getString(JSON_PARSE_ACCESS_TOKEN);
        }

        if (response.has(TOKEN_RESPONSE)) {
            this.resp = response.getString(TOKEN_RESPONSE);
        }

    }

    public void setSMCookie(final String pSMCookie) {
        this.mSMCookie = pSMCookie;
    }

    public void setToken(final String pToken) {
        this.token = pToken;
    }
}
