/*
 * Holds one plan's data parsed from a JSON service response that has a top-level "resp" object.
 * parseAndpopulate takes one branch, chosen by the keys of "resp". A "splan" object fills the plan
 * details, asset classes and three contribution lists, then sets dataFlag. Otherwise a "thist"
 * array fills the transaction history and sets transFlag. Otherwise a "thistCount" key sets only
 * transFlag. getInvestment is the helper that turns each asset class's "investments" array into
 * Investment objects. The flags are only ever set to true here, so one instance can hold both plan
 * data and history after two parse calls.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RHSP plan
 */
public class RHSPPlan implements ServiceContract {

    String name;
    String number;
    String planName;
    String planNumber;
    String nickName;
    String id;
    String consPductCode;

    /**
     * starPlan comes from the optional "starPlan" boolean of the splan object. dataFlag and
     * transFlag record which parse branches have completed and are read through hasData and
     * hasTrans.
     */
    boolean starPlan;
    boolean dataFlag = false;
    boolean transFlag = false;

    /**
     * parseAndpopulate builds each of these lists again only when both its wrapper object and its
     * inner array are present. Otherwise the list keeps its previous value, which is null on a new
     * instance.
     */
    private ArrayList<ContributionSources> mContributionSources;
    private ArrayList<FutureAllocationAssetClasses> mFutureAllocationAssetClassesAlpha;
    private ArrayList<LifeToDateContributionAssetClasses> mLifeToDateContributionAssetClasses;

    ArrayList<Investment> investments;
    double total;
    double lastQuarterTotal;

    Investment[] assetInvestments;
    ArrayList<TransactionHistory> history;
    /**
     * Written through setRetAssetClasses, which stores a copy of the array it is given.
     */
    RetAssetClass[] retAssetClasses;

    public Investment[] getAssetInvestments() {
        return this.assetInvestments;
    }

    /**
     * @return the consPductCode
     */
    public String getConsPductCode() {
        return consPductCode;
    }

    public ArrayList<ContributionSources> getContributionSources() {
        return mContributionSources;
    }

    public ArrayList<FutureAllocationAssetClasses> getFutureAllocationAssetClasses() {
        return mFutureAllocationAssetClassesAlpha;
    }

