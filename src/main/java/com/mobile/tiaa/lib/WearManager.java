/*
 * Holds nine public string constants: one request name, four slash-prefixed path strings, and four
 * short error strings. The error path nests under the Wear path.
 */
package com.mobile.tiaa.lib;

public class WearManager {

	public static final String REQUEST_PDUCTS = "products";
	public static final String WEAR_PATH = "/Wear";
	public static final String ERROR_NO_TOKEN = "notoken";
	public static final String ERROR_TOKEN_EXPIRED = "tokenexpired";
	public static final String ERROR_NO_PRODUCTS = "pductserror";
	public static final String ERROR_NETWORKERROR = "networkerror";
	public static final String WEAR_PATH_ERROR = "/Wear/error";
	public static final String ANALYTICS_PATH = "/Analytics";
	public static final String MOBILE_PATH = "/Mobile";
}
