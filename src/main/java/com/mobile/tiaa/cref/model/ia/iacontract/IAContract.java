/*
 * Turns a JSON response string into this contract's payment data. parseAndpopulate walks resp,
 * then ia, then iaContract. It copies scalar strings into its own fields and builds a
 * CurrentYearPayments and a PreviousYearPayments, each holding totals and a list whose entries the
 * IAPaymentInfo subclasses construct from JSON items. Only resp is required; every deeper key is
 * checked with has() first and skipped when absent. The constructor fixes the display name and key
 * before any parsing, and fields stay null until a response supplies them.
 */
package com.mobile.tiaa.cref.model.ia.iacontract;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.ProductAccBase;
import com.mobile.tiaa.cref.model.ia.IA;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ProductAccBase and implements ServiceContract; parseAndpopulate is the override that
 * fills it from a response string.
 */
public class IAContract extends ProductAccBase implements ServiceContract {

    /**
     * Both payment groups are replaced as a whole by parseAndpopulate when their key is present,
     * and otherwise keep whatever they held before.
     */
    private CurrentYearPayments currentYearPayments;
    private String nextPaymentCalculationDate;
    private String nextPaymentDate;
    private String paymentOrgnCde;
    private String paymentPpcnNumber;
    private String paymentType;
    private PreviousYearPayments previousYearPayments;

    /**
     * Sets the key to iaContract, the same name parseAndpopulate looks up inside the ia object.
     */
    public IAContract() {
        super();
        setDisplayName("Immediate Annuity Contract");
        setKey("iaContract");
    }

    public CurrentYearPayments getCurrentYearPayments() {
        return currentYearPayments;
    }

