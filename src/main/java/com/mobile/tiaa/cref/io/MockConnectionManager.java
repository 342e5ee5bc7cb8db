/*
 * Stands in for the network by loading saved response files instead of connecting. sendRequest
 * first marks the request ERROR_NW_UNAVAILABLE. For GET and POST, it strips the first matching
 * environment base from the URL and builds a file name from the method plus the remaining path.
 * When that file loads, its text becomes the response with DID_SUCCEED after a short random pause.
 * Other types, and URLs or files with no match, keep the unavailable status.
 */
package com.mobile.tiaa.cref.io;

import com.mobile.tiaa.cref.application.MyApplication;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.TIAAEnvironment;
import com.mobile.tiaa.cref.utils.FileSerializer;

import java.io.IOException;

public class MockConnectionManager extends HttpsConnectionManager {

    /**
     * Example: GET with url /accounts/list loads responses/GET_accounts_list; a file that cannot
     * be read gives null.
     */
    private String getAsset(String url, HttpsConnectionManager.CONNECTION_TYPE type) {
        String strippedUrl = (type.toString() + url).replaceAll("/", "_");
        FileSerializer fs = new FileSerializer(MyApplication.getContext(),
                "responses/" + strippedUrl);
        try {
            return fs.loadFile();
        } catch (IOException e) {
            return null;
        }
    }

    private void getOrPostResponse(NWData data, HttpsConnectionManager.CONNECTION_TYPE type) {
        final String shortUrl = getShortUrl(data.getUrl(), TiaaCrefDataHandler.getInstance().getGlobalConfigs().getEnvironment());

        if (shortUrl != null) {
            final String response = getAsset(shortUrl, type);
            if (response != null) {
                try {
                    // Pauses 300 to 800 ms; an interrupt only cuts the wait short, and the stored
                    // result is the same either way.
                    Thread.sleep((long) (300.0 + 500.0 * Math.random()));
                } catch (InterruptedException e) {
                    data.setResponseData(response);
                    data.setHttpStatus(STATUS.DID_SUCCEED);
                }
                data.setResponseData(response);
                data.setHttpStatus(STATUS.DID_SUCCEED);
            }
        }
    }

    /**
     * Tries each environment base in a fixed order and returns the first one the URL contains; the
     * iRest base is tried with /irest appended, so that segment is stripped too.
     */
    private String getShortUrl(String fullUrl, TIAAEnvironment env) {
        String shortUrl = getShortUrl(fullUrl, env.getiRest() + "/irest");

        if (shortUrl != null)
            return shortUrl;

        shortUrl = getShortUrl(fullUrl, env.getCMS());
        if (shortUrl != null)
            return shortUrl;

        shortUrl = getShortUrl(fullUrl, env.getUserSecurity());

        if (shortUrl != null)
            return shortUrl;

        shortUrl = getShortUrl(fullUrl, env.getExtPartyComm());
        if (shortUrl != null)
            return shortUrl;

        shortUrl = getShortUrl(fullUrl, env.getFindAdvisorService());
        if (shortUrl != null)
            return shortUrl;

        shortUrl = getShortUrl(fullUrl, env.getUserSecurityPrivate());

        if (shortUrl != null)
            return shortUrl;

        shortUrl = getShortUrl(fullUrl, env.getPublicTier2());
        if (shortUrl != null)
            return shortUrl;

        return null;
    }

    private String getShortUrl(String fullUrl, String parentUrl) {
        if (fullUrl.contains(parentUrl)) {
            // replace removes every occurrence of the base, not only a leading one.
            return fullUrl.replace(parentUrl, "");
        }
        return null;
    }

    @Override
    public NWData sendRequest(NWData data, CONNECTION_TYPE postType)
            throws IOException {
        data.setHttpStatus(STATUS.ERROR_NW_UNAVAILABLE);// Reported when no mock response is found
        switch (postType) {
            case GET:
                getOrPostResponse(data, CONNECTION_TYPE.GET);
                break;
            case POST:
                getOrPostResponse(data, CONNECTION_TYPE.POST);
                break;
            // PUT, and any type without a case, leaves the unavailable status set above.
            case PUT:

                break;
        }
        return data;
    }

}