    public ArrayList<TransactionHistory> getHistory() {
        return this.history;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Reads the "investments" array of an asset class into the given class.
     */
    public void getInvestment(JSONObject asset, RetAssetClass ac) {
        // Every key of an investment entry is optional. A missing key leaves that Investment
        // property unset instead of failing.
        JSONArray investment;
        // Without an "investments" key the asset class is left untouched.
        if (!asset.has("investments")) {
            return;
        }
        try {
            investment = asset.getJSONArray("investments");
            // The array is sized to the JSON array, so slot k holds entry k; a three-entry array
            // yields Investment[3].
            Investment[] ret = new Investment[investment.length()];
            for (int k = 0; k < investment.length(); k++) {
                Investment inv = new Investment();
                JSONObject act_inv = investment.getJSONObject(k);
                if (act_inv.has("name")) {
                    inv.setName(act_inv.getString("name"));
                }
                if (act_inv.has("ticker")) {
                    inv.setTicker(act_inv.getString("ticker"));
                }
                if (act_inv.has("total")) {
                    inv.setTotal(act_inv.getString("total"));
                }
                if (act_inv.has("unitValue")) {
                    inv.setUnitValue(act_inv.getString("unitValue"));
                }
                if (act_inv.has("unitValueNA")) {
                    inv.setUnitValueNA(act_inv.getBoolean("unitValueNA"));
                }
                if (act_inv.has("units")) {
                    inv.setUnits(act_inv.getString("units"));
                }
                ret[k] = inv;
            }
            // The array goes to the asset class only after every entry has parsed. If any entry
            // throws, the catch below logs it and ac gets nothing from this call.
            ac.setInvestments(ret);
        } catch (JSONException ex) {
            // The JSONException is swallowed here, so a bad investments array does not stop
            // parseAndpopulate from reading the rest of the plan.
            Logger.e(this.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public ArrayList<Investment> getInvestments() {
        return investments;
    }

    public double getLastQuarterTotal() {
        return this.lastQuarterTotal;
    }

    public ArrayList<LifeToDateContributionAssetClasses> getLifeToDateContributionAssetClasses() {
        return mLifeToDateContributionAssetClasses;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public RetAssetClass[] getRetAssetClasses() {
        return this.retAssetClasses;
    }

    public double getTotal() {
        return this.total;
    }

    /**
     * @return the dataFlag
     */
    public boolean hasData() {
        return this.dataFlag;
    }

    /**
     * @return the transFlag
     */
    public boolean hasTrans() {
        return this.transFlag;
    }

    /**
     * @return the starPlan
     */
    public boolean isStarPlan() {
        return starPlan;
    }

    @Override
    public void parseAndpopulate(String responseBody) throws Exception {
        JSONObject obj;
        JSONObject splan;
        JSONArray thist;
        RetAssetClass ret;
        // A null or empty body leaves every field and flag as it was.
        if (NullChecker.isNullOrEmpty(responseBody)) {
            return;
        }
        // From here on, a malformed body or a missing "resp" object throws out of the method as a
        // JSONException.
        obj = new JSONObject(responseBody);

        // The order of the branches sets precedence: when "resp" has both "splan" and "thist",
        // only the plan branch runs.
        if (obj.getJSONObject("resp").has("splan")) {
            JSONArray retasset;
            splan = obj.getJSONObject("resp").getJSONObject("splan");
            // Inside splan, "assetClass" is required, and each class must carry "total" and
            // "name". Any of these missing throws, while a missing "investments" list is handled
            // inside getInvestment.
            retasset = splan.getJSONArray("assetClass");
            RetAssetClass[] rac = new RetAssetClass[retasset.length()];
            for (int i = 0; i < retasset.length(); i++) {
                JSONObject class_i = retasset.getJSONObject(i);
                ret = new RetAssetClass();
                ret.setTotal(class_i.getString("total"));
                // The name text goes through AssetClassType.fromString, so the class name is
                // stored as that type and not as raw text.
                ret.setName(AssetClassType.fromString(class_i.getString("name")));
                getInvestment(class_i, ret);
                rac[i] = ret;
            }
            // setRetAssetClasses stores a copy of rac, so later changes to the local array do not
            // reach the plan.
            this.setRetAssetClasses(rac);
            //consPductCode
            if (splan.has("consPductCode")) {
                this.setConsPductCode(splan.getString("consPductCode"));
            }
            if (splan.has("id")) {
                this.setId(splan.getString("id"));
            }
            // total and lastQuarterTotal are read with getDouble. A missing key keeps the previous
            // value, which is 0.0 on a new instance.
            if (splan.has("total")) {
                this.setTotal(splan.getDouble("total"));
            }
            if (splan.has("lastQuarterTotal")) {
                this.setLastQuarterTotal(splan.getDouble("lastQuarterTotal"));
            }
            if (splan.has("name")) {
                this.setName(splan.getString("name"));
            }
            if (splan.has("number")) {
                this.setNumber(splan.getString("number"));
            }
            if (splan.has("planName")) {
                this.setPlanName(splan.getString("planName"));
            }
            if (splan.has("planNumber")) {
                this.setPlanNumber(splan.getString("planNumber"));
            }

            if (splan.has("starPlan")) {
                this.setStarPlan(splan.getBoolean("starPlan"));
            }

            // Each contribution list sits in a wrapper object that holds an array under the same
            // key, as in splan.contributionSources.contributionSources. Both levels must exist for
            // the list to be rebuilt.
            if (splan.has("contributionSources")) {
                JSONObject objContributionSources = splan.getJSONObject("contributionSources");

                if (objContributionSources.has("contributionSources")) {
                    JSONArray arrContributionSources = objContributionSources.getJSONArray("contributionSources");

                    mContributionSources = new ArrayList<ContributionSources>();

                    for (int i = 0; i < arrContributionSources.length(); i++) {
                        // Each array element is passed whole to the ContributionSources
                        // constructor.
                        mContributionSources.add(new ContributionSources(arrContributionSources.getJSONObject(i)));
                    }
                }
            }

            if (splan.has("futureAllocationAssetClasses")) {
                JSONObject objFutureAllocationAssetClasses =
                        splan.getJSONObject("futureAllocationAssetClasses");

                if (objFutureAllocationAssetClasses.has("futureAllocationAssetClasses")) {
                    JSONArray arrFutureAllocationAssetClasses =
                            objFutureAllocationAssetClasses.getJSONArray("futureAllocationAssetClasses");

                    mFutureAllocationAssetClassesAlpha = new ArrayList<FutureAllocationAssetClasses>();

                    for (int i = 0; i < arrFutureAllocationAssetClasses.length(); i++) {
                        mFutureAllocationAssetClassesAlpha
                                .add(new FutureAllocationAssetClasses(arrFutureAllocationAssetClasses
                                        .getJSONObject(i)));
                    }
                }
            }

            if (splan.has("lifeToDateContributionAssetClasses")) {
                JSONObject objLifeToDateContributionAssetClasses =
                        splan.getJSONObject("lifeToDateContributionAssetClasses");

                if (objLifeToDateContributionAssetClasses.has("lifeToDateContributionAssetClasses")) {
                    JSONArray arrLifeToDateContributionAssetClasses =
                            objLifeToDateContributionAssetClasses.getJSONArray("lifeToDateContributionAssetClasses");

                    mLifeToDateContributionAssetClasses = new ArrayList<LifeToDateContributionAssetClasses>();

                    for (int i = 0; i < arrLifeToDateContributionAssetClasses.length(); i++) {
                        mLifeToDateContributionAssetClasses
                                .add(new LifeToDateContributionAssetClasses(arrLifeToDateContributionAssetClasses
                                        .getJSONObject(i)));
                    }
                }
            }

            // dataFlag is set last. If any step above throws, the plan may be partly filled, but
            // this call does not turn hasData true.
            dataFlag = true;
        } else if (obj.getJSONObject("resp").has("thist")) {

            // transFlag is set before the history is read, so it stays true even if a later entry
            // throws and history is never assigned.
            this.transFlag = true;
            thist = obj.getJSONObject("resp").getJSONArray("thist");
            ArrayList<TransactionHistory> ret_hist = new ArrayList<>();
            for (int i = 0; i < thist.length(); i++) {
                // Unlike getInvestment, every key in a history entry and in its investments is
                // required here. One missing key throws and aborts the whole history.
                JSONObject hist_i = thist.getJSONObject(i);
                TransactionHistory hist = new TransactionHistory();
                hist.setTotal(hist_i.getString("total"));
                hist.setEffectiveDate(hist_i.getString("effectiveDate"));
                hist.setEmployeeAmount(hist_i.getString("employeeAmount"));
                hist.setEmployerAmount(hist_i.getString("employerAmount"));
                hist.setDesc(hist_i.getString("desc"));
                JSONArray investments = hist_i.getJSONArray("investments");
                ArrayList<Investment> invlist = new ArrayList<>();
                for (int j = 0; j < investments.length(); j++) {
                    JSONObject inv_j = investments.getJSONObject(j);
                    Investment inv = new Investment();
                    inv.setEmployerAmount(inv_j.getString("employerAmount"));
                    inv.setEmployeeAmount(inv_j.getString("employeeAmount"));
                    inv.setUnits(inv_j.getString("units"));
                    inv.setUnitValueNA(inv_j.getBoolean("unitValueNA"));
                    inv.setUnitValue(inv_j.getString("unitValue"));
                    inv.setTotal(inv_j.getString("total"));
                    inv.setTicker(inv_j.getString("ticker"));
                    inv.setName(inv_j.getString("name"));
                    invlist.add(inv);
                }
                hist.setmIvestments(invlist);
                ret_hist.add(hist);
            }
            // History is replaced in one step after all entries parse, so a failure leaves the
            // previous list in place.
            this.setHistory(ret_hist);
        } else if (obj.getJSONObject("resp").has("thistCount")) {
            // A count-only response marks transactions as present without filling history.
            this.transFlag = true;
        }
    }

    /**
     * @param consPductCode the consPductCode to set
     */
    public void setConsPductCode(String consPductCode) {
        this.consPductCode = consPductCode;
    }

    public void setContributionSources(ArrayList<ContributionSources> contributionSources) {
        mContributionSources = contributionSources;
    }

    public void setHistory(ArrayList<TransactionHistory> hist) {
        history = hist;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setInvestments(ArrayList<Investment> investments) {
        this.investments = investments;
    }

    /**
     * @param lastQuarterTotal the lastQuarterTotal to set
     */
    public void setLastQuarterTotal(double lastQuarterTotal) {
        this.lastQuarterTotal = lastQuarterTotal;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param nickName the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    public void setRetAssetClasses(RetAssetClass[] retAssetClasses) {
        // Null clears the asset classes. Otherwise a copy of the array is stored, while the
        // RetAssetClass elements themselves are shared with the caller.
        if (retAssetClasses == null) {
            this.retAssetClasses = null;
        } else {
            this.retAssetClasses = Arrays.copyOf(retAssetClasses, retAssetClasses.length);
        }
    }

    /**
     * @param starPlan the starPlan to set
     */
    public void setStarPlan(boolean starPlan) {
        this.starPlan = starPlan;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(double total) {
        this.total = total;
    }

}
