/*
 * Adds nothing to IAPaymentInfo; it serves as the element type of the CurrentYearPayments entry
 * list.
 */
package com.mobile.tiaa.cref.model.ia.iacontract;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentYearPaymentsInfo extends IAPaymentInfo {

	public CurrentYearPaymentsInfo(JSONObject itemJSONObject)
			throws JSONException {
		super(itemJSONObject);
	}

}
