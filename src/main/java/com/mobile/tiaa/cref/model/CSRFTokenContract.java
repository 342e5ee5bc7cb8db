/*
 * Holds one CSRF token read from a service reply. parseAndpopulate takes the "_csrf" string from
 * the top-level JSON object, and getCSRFToken returns it, or null until a parse succeeds.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import org.json.JSONObject;

/**
 * The CSRF token of the file upload page. It goes back with each upload as the "_csrf" form field
 * (UploadFileContract), and the reply carries it under the same name.
 */
public class CSRFTokenContract implements ServiceContract {

    public static final String JSON_PARSE_CSRF = "_csrf";

    private String csrfToken;

    public String getCSRFToken() {
        return csrfToken;
    }

    @Override
    public void parseAndpopulate(final String jsonResponse) throws Exception {
        // A reply that is not a JSON object, or that lacks the key, throws here before the field
        // is assigned, so any earlier token stays in place.
        csrfToken = new JSONObject(jsonResponse).getString(JSON_PARSE_CSRF);
    }
}