    public String getNextPaymentCalculationDate() {
        return nextPaymentCalculationDate;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public String getPaymentOrgnCde() {
        return paymentOrgnCde;
    }

    public String getPaymentPpcnNumber() {
        return paymentPpcnNumber;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public PreviousYearPayments getPreviousYearPayments() {
        return previousYearPayments;
    }

    @Override
    public void parseAndpopulate(String respString) throws Exception {
        try {
            // The whole response is parsed up front, so malformed text fails before any field
            // changes.
            JSONObject responseJsonObject = new JSONObject(respString);

            JSONObject respJsonObject = responseJsonObject.getJSONObject("resp");
            if (respJsonObject.has("ia")) {
                JSONObject iaJsonObject = respJsonObject.getJSONObject("ia");
                IA ia = new IA();
                if (iaJsonObject.has("count")) {
                    ia.setCount(iaJsonObject.getString("count"));
                }
                if (iaJsonObject.has("iaContract")) {
                    JSONObject iaContractJsonObject = iaJsonObject.getJSONObject("iaContract");
                    if (iaContractJsonObject.has("currentYearPayments")) {
                        JSONObject currentYearPaymentsJsonObject = iaContractJsonObject.getJSONObject("currentYearPayments");
                        // A fresh object is built and filled completely before being attached, so
                        // a failure while reading it leaves the previous currentYearPayments in
                        // place.
                        CurrentYearPayments currentYearPaymentsObj = new CurrentYearPayments();
                        if (currentYearPaymentsJsonObject.has("totalDeduction")) {
                            currentYearPaymentsObj.setTotalDeduction(currentYearPaymentsJsonObject.getString("totalDeduction"));
                        }
                        if (currentYearPaymentsJsonObject.has("totalGross")) {
                            currentYearPaymentsObj.setTotalGross(currentYearPaymentsJsonObject.getString("totalGross"));
                        }
                        if (currentYearPaymentsJsonObject.has("totalNet")) {
                            currentYearPaymentsObj.setTotalNet(currentYearPaymentsJsonObject.getString("totalNet"));
                        }
                        if (currentYearPaymentsJsonObject.has("totalWithholding")) {
                            currentYearPaymentsObj.setTotalWithholding(currentYearPaymentsJsonObject.getString("totalWithholding"));
                        }
                        // An absent array leaves the list null, while an empty array yields an
                        // empty list, so callers must handle both. Any element that is not a JSON
                        // object makes getJSONObject throw and abandons the rest of the parse.
                        if (currentYearPaymentsJsonObject.has("currentYearPaymentsInfo")) {
                            JSONArray currentYearPaymentsInfoArray = currentYearPaymentsJsonObject.getJSONArray("currentYearPaymentsInfo");
                            ArrayList<CurrentYearPaymentsInfo> currentYearPaymentsInfoList = new ArrayList<CurrentYearPaymentsInfo>();
                            
                            // Entries keep the array's order: element i of the JSON array becomes
                            // element i of the list.
                            for (int count = 0; count < currentYearPaymentsInfoArray.length(); count++) {
                                JSONObject itemJSONObject = currentYearPaymentsInfoArray.getJSONObject(count);
                                CurrentYearPaymentsInfo currentYearPaymentsInfo = new CurrentYearPaymentsInfo(itemJSONObject);
                                currentYearPaymentsInfoList.add(currentYearPaymentsInfo);
                            }
                            // The list is attached to the local object, not to this contract,
                            // until the group is assigned below.
                            currentYearPaymentsObj.setCurrentYearPaymentsInfo(currentYearPaymentsInfoList);
                        }
                        this.setCurrentYearPayments(currentYearPaymentsObj);
                    }
                    // Scalar fields are assigned one by one as they are read, unlike the payment
                    // groups, so each absent key keeps that field's earlier value.
                    if (iaContractJsonObject.has("nextPaymentCalculationDate")) {
                        this.setNextPaymentCalculationDate(iaContractJsonObject.getString("nextPaymentCalculationDate"));
                    }
                    if (iaContractJsonObject.has("nextPaymentDate")) {
                        this.setNextPaymentDate(iaContractJsonObject.getString("nextPaymentDate"));
                    }
                    if (iaContractJsonObject.has("paymentOrgnCde")) {
                        this.setPaymentOrgnCde(iaContractJsonObject.getString("paymentOrgnCde"));
                    }
                    if (iaContractJsonObject.has("paymentPpcnNumber")) {
                        this.setPaymentPpcnNumber(iaContractJsonObject.getString("paymentPpcnNumber"));
                    }
                    if (iaContractJsonObject.has("paymentType")) {
                        this.setPaymentType(iaContractJsonObject.getString("paymentType"));
                    }
                    // Same steps as the current-year block, but reads previousYearPaymentsInfo
                    // into PreviousYearPaymentsInfo entries. An empty array again gives an empty
                    // list and an absent one leaves it null.
                    if (iaContractJsonObject.has("previousYearPayments")) {
                        JSONObject previousYearPaymentsJsonObject = iaContractJsonObject.getJSONObject("previousYearPayments");
                        // Built in isolation like the current-year object, so a failure inside
                        // this block leaves the prior previousYearPayments attached.
                        PreviousYearPayments previousYearPaymentsObj = new PreviousYearPayments();
                        if (previousYearPaymentsJsonObject.has("totalDeduction")) {
                            previousYearPaymentsObj.setTotalDeduction(previousYearPaymentsJsonObject.getString("totalDeduction"));
                        }
                        if (previousYearPaymentsJsonObject.has("totalGross")) {
                            previousYearPaymentsObj.setTotalGross(previousYearPaymentsJsonObject.getString("totalGross"));
                        }
                        if (previousYearPaymentsJsonObject.has("totalNet")) {
                            previousYearPaymentsObj.setTotalNet(previousYearPaymentsJsonObject.getString("totalNet"));
                        }
                        if (previousYearPaymentsJsonObject.has("totalWithholding")) {
                            previousYearPaymentsObj.setTotalWithholding(previousYearPaymentsJsonObject.getString("totalWithholding"));
                        }
                        if (previousYearPaymentsJsonObject.has("previousYearPaymentsInfo")) {
                            JSONArray previousYearPaymentsInfoArray = previousYearPaymentsJsonObject.getJSONArray("previousYearPaymentsInfo");
                            ArrayList<PreviousYearPaymentsInfo> previousYearPaymentsInfoList = new ArrayList<PreviousYearPaymentsInfo>();
                            for (int count = 0; count < previousYearPaymentsInfoArray.length(); count++) {
                                JSONObject itemJSONObject = previousYearPaymentsInfoArray.getJSONObject(count);
                                PreviousYearPaymentsInfo previousYearPaymentsInfo = new PreviousYearPaymentsInfo(itemJSONObject);
                                previousYearPaymentsInfoList.add(previousYearPaymentsInfo);
                            }
                            previousYearPaymentsObj.setPreviousYearPaymentsInfo(previousYearPaymentsInfoList);
                        }
                        this.setPreviousYearPayments(previousYearPaymentsObj);
                    }
                }
            }
        }
        catch (JSONException e) {
            // JSONException is printed and rethrown. Other exceptions pass out through the declared
            // throws clause. Either way, fields set before the failure keep their new values.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Setters assign without checks and accept null; parseAndpopulate calls them, so overriding
     * one changes parsing too.
     */
    public void setCurrentYearPayments(CurrentYearPayments currentYearPayments) {
        this.currentYearPayments = currentYearPayments;
    }

    public void setNextPaymentCalculationDate(String nextPaymentCalculationDate) {
        this.nextPaymentCalculationDate = nextPaymentCalculationDate;
    }

    public void setNextPaymentDate(String nextPaymentDate) {
        this.nextPaymentDate = nextPaymentDate;
    }

    public void setPaymentOrgnCde(String paymentOrgnCde) {
        this.paymentOrgnCde = paymentOrgnCde;
    }

    public void setPaymentPpcnNumber(String paymentPpcnNumber) {
        this.paymentPpcnNumber = paymentPpcnNumber;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * getPreviousYearPayments returns the same object stored here; no copy is made.
     */
    public void setPreviousYearPayments(PreviousYearPayments previousYearPayments) {
        this.previousYearPayments = previousYearPayments;
    }

}
