/*
 * Adds nothing to IAPaymentInfo; it serves as the element type of the PreviousYearPayments entry
 * list.
 */
package com.mobile.tiaa.cref.model.ia.iacontract;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviousYearPaymentsInfo extends IAPaymentInfo {

	public PreviousYearPaymentsInfo(JSONObject itemJSONObject)
			throws JSONException {
		super(itemJSONObject);
	}

}
