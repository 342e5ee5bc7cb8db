/*
 * Holds the data of one enrolment exchange. Callers set request values such as device, phone and
 * customer fields through setters, and parseAndpopulate turns a JSON reply into a status, a
 * response code, a next-resource method and link, and several identifiers. Each reply key is read
 * only when present, so a key missing from a later reply leaves the value from an earlier call in
 * place. Callers read the results through the getters after parsing.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import org.json.JSONObject;

public class TouchEnroll implements ServiceContract {

    /**
     * Method for the next request, taken from the reply's NextResource Type.
     */
    public enum METHOD_TYPE {
        POST, GET
    }

    public enum STATUS {
        SUCCESS, PENDING, FAILURE
    }

    /**
     * Request values set by callers; of these, parseAndpopulate writes only OTC_CODE and
     * SecureMsgId.
     */
    private String AppAuthentifiers;
    private String CodeDeliveryType;
    private String CustomerNumber;
    private String CustomerType;
    private String DeviceData;
    private String DeviceId;
    private String OTC_CODE;
    private String Phone;
    private String SMToken;
    private String SecureMsgId;
    private String WebPageInfo;

    /**
     * Package-private, unlike the other fields. When the reply has a Cookies key, parseAndpopulate
     * replaces it with what Utils.setCookies returns.
     */
    TiaaCookieStore mCookies;
    private METHOD_TYPE method;
    private String nextResourceLink;
    /**
     * Filled from the reply's CustomerNumber key, while the CustomerNumber field keeps whatever
     * setCustomerNumber stored.
     */
    private String pin;
    private String refreshToken;
    private String relationShipID;
    private String responseCode;
    private String responseText;
    /**
     * Null until a reply with ResponseStatus is parsed or setStatus is called.
     */
    private STATUS status;

    public String getAppAuthentifiers() {
        return AppAuthentifiers;
    }


    public String getCodeDeliveryType() {
        return CodeDeliveryType;
    }


    public TiaaCookieStore getCookies() {
        return mCookies;
    }

    public String getCustomerNumber() {
        return CustomerNumber;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public String getDeviceData() {
        return DeviceData;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public METHOD_TYPE getMethod() {
        return method;
    }

    public String getNextResourceLink() {
        return nextResourceLink;
    }

    public String getOTC_CODE() {
        return OTC_CODE;
    }

    public String getPhone() {
        return Phone;
    }

    public String getPin() {
        return pin;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRelationShipID() {
        return relationShipID;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseText() {
        return responseText;
    }

    public String getSMToken() {
        return SMToken;
    }

    public String getSecureMsgId() {
        return SecureMsgId;
    }

    public STATUS getStatus() {
        return status;
    }

    public String getWebPageInfo() {
        return WebPageInfo;
    }

    @Override
    public void parseAndpopulate(final String response) throws Exception {

        JSONObject objectJson;

        // Null or empty text is rejected with a plain Exception before any field is touched.
        if (NullChecker.isNullOrEmpty(response)) {
            throw new Exception("No Data");
        }

        objectJson = new JSONObject(response);

        if (objectJson.has("ResponseStatus")) {
            JSONObject responseObj = objectJson.getJSONObject("ResponseStatus");
            // getString throws a JSONException if Status is absent, or below if ResponseCode is
            // absent, which ends the parse with only the earlier fields updated.
            String result = responseObj.getString("Status");

            // Matching ignores case, so "pending" gives PENDING, and any other value, such as
            // "ERROR", gives FAILURE.
            if (result != null && result.equalsIgnoreCase("SUCCESS")) {
                status = STATUS.SUCCESS;
            } else if (result != null && result.equalsIgnoreCase("PENDING")) {
                status = STATUS.PENDING;
            } else {
                status = STATUS.FAILURE;
            }

            this.responseCode = responseObj.getString("ResponseCode");
        }

        // A NextResource object without Type or Href makes getString throw; when only Href is
        // missing, method has already been updated.
        if (objectJson.has("NextResource")) {
            final JSONObject nextResponse = objectJson.getJSONObject("NextResource");
            String nextPage = nextResponse.getString("Type");
            // Only POST or GET, in any case, set method. Any other Type leaves method as it was
            // (null on a fresh object), and Href is still read.
            if (nextPage != null && nextPage.equalsIgnoreCase("POST")) {
                this.method = METHOD_TYPE.POST;
            } else if (nextPage != null && nextPage.equalsIgnoreCase("GET")) {
                this.method = METHOD_TYPE.GET;
            }

            this.nextResourceLink = nextResponse.getString("Href");
        }
        // OTCCode, RelationShipID, RefreshToken and SecureMsgId are copied as strings only when
        // their keys exist.
        if (objectJson.has("OTCCode")) {
            this.OTC_CODE = objectJson.getString("OTCCode");
        }

        if (objectJson.has("RelationShipID")) {
            this.relationShipID = objectJson.getString("RelationShipID");
        }
        if (objectJson.has("RefreshToken")) {
            this.refreshToken = objectJson.getString("RefreshToken");
        }
        if (objectJson.has("SecureMsgId")) {
            this.SecureMsgId = objectJson.getString("SecureMsgId");
        }

        if (objectJson.has("CustomerNumber")) {
            this.pin = objectJson.getString("CustomerNumber");
        }

        if (objectJson.has("Cookies")) {
            mCookies = Utils.setCookies(objectJson, mCookies);
        }
    }

    public void setAppAuthentifiers(final String appAuthentifiers) {
        AppAuthentifiers = appAuthentifiers;
    }

    public void setCodeDeliveryType(final String codeDeliveryType) {
        CodeDeliveryType = codeDeliveryType;
    }

    public void setCustomerNumber(final String customerNumber) {
        CustomerNumber = customerNumber;
    }

    public void setCustomerType(final String customerType) {
        CustomerType = customerType;
    }

    public void setDeviceData(final String deviceData) {
        DeviceData = deviceData;
    }

    public void setDeviceId(final String deviceId) {
        DeviceId = deviceId;
    }

    public void setMethod(final METHOD_TYPE method) {
        this.method = method;
    }

    public void setNextResourceLink(final String nextResourceLink) {
        this.nextResourceLink = nextResourceLink;
    }

    public void setOTC_CODE(final String oTC_CODE) {
        OTC_CODE = oTC_CODE;
    }

    public void setPhone(final String phone) {
        Phone = phone;
    }

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRelationShipID(final String relationShipID) {
        this.relationShipID = relationShipID;
    }

    public void setResponseCode(final String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseText(final String responseText) {
        this.responseText = responseText;
    }

    public void setSMToken(final String sMToken) {
        SMToken = sMToken;
    }

    public void setSecureMsgId(final String secureMsgId) {
        SecureMsgId = secureMsgId;
    }

    public void setStatus(final STATUS status) {
        this.status = status;
    }

    public void setWebPageInfo(final String webPageInfo) {
        WebPageInfo = webPageInfo;
    }
}
