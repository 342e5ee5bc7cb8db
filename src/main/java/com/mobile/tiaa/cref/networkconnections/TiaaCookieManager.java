package com.mobile.tiaa.cref.networkconnections;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Custom cookie manager - sends the stored cookies whose domain matches the request host.
 */
public class TiaaCookieManager extends CookieManager {

	public TiaaCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
		super(store, cookiePolicy);
	}

	/**
	 * Convert a list of cookies to request header values.
	 */
	private static Map<String, List<String>> cookiesToHeaders(
			List<HttpCookie> cookies) {
		// No cookies means no Cookie header at all. The returned map is immutable.
		if (cookies.isEmpty()) {
			return Collections.emptyMap();
		}

		// The Cookie2 version header is only added when every cookie has version 1.
		int version = 1;
		for (HttpCookie cookie : cookies) {
			version = Math.min(version, cookie.getVersion());
		}

		StringBuilder cookieHeader = new StringBuilder();

		// The first pair goes in without a separator, giving "a=1; b=2". Attributes such as path
		// and expiry are not sent.
		cookieHeader.append(getCookieKeyValue(cookies.get(0)));
		for (int i = 1; i < cookies.size(); i++) {
			cookieHeader.append("; ").append(getCookieKeyValue(cookies.get(i)));
		}

		Map<String, List<String>> cookieHeaders = new HashMap<String, List<String>>();
		cookieHeaders.put("Cookie",
				Collections.singletonList(cookieHeader.toString()));

		if (version == 1) {
			cookieHeaders.put("Cookie2", Collections.singletonList("$Version=\"1\";"));
		}

		return cookieHeaders;
	}

	/**
	 * Returns a key-value string for {@code cookie}, of the form
	 * '<tt><i>key</i>=<i>value</i></tt>'.
	 */
	private static String getCookieKeyValue(HttpCookie cookie) {
		return cookie.getName() + "=" + cookie.getValue();
	}

	
	@Override
	public Map<String, List<String>> get(URI uri,
			Map<String, List<String>> headers) throws IOException {

		// argument checking
		if ((uri == null) || (headers == null)) {
			// The exception carries no message; a null uri or a null headers map are both
			// rejected.
			throw new IllegalArgumentException();
		}

		List<HttpCookie> cookies = new ArrayList<HttpCookie>();
		for (HttpCookie cookie : getCookieStore().get(uri)) {
			// apply domain-matches rule
			if (HttpCookie.domainMatches(cookie.getDomain(), uri.getHost())) {
				cookies.add(cookie);
			}
		}

		return cookiesToHeaders(cookies);
	}

}
