/*
 * Feeds hand-written sign-in responses to AuthResponseJSONContract and follows the cookies it
 * parses. They go into the cookie store of the TiaaCrefDataHandler singleton and come out through
 * the CookieHandler built from that store. After Utils saves them for a user, they also reach that
 * user's next login body. The two helpers build the response JSON and read the Cookie header a
 * handler would send for a URL. Both tests use the same singleton, so each sets the store before
 * reading it.
 */
package com.mobile.tiaa.cref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.AuthResponseJSONContract;
import com.mobile.tiaa.cref.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The session cookies a sign-in response hands over in its "Cookies" block: they go with the
 * later requests to the company's hosts (only there), a renewed cookie replaces the old one, and
 * the device token cookie kept for the user goes with that user's next sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCookiesTest {

    /**
     * Builds a successful sign-in response whose cookie array always starts with SMSESSION for the
     * parent domain and the root path. extraCookie is spliced in as it is after that entry, so it
     * must begin with a comma or be empty.
     */
    private static String signedIn(String session, String extraCookie) {
        return "{\"ResponseStatus\":{\"Status\":\"SUCCESS\",\"ResponseCode\":\"AUTHENTICATION_COMPLETED\"},"
                + "\"CustomerNumber\":\"1234567\",\"Cookies\":{\"Cookie\":["
                + "{\"Name\":\"SMSESSION\",\"Value\":\"" + session + "\",\"Domain\":\".company.example\",\"Path\":\"/\"}"
                + extraCookie + "]}}";
    }

    private static String cookieHeader(CookieHandler handler, String url) throws Exception {
        // Asks the handler for headers as a connection would before sending, passing none of its
        // own. Returns the first Cookie value, or null when the handler adds none for that URL.
        Map<String, List<String>> headers = handler.get(new URI(url), Collections.<String, List<String>>emptyMap());
        return headers.containsKey("Cookie") ? headers.get("Cookie").get(0) : null;
    }

    @Test
    public void sessionCookiesGoOnlyToTheCompanyHostsAndAreRenewed() throws Exception {
        AuthResponseJSONContract first = new AuthResponseJSONContract();
        first.parseAndpopulate(signedIn("s1", ",{\"Name\":\"LastLoginTimestamp\",\"Value\":\"2015-03-31T10:00:00\",\"Domain\":\".company.example\"}"));
        TiaaCrefDataHandler handler = TiaaCrefDataHandler.getInstance();
        handler.setCookieStore(first.getCookies());

        CookieHandler cookies = handler.getCookieHandler(handler.getCookieStore());
        // A host under the cookie domain gets both cookies in one header, including the timestamp
        // cookie, which names no path.
        String header = cookieHeader(cookies, "https://www.company.example/irest/phs/1234567/pducts");
        assertTrue(header, header.contains("SMSESSION=s1"));
        assertTrue(header, header.contains("LastLoginTimestamp=2015-03-31T10:00:00"));
        // A host outside that domain gets no Cookie header at all.
        assertNull(cookieHeader(cookies, "https://elsewhere.example/"));

        AuthResponseJSONContract renewed = new AuthResponseJSONContract();
        renewed.parseAndpopulate(signedIn("s2", ""));
        // Setting the store from the second response leaves only the new session value in the
        // header, and Utils.getCookies returns that same header string.
        handler.setCookieStore(renewed.getCookies());
        header = cookieHeader(handler.getCookieHandler(handler.getCookieStore()), "https://www.company.example/");
        assertTrue(header, header.contains("SMSESSION=s2"));
        assertTrue(header, !header.contains("SMSESSION=s1"));
        assertEquals(header, Utils.getCookies());
    }

    @Test
    public void theUsersDeviceTokenGoesWithItsNextSignIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AuthResponseJSONContract response = new AuthResponseJSONContract();
        response.parseAndpopulate(signedIn("s1", ",{\"Name\":\"DeviceTokenCookie\",\"Value\":\"token-1\"}"));
        // as LoginBaseFragment.setCookiesFromLogin keeps them
        Utils.saveCookiesToPrefs("jsmith01", response.getCookies(), context);

        TiaaCrefDataHandler handler = TiaaCrefDataHandler.getInstance();
        // The user ID here differs in case from the one saved, and the token is still found. An ID
        // that was never saved gets an empty string, because getString would throw if the key were
        // missing.
        JSONObject device = new JSONObject(handler.generatePOSTLoginBody("JSmith01", "true", context)).getJSONObject("DeviceData");
        assertEquals("token-1", device.getString("DeviceTokenCookie"));
        device = new JSONObject(handler.generatePOSTLoginBody("another1", "true", context)).getJSONObject("DeviceData");
        assertEquals("", device.getString("DeviceTokenCookie"));
    }
}
