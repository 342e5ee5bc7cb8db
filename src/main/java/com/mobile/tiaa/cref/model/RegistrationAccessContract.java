/*
 * Parses a registration-access service response into status, response code, customer number,
 * transaction id, mailing-address availability and name fields. It also refreshes a cookie store
 * from the same response. Email, date of birth and SSN are not read from the response; callers set
 * them, and getDobFormatted reformats the stored date of birth through DateUtils. A response
 * without "ResponseStatus" makes parseAndpopulate throw.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.networkconnections.TiaaCookieStore;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Utils;

import java.net.CookieStore;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class RegistrationAccessContract implements ServiceContract {

    private String email;
    private String responseCode;
    private String status;
    private String customerNumber;
    private String transactionId;
    /**
     * Held as TiaaCookieStore but returned by getCookieStore as the general CookieStore type.
     */
    private TiaaCookieStore cookieStore;
    private boolean isMailingAddrAvailable;
    private String firstName;
    private String lastName;
    private String dob;
    private String ssn;

    /**
     * Status, response code, customer number and transaction id start as empty strings, not null.
     * The other strings stay null until set.
     */
    public RegistrationAccessContract() {

        this.status = "";
        this.responseCode = "";
        this.customerNumber = "";
        this.transactionId = "";
    }

    /**
     * @return the cookieStore
     */
    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * @return the customerNumber
     */
    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getDob() {
        return dob;
    }

    public String getDobFormatted() {
        // Two fixed US-locale patterns and a false flag go to DateUtils.getStringDate. New
        // SimpleDateFormat objects are made on each call, and dob is passed as stored, including
        // null.
        return DateUtils.getStringDate(dob,
                new SimpleDateFormat("MM/dd/yyyy", Locale.US),
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US),
                false);
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * @return the responseCode
     */
    public String getResponseCode() {
        return responseCode;
    }

    public String getSsn() {
        return ssn;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @return the isMailingAddrAvailable
     */
    public boolean isMailingAddrAvailable() {
        return isMailingAddrAvailable;
    }

    @Override
    public void parseAndpopulate(String responseBody) throws Exception {
        JSONObject resp = null;
        JSONObject tmp;
        resp = new JSONObject(responseBody);
        // A body without a "ResponseStatus" object throws a plain Exception with the message "No
        // Data" before any field changes.
        if (!resp.has("ResponseStatus")) {
            throw new Exception("No Data");
        }
        tmp = resp.getJSONObject("ResponseStatus");
        // Status and ResponseCode are both optional inside ResponseStatus. An absent one keeps its
        // previous value, the empty string on a new instance.
        if (tmp.has("Status")) {
            this.setStatus(tmp.getString("Status"));
        }
        if (tmp.has("ResponseCode")) {
            this.setResponseCode(tmp.getString("ResponseCode"));
        }

        if (resp.has("CustomerNumber")) {
            this.setCustomerNumber(resp.getString("CustomerNumber"));

        }
        if (resp.has("TransactionId")) {
            this.setTransactionId(resp.getString("TransactionId"));
        }

        // When IsMailingAddrAvailable is absent the field keeps its value, false on a new
        // instance.
        if (resp.has("IsMailingAddrAvailable")) {
            this.setIsMailingAddrAvailable(resp
                    .getBoolean("IsMailingAddrAvailable"));
        }

        if (resp.has("FirstName")) {
            this.setFirstName(resp.getString("FirstName"));
        }

        if (resp.has("LastName")) {
            this.setLastName(resp.getString("LastName"));
        }

        // This runs last, so cookies are not updated if any earlier read throws. The store
        // returned by Utils.setCookies replaces the field, which is null unless setCookieStore was
        // called first.
        this.cookieStore = Utils.setCookies(resp, this.cookieStore);
    }

    /**
     * @param cookieStore the cookieStore to set
     */
    public void setCookieStore(TiaaCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * @param customerNumber the customerNumber to set
     */
    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @param isMailingAddrAvailable the isMailingAddrAvailable to set
     */
    public void setIsMailingAddrAvailable(boolean isMailingAddrAvailable) {
        this.isMailingAddrAvailable = isMailingAddrAvailable;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @param responseCode the responseCode to set
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
