/*
 * Builds one payment entry straight from a JSON object, reading five optional string keys into
 * fields that also have public getters and setters. CurrentYearPaymentsInfo and
 * PreviousYearPaymentsInfo both reuse this constructor unchanged, so both lists share one entry
 * shape.
 */
package com.mobile.tiaa.cref.model.ia.iacontract;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPaymentInfo {
    
    private String checkPaymentDate;
    private String grossAmount;
    private String netAmount;
    private String paymentFrequencyIndicator;
    private String paymentMethod;
    
    /**
     * Each key is copied only when has() finds it, so absent keys leave their fields null. For
     * example, {"grossAmount":"100.00"} yields grossAmount "100.00" and four nulls. A
     * JSONException from a read propagates and no object is returned.
     */
    public IAPaymentInfo(JSONObject itemJSONObject) throws JSONException {
        
        if (itemJSONObject.has("checkPaymentDate")) {
            // Fields are set through the public setters, so a subclass overriding a setter runs
            // that override during construction, before the subclass's own field initializers.
            this.setCheckPaymentDate(itemJSONObject.getString("checkPaymentDate"));
        }
        if (itemJSONObject.has("grossAmount")) {
            this.setGrossAmount(itemJSONObject.getString("grossAmount"));
        }
        if (itemJSONObject.has("netAmount")) {
            this.setNetAmount(itemJSONObject.getString("netAmount"));
        }
        if (itemJSONObject.has("paymentFrequencyIndicator")) {
            this.setPaymentFrequencyIndicator(itemJSONObject.getString("paymentFrequencyIndicator"));
        }
        if (itemJSONObject.has("paymentMethod")) {
            this.setPaymentMethod(itemJSONObject.getString("paymentMethod"));
        }
        
    }
    
    public String getCheckPaymentDate() {
        return checkPaymentDate;
    }
    
    public String getGrossAmount() {
        return grossAmount;
    }
    
    public String getNetAmount() {
        return netAmount;
    }
    
    public String getPaymentFrequencyIndicator() {
        return paymentFrequencyIndicator;
    }
    
    public String getPaymentMethod() {
        return paymentMethod;
    }
    
    public void setCheckPaymentDate(String checkPaymentDate) {
        this.checkPaymentDate = checkPaymentDate;
    }
    
    public void setGrossAmount(String grossAmount) {
        this.grossAmount = grossAmount;
    }
    
    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }
    
    public void setPaymentFrequencyIndicator(String paymentFrequencyIndicator) {
        this.paymentFrequencyIndicator = paymentFrequencyIndicator;
    }
    
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
