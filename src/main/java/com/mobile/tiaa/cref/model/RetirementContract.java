/*
 * Holds one retirement contract's account data and gives contracts a display order. Values arrive
 * three ways: the RHSPPlan constructor, setPlan copying from a PlanLevelRetPlan once, and parse or
 * parsePlan reading org.json responses. parse sends the response's "resp" object to plan,
 * transaction history or transaction-count handling. compareTo sorts open before closed, then
 * non-IRA before IRA, then by the newest issue date among contracts with the same employer id,
 * looked up in the shared TiaaCrefDataHandler singleton, then by further tie-breakers. equals and
 * hashCode use the same ten string fields.
 */
package com.mobile.tiaa.cref.model;

import android.support.annotation.NonNull;

import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.upc.ContributionSources;
import com.mobile.tiaa.cref.utils.DateUtils;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sorting a list of these uses compareTo. That ordering depends on global state, because its first
 * date key is looked up across every contract the shared data handler holds for the same employer
 * id.
 */
public class RetirementContract implements Comparable<RetirementContract> {

    /**
     * Pattern for contractIssueDate strings: yyyy-MM-dd followed by an RFC 822 zone offset such as
     * -0400. Every date parse in this class builds its formatter from this field at call time, so
     * assigning a new pattern changes later comparisons.
     */
    public static String DATE_FORMAT = "yyyy-MM-ddZ";

    /**
     * Set at most once, by the first non-null argument to setPlan; later calls leave it and the
     * copied values untouched.
     */
    private PlanLevelRetPlan mPlan;
    private Performance mPerformance;

    private String id;
    private String total;
    private String planName;
    private String planNumber;
    private String crefContractNumber;
    private String employerName;
    private String employerId;
    private boolean employersPlan;
    /**
     * Null until a nickName key is parsed or set. compareTo prefers a non-empty nickname over name
     * for its last tie-breaker.
     */
    private String nickName = null;
    private String name;
    private String clientID;
    private String number;
    private String consPductCode;
    /**
     * Reported by hasData and written by the last step of parsePlan or by setHasData.
     */
    private boolean dataFlag = false;
    /**
     * Reported by hasTrans. parse sets it for a thist or thistCount response, and nothing here
     * clears it.
     */
    private boolean transFlag = false;

    /**
     * The getter comes before its field. The value comes from parsePlan's isIRA key or from
     * setIsIRA, and it is the second sort key in compareTo.
     */
    public boolean isIRA() {
        return isIRA;
    }

    private boolean isIRA;
    private String contractIssueDate;
    private boolean isClosedAcc;

    /**
     * Replaced as a whole by parsePlan, setPlan or setMonthlyBalances; readers get a copy from
     * getMonthlyBalances.
     */
    private ArrayList<MonthlyBalance> mMonthlyBalances;
    private String lastQuarterTotal;
    private String mLastQuarterEndDate;
    private String mCurrentQtrNetChangeAmount;

    /**
     * Only ever assigned a copy of a non-null array, so once set it cannot be cleared back to null
     * through the setters.
     */
    private RetAssetClass[] retAssetClasses;

    private ArrayList<ContributionSources> mContributionSources;
    private ArrayList<FutureAllocationAssetClasses> mFutureAllocationAssetClassesAlpha;
    private ArrayList<LifeToDateContributionAssetClasses> mLifeToDateContributionAssetClasses;

    private boolean starPlan;

    private String vestingPlan;

    /**
     * Package-private, unlike the other fields. It is assigned only through setInvestments and is
     * never filled by parse or parsePlan.
     */
    ArrayList<Investment> mInvestments;
    /**
     * Holds the result of the last thist parse that completed; a parse that throws partway leaves
     * the previous list.
     */
    ArrayList<TransactionHistory> history;

    public RetirementContract() {
    }

    /**
     * Copies plan-level values from an RHSPPlan, turning the totals into strings with
     * String.valueOf. A null argument yields the same empty contract as the no-arg constructor.
     * Fields not set here, such as employer and contract ids, stay null, which affects equals and
     * the employer-based date key in compareTo.
     */
    public RetirementContract(RHSPPlan rhspPlan) {
        if (rhspPlan == null) {return;}
        setTotal(String.valueOf(rhspPlan.getTotal()));
        setPlanName(rhspPlan.getPlanName());
        setPlanNumber(rhspPlan.getPlanNumber());
        setRetAssetClasses(rhspPlan.getRetAssetClasses());
        setLastQuarterTotal(String.valueOf(rhspPlan.getLastQuarterTotal()));
        setContributionSources(rhspPlan.getContributionSources());
        setLifeToDateContributionAssetClasses(rhspPlan.getLifeToDateContributionAssetClasses());
        setFutureAllocationAssetClassesAlpha(rhspPlan.getFutureAllocationAssetClasses());
    }

    /**
     * Returns the newest parsed issue date among the shared handler's contracts whose employer id
     * matches rc's, ignoring case, or null when none match. It falls back to rc's own issue date
     * only when the handler has no retirement data or an empty contract list. When the list is
     * non-empty, a contract with a null employer id always gets null, since equalsIgnoreCase(null)
     * is false. Example: matching dates in March and July give July.
     */
    private Date getMostRecentContractIssueDate(RetirementContract rc) {
        Date mostRecentIssueDt = null;
        // Pick most recent issuedate among contracts related to employerId which contract is lasted opened
        if (TiaaCrefDataHandler.getInstance().getRetirement() != null
                && TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts() != null
                && !TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts().isEmpty()) {

            // rc counts here only if it is itself in this list; its own date is not read
            // separately in this branch.
            for (RetirementContract allRc :
                    TiaaCrefDataHandler.getInstance().getRetirement().getRetirementContracts()) {

                // Checking for non-null contract issue date and employerId of contract as well as allRc
                if (!NullChecker.isNullOrEmpty(allRc.getContractIssueDate()) &&
                        allRc.getEmployerId() != null &&
                        allRc.getEmployerId().equalsIgnoreCase(rc.getEmployerId())) {
                    // A fresh SimpleDateFormat per parse means no formatter object is shared
                    // between calls. A null result is skipped by the checks below.
                    Date contractIssueDate = DateUtils.getDateFromString(allRc.getContractIssueDate(), new SimpleDateFormat(DATE_FORMAT, Locale.US));

                    // update most recent issue date of contract for latest opened contract
                    if (mostRecentIssueDt == null && contractIssueDate != null) {
                        mostRecentIssueDt = contractIssueDate;
                    } else if (mostRecentIssueDt != null && contractIssueDate != null && contractIssueDate.after(mostRecentIssueDt)) {
                        mostRecentIssueDt = contractIssueDate;
                    }
                }
            }
        } else {
            // Callers treat a null from this fallback as no date, which sorts first.
            mostRecentIssueDt = DateUtils.getDateFromString(rc.getContractIssueDate(), new SimpleDateFormat(DATE_FORMAT, Locale.US));
        }
        return mostRecentIssueDt;
    }

    /**
     * Each key is consulted only when all earlier ones tie. The order is: open before closed,
     * non-IRA before IRA, employer-group newest issue date (missing first, then newer before
     * older), employer name ascending with null first, own issue date (missing first, then newer
     * first), contract number ascending with null or empty first, and finally nickname-or-name
     * ascending with null first. The flag keys return -1 or 1; the others return the raw String or
     * Date compareTo result.
     */
    @SuppressWarnings("NullableProblems")
    @Override
    public int compareTo(@NonNull RetirementContract rc) {
        //closed accounts go after open ones, IRAs after the other contracts
        int nonZero = (isClosedAcc && !rc.isClosedAcc) ? 1 : ((!isClosedAcc && rc.isClosedAcc) ? -1 : 0);
        if (nonZero != 0) {
            return nonZero;
        }
        // Example: two open contracts where this is an IRA and rc is not give 1, so this sorts
        // after rc.
        nonZero = (isIRA() && !rc.isIRA()) ? 1 : ((!isIRA() && rc.isIRA()) ? -1 : 0);
        if (nonZero != 0) {
            return nonZero;
        }
        //check for latest contract issued date; contracts without one come first, then the most recent
        Date thisContractIssueDt = getMostRecentContractIssueDate(this);
        Date compareContractIssueDt = getMostRecentContractIssueDate(rc);

        nonZero = (thisContractIssueDt == null && compareContractIssueDt != null) ? -1 :
                ((thisContractIssueDt != null && compareContractIssueDt == null) ? 1 : 0);
        if (nonZero != 0) {
            return nonZero;
        }
        // The arguments are reversed so later dates sort first: if rc's date is the later one,
        // Date.compareTo returns a positive value and this goes after rc.
        nonZero = thisContractIssueDt != null && compareContractIssueDt != null ? compareContractIssueDt.compareTo(thisContractIssueDt) : 0;
        if (nonZero != 0) {
            return nonZero;
        }
        //check by employer name
        String employerName1 = getEmployerName();
        String employerName2 = rc.getEmployerName();
        // String.compareTo is case-sensitive, so names starting with an uppercase letter sort
        // before those starting with a lowercase one.
        nonZero = employerName1 != null && employerName2 != null ? employerName1.compareTo(employerName2) :
                ((employerName1 == null && employerName2 != null) ? -1 :
                        (employerName1 != null && employerName2 == null) ? 1 : 0);
        if (nonZero != 0) {
            return nonZero;
        }
        //check by contract issue date
        Date thisContractIssueDate = DateUtils.getDateFromString(getContractIssueDate(), new SimpleDateFormat(DATE_FORMAT, Locale.US));
        Date compareContractIssueDate = DateUtils.getDateFromString(rc.getContractIssueDate(), new SimpleDateFormat(DATE_FORMAT, Locale.US));

        nonZero = (thisContractIssueDate == null && compareContractIssueDate != null) ? -1 :
                ((thisContractIssueDate != null && compareContractIssueDate == null) ? 1 : 0);
        if (nonZero != 0) {
            return nonZero;
        }
        nonZero = thisContractIssueDate != null && compareContractIssueDate != null ? compareContractIssueDate.compareTo(thisContractIssueDate) : 0;
        if (nonZero != 0) {
            return nonZero;
        }
        //check by contract number
        String thisContractNo = getNumber();
        String compareContractNo = rc.getNumber();
        // Empty strings count as missing here, and numbers compare as text. Example: "10" against
        // "9" compares '1' with '9' and is negative, so "10" sorts first.
        nonZero = !NullChecker.isNullOrEmpty(thisContractNo) && !NullChecker.isNullOrEmpty(compareContractNo) ? thisContractNo.compareTo(compareContractNo) :
                ((NullChecker.isNullOrEmpty(thisContractNo) && !NullChecker.isNullOrEmpty(compareContractNo)) ? -1 :
                        (!NullChecker.isNullOrEmpty(thisContractNo) && NullChecker.isNullOrEmpty(compareContractNo)) ? 1 : 0);
        if (nonZero != 0) {
            return nonZero;
        }
        //check by nickname, falling back to name
        String thisPlanName = getName();
        String compareToPlanName = rc.getName();
        // A nickname is used only when non-empty; otherwise name is compared even if it is null or
        // empty. Example: nickname "Savings" on this and none on rc, whose name is "Alpha",
        // compares "Savings" to "Alpha" and returns a positive value.
        if (!NullChecker.isNullOrEmpty(getNickName())) {
            thisPlanName = getNickName();
        }
        if (!NullChecker.isNullOrEmpty(rc.getNickName())) {
            compareToPlanName = rc.getNickName();
        }
        return thisPlanName != null && compareToPlanName != null ? thisPlanName.compareTo(compareToPlanName) :
                ((thisPlanName != null && compareToPlanName == null) ? 1 :
                        (thisPlanName == null && compareToPlanName != null) ? -1 : 0);

    }

    /**
     * Equality covers ten string fields: id, total, name, number, planName, planNumber,
     * employerName, employerId, contractIssueDate and crefContractNumber. Flags, lists, nickname
     * and performance are ignored, so two contracts that differ only there are equal. Two nulls in
     * the same field count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain RetirementContract.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RetirementContract prc = (RetirementContract) o;

        if (id != null ? !id.equals(prc.id) : prc.id != null) {
            return false;
        }
        if (total != null ? !total.equals(prc.total) : prc.total != null) {
            return false;
        }
        if (name != null ? !name.equals(prc.name) : prc.name != null) {
            return false;
        }
        if (number != null ? !number.equals(prc.number) : prc.number != null) {
            return false;
        }
        if (planName != null ? !planName.equals(prc.planName) : prc.planName != null) {
            return false;
        }
        if (planNumber != null ? !planNumber.equals(prc.planNumber) : prc.planNumber != null) {
            return false;
        }
        if (employerName != null ? !employerName.equals(prc.employerName) : prc.employerName != null) {
            return false;
        }
        if (employerId != null ? !employerId.equals(prc.employerId) : prc.employerId != null) {
            return false;
        }
        if (contractIssueDate != null ? !contractIssueDate.equals(prc.contractIssueDate) : prc.contractIssueDate != null) {
            return false;
        }
        if (crefContractNumber != null ? !crefContractNumber.equals(prc.crefContractNumber) : prc.crefContractNumber != null) {
            return false;
        }

        return true;
    }

    public String getClientID() {
        return clientID;
    }

    public String getConsPductCode() {
        return consPductCode;
    }

    public String getContractIssueDate() {
        return contractIssueDate;
    }

    public ArrayList<ContributionSources> getContributionSources() {
        return mContributionSources;
    }

    public String getCrefContractNumber() {
        return crefContractNumber;
    }

    public String getCurrentQtrNetChangeAmount() {
        return mCurrentQtrNetChangeAmount;
    }

    public String getEmployerId() {
        return employerId;
    }

    public String getEmployerName() {
        return employerName;
    }

    public ArrayList<FutureAllocationAssetClasses> getFutureAllocationAssetClassesAlpha() {
        return mFutureAllocationAssetClassesAlpha;
    }

    public ArrayList<TransactionHistory> getHistory() {
        return history;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Investment> getInvestments() {
        return mInvestments;
    }

    public String getLastQuarterEndDate() {
        return mLastQuarterEndDate;
    }

    public String getLastQuarterTotal() {
        return lastQuarterTotal;
    }

    public ArrayList<LifeToDateContributionAssetClasses> getLifeToDateContributionAssetClasses() {
        return mLifeToDateContributionAssetClasses;
    }

    /**
     * Shallow copy: adding or removing entries does not touch the stored list, but the
     * MonthlyBalance objects are shared. Null is passed through as null.
     */
    public ArrayList<MonthlyBalance> getMonthlyBalances() {
        return mMonthlyBalances == null ? null : new ArrayList<>(mMonthlyBalances);
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNumber() {
        return number;
    }

    public Performance getPerformance() {
        return mPerformance;
    }

    public PlanLevelRetPlan getPlan() {
        return mPlan;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanNumber() {
        return planNumber;
    }

    public RetAssetClass[] getRetAssetClasses() {
        return retAssetClasses;
    }

    public String getTotal() {
        return total;
    }

    /** Create an id that can be used to identify contracts & plans,
     * combining plan number & contract number.
     */
    public String getUniquePlanId() {
        // Plain string concatenation: plan number "100" and contract number "A1" give "100A1", and
        // a null part appears as the text "null".
        return planNumber + crefContractNumber;
    }

    public String getVestingPlan() {
        return vestingPlan;
    }

    /**
     * Reflects the hasData argument of the last parsePlan call that completed, or the last
     * setHasData call. parse's splan branch passes false.
     */
    public boolean hasData() {
        return dataFlag;
    }

    /**
     * True once parse has handled a thist or thistCount response, and it stays true afterwards.
     */
    public boolean hasTrans() {
        return transFlag;
    }

    /**
     * Combines the same ten fields that equals checks, in the same order, with the usual
     * multiply-by-31 step. A null field adds 0, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (total != null ? total.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (number != null ? number.hashCode() : 0);
        result = 31 * result + (planName != null ? planName.hashCode() : 0);
        result = 31 * result + (planNumber != null ? planNumber.hashCode() : 0);
        result = 31 * result + (employerName != null ? employerName.hashCode() : 0);
        result = 31 * result + (employerId != null ? employerId.hashCode() : 0);
        result = 31 * result + (contractIssueDate != null ? contractIssueDate.hashCode() : 0);
        result = 31 * result + (crefContractNumber != null ? crefContractNumber.hashCode() : 0);
        return result;
    }

    public boolean isClosedAcc() {
        return isClosedAcc;
    }

    public boolean isEmployersPlan() {
        return employersPlan;
    }

    public boolean isStarPlan() {
        return starPlan;
    }

    /**
     * Expects the response under a "resp" key; without it getJSONObject throws JSONException. One
     * branch at most runs, tried in the order splan, thist, thistCount, so a response holding
     * splan never loads history. A resp with none of these keys changes nothing.
     */
    public void parse(JSONObject object) throws JSONException {
        if (object.getJSONObject("resp").has("splan")) {
            // Passing false resets hasData even if an earlier parsePlan call had set it to true.
            parsePlan(object.getJSONObject("resp").getJSONObject("splan"), false);
        } else if (object.getJSONObject("resp").has("thist")) {
            // Set before the list is read, so an entry that throws still leaves hasTrans true
            // while history keeps its old value.
            transFlag = true;

            JSONArray thists = object.getJSONObject("resp").getJSONArray("thist");

            ArrayList<TransactionHistory> histories = new ArrayList<>();
            for (int i = 0; i < thists.length(); i++) {
                JSONObject currentHist = thists.getJSONObject(i);

                TransactionHistory history = new TransactionHistory();
                // getString throws when a key is missing, so every entry needs all five fields
                // plus an investments array.
                history.setTotal(currentHist.getString("total"));
                history.setEffectiveDate(currentHist.getString("effectiveDate"));
                history.setEmployeeAmount(currentHist.getString("employeeAmount"));
                history.setEmployerAmount(currentHist.getString("employerAmount"));
                history.setDesc(currentHist.getString("desc"));

                // Labels each entry with this contract's current planName, so the plan must be
                // parsed or set before history; otherwise the entries get null.
                history.setPlanName(getPlanName());

                JSONArray invest = currentHist.getJSONArray("investments");
                ArrayList<Investment> investments = new ArrayList<>();
                for (int j = 0; j < invest.length(); j++) {
                    JSONObject currentInvest = invest.getJSONObject(j);

                    Investment investment = new Investment();
                    investment.setEmployerAmount(currentInvest.getString("employerAmount"));
                    investment.setEmployeeAmount(currentInvest.getString("employeeAmount"));
                    investment.setUnits(currentInvest.getString("units"));
                    // All eight investment keys are required here, unlike the optional investment
                    // keys read in parsePlan.
                    investment.setUnitValueNA(currentInvest.getBoolean("unitValueNA"));
                    investment.setUnitValue(currentInvest.getString("unitValue"));
                    investment.setTotal(currentInvest.getString("total"));
                    investment.setTicker(currentInvest.getString("ticker"));
                    investment.setName(currentInvest.getString("name"));

                    investments.add(investment);
                }
                history.setmIvestments(investments);
                histories.add(history);
            }
            // The whole list is replaced in one step, and only after every entry has parsed.
            setHistory(histories);
        } else if (object.getJSONObject("resp").has("thistCount")) {
            transFlag = true;
        }
    }

    /**
     * Only keys that are present are applied, so absent keys keep earlier values. Scalars and the
     * three wrapped lists are replaced, and so are the monthly balances. hasData is stored
     * only after every read succeeds, so a JSONException leaves the previous flag.
     */
    public void parsePlan(JSONObject plan, boolean hasData) throws JSONException {
        if (plan.has("clientId")) {
            setClientID(plan.getString("clientId"));
        }
        if (plan.has("consPductCode")) {
            setConsPductCode(plan.getString("consPductCode"));
        }
        // Read after consPductCode, so when both keys are present productCode wins.
        if (plan.has("productCode")) {
            setConsPductCode(plan.getString("productCode"));
        }
        if (plan.has("id")) {
            setId(plan.getString("id"));
        }
        if (plan.has("total")) {
            setTotal(plan.getString("total"));
        }
        if (plan.has("lastQuarterTotal")) {
            setLastQuarterTotal(plan.getString("lastQuarterTotal"));
        }
        if (plan.has("crefContractNumber")) {
            setCrefContractNumber(plan.getString("crefContractNumber"));
        }
        if (plan.has("name")) {
            setName(plan.getString("name"));
        }
        if (plan.has("planName")) {
            setPlanName(plan.getString("planName"));
        }
        if (plan.has("planNumber")) {
            setPlanNumber(plan.getString("planNumber"));
        }
        if (plan.has("nickName")) {
            setNickName(plan.getString("nickName"));
        }
        if (plan.has("employerName")) {
            setEmployerName(plan.getString("employerName"));
        }
        if (plan.has("employerId")) {
            setEmployerId(plan.getString("employerId"));
        }
        if (plan.has("employersProductCodeIndicator")) {
            setEmployersPlan(plan.getBoolean("employersProductCodeIndicator"));
        }
        if (plan.has("clientId")) {
            setClientID(plan.getString("clientId"));
        }
        // Read after clientId, so the uppercase-D spelling wins when both keys are present.
        if (plan.has("clientID")) {
            setClientID(plan.getString("clientID"));
        }
        if (plan.has("crefContractNumber")) {
            setCrefContractNumber(plan.getString("crefContractNumber"));
        }
        if (plan.has("contractIssueDate")) {
            setContractIssueDate(plan.getString("contractIssueDate"));
        }
        if (plan.has("number")) {
            setNumber(plan.getString("number"));
        }
        // Caught here so that a non-boolean isIRA is logged and skipped, keeping the previous
        // flag, while the rest of the plan still loads. JSONExceptions from other keys propagate
        // to the caller.
        try {
            if (plan.has("isIRA")) {
                setIsIRA(plan.getBoolean("isIRA"));
            }
        } catch (JSONException e) {
            Logger.e(getClass().getSimpleName(), "isIRA is Null");
        }
        if (plan.has("monthlyBalances")) {
            JSONArray monthlyBalancesArray = plan.getJSONArray("monthlyBalances");
            // Replaced like the lists below: the full-contracts pass parses a plan the summary
            // already parsed, and appending would count each month twice.
            mMonthlyBalances = new ArrayList<>();
            for (int i = 0; i < monthlyBalancesArray.length(); i++) {
                // getMonthlyBalances returns a copy, so the add below must go to the field itself.
                mMonthlyBalances.add(new MonthlyBalance(monthlyBalancesArray.getJSONObject(i)));
            }
        }
        if (plan.has("starPlan")) {
            setStarPlan(plan.getBoolean("starPlan"));
        }
        if (plan.has("vestingPlan")) {
            setVestingPlan(plan.getString("vestingPlan"));
        }
        // Each wrapped list arrives as an object holding an array under the same key. The stored
        // list is replaced only when the inner array exists, so an outer object without it keeps
        // the old list. An empty inner array yields an empty, non-null list.
        if (plan.has("contributionSources")) {
            JSONObject temp = plan.getJSONObject("contributionSources");
            if (temp.has("contributionSources")) {
                JSONArray array = temp.getJSONArray("contributionSources");
                mContributionSources = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    mContributionSources.add(new ContributionSources(array.getJSONObject(i)));
                }
            }
        }

        if (plan.has("futureAllocationAssetClasses")) {
            JSONObject temp = plan.getJSONObject("futureAllocationAssetClasses");
            if (temp.has("futureAllocationAssetClasses")) {
                JSONArray array = temp.getJSONArray("futureAllocationAssetClasses");
                mFutureAllocationAssetClassesAlpha = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    mFutureAllocationAssetClassesAlpha.add(new FutureAllocationAssetClasses(array.getJSONObject(i)));
                }
            }
        }

        if (plan.has("lifeToDateContributionAssetClasses")) {
            JSONObject temp = plan.getJSONObject("lifeToDateContributionAssetClasses");
            if (temp.has("lifeToDateContributionAssetClasses")) {
                JSONArray array = temp.getJSONArray("lifeToDateContributionAssetClasses");
                mLifeToDateContributionAssetClasses = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    mLifeToDateContributionAssetClasses.add(new LifeToDateContributionAssetClasses(array.getJSONObject(i)));
                }
            }
        }

        // A new Performance is built each time the key is present, replacing any earlier one.
        if (plan.has("performance")) {
            setPerformance(new Performance(plan.getJSONObject("performance")));
        }
        if (plan.has("lastQuarterEndDate")) {
            setLastQuarterEndDate(plan.getString("lastQuarterEndDate"));
        }
        if (plan.has("currentQtrNetChangeAmount")) {
            setCurrentQtrNetChangeAmount(plan.getString("currentQtrNetChangeAmount"));
        }
        // Builds a fresh array sized to the JSON array. Each class applies only the keys present,
        // so a missing name or investments key leaves that value unset on the new object.
        if (plan.has("assetClass")) {
            JSONArray classes = plan.getJSONArray("assetClass");
            RetAssetClass[] retAssetClasses = new RetAssetClass[classes.length()];
            for (int i = 0; i < classes.length(); i++) {
                JSONObject current = classes.getJSONObject(i);

                RetAssetClass retAssetClass = new RetAssetClass();
                if (current.has("total")) {
                    retAssetClass.setTotal(current.getString("total"));
                }
                if (current.has("name")) {
                    retAssetClass.setName(AssetClassType.fromString(current.getString("name")));
                }
                if (current.has("investments")) {
                    JSONArray invests = current.getJSONArray("investments");
                    Investment[] investments = new Investment[invests.length()];

                    // Each investment key is optional; an absent one leaves that property at
                    // whatever a new Investment holds.
                    for (int j = 0; j < invests.length(); j++) {
                        Investment investment = new Investment();
                        JSONObject currentInvest = invests.getJSONObject(j);
                        if (currentInvest.has("name")) {
                            investment.setName(currentInvest.getString("name"));
                        }
                        if (currentInvest.has("ticker")) {
                            investment.setTicker(currentInvest.getString("ticker"));
                        }
                        if (currentInvest.has("total")) {
                            investment.setTotal(currentInvest.getString("total"));
                        }
                        if (currentInvest.has("unitValue")) {
                            investment.setUnitValue(currentInvest.getString("unitValue"));
                        }
                        if (currentInvest.has("unitValueNA")) {
                            investment.setUnitValueNA(currentInvest.getBoolean("unitValueNA"));
                        }
                        if (currentInvest.has("units")) {
                            investment.setUnits(currentInvest.getString("units"));
                        }
                        investments[j] = investment;
                    }
                    retAssetClass.setInvestments(investments);
                }
                retAssetClasses[i] = retAssetClass;
            }
            // The setter stores its own copy of this array, so later changes to this local array
            // do not reach the contract.
            setRetAssetClasses(retAssetClasses);
        }

        dataFlag = hasData;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setConsPductCode(String consPductCode) {
        this.consPductCode = consPductCode;
    }

    public void setContractIssueDate(String contractIssueDate) {
        this.contractIssueDate = contractIssueDate;
    }

    public void setContributionSources(ArrayList<ContributionSources> contributionSources) {
        mContributionSources = contributionSources;
    }

    public void setCrefContractNumber(String crefContractNumber) {
        this.crefContractNumber = crefContractNumber;
    }

    public void setCurrentQtrNetChangeAmount(String currentQtrNetChangeAmount) {
        mCurrentQtrNetChangeAmount = currentQtrNetChangeAmount;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public void setEmployersPlan(boolean employersPlan) {
        this.employersPlan = employersPlan;
    }

    public void setFutureAllocationAssetClassesAlpha(ArrayList<FutureAllocationAssetClasses> futureAllocationAssetClassesAlpha) {
        mFutureAllocationAssetClassesAlpha = futureAllocationAssetClassesAlpha;
    }

    /**
     * Lets callers mark data as loaded without parsing; the next parsePlan overwrites it with its
     * own argument.
     */
    public void setHasData(boolean hasData) {
        this.dataFlag = hasData;
    }

    public void setHistory(ArrayList<TransactionHistory> history) {
        this.history = history;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvestments(ArrayList<Investment> investments) {
        mInvestments = investments;
    }

    /**
     * The first sort key in compareTo. No parser here sets it, so its value comes only from this
     * setter.
     */
    public void setIsClosedAcc(boolean isClosedAcc) {
        this.isClosedAcc = isClosedAcc;
    }

    public void setIsIRA(boolean isIRA) {
        this.isIRA = isIRA;
    }

    public void setLastQuarterEndDate(String lastQuarterEndDate) {
        mLastQuarterEndDate = lastQuarterEndDate;
    }

    public void setLastQuarterTotal(String lastQuarterTotal) {
        this.lastQuarterTotal = lastQuarterTotal;
    }

    public void setLifeToDateContributionAssetClasses(ArrayList<LifeToDateContributionAssetClasses> lifeToDateContributionAssetClasses) {
        mLifeToDateContributionAssetClasses = lifeToDateContributionAssetClasses;
    }

    public void setMonthlyBalances(ArrayList<MonthlyBalance> monthlyBalances) {
        mMonthlyBalances = monthlyBalances;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPerformance(Performance performance) {
        mPerformance = performance;
    }

    /**
     * Fills this contract from a plan-level record once. The first non-null plan is kept, and
     * later calls return at once even with a different plan. Values are copied over anything
     * parsed before, so a null from the plan clears the matching field. Asset classes are the
     * exception, since their setter ignores null.
     */
    public void setPlan(PlanLevelRetPlan plan) {
        if (plan == null || (mPlan != null)) {
            return;
        }

        mPlan = plan;

        // Copy the plan's values into this contract.
        setTotal(plan.getTotal());
        setPlanName(plan.getPlanName());
        setPlanNumber(plan.getPlanNumber());
        setEmployerName(plan.getEmployerName());
        setEmployersPlan(plan.isEmployersPlan());
        setRetAssetClasses(plan.getRetAssetClasses());
        setEmployerId(plan.getEmployerId());
        setLastQuarterTotal(plan.getLastQuarterTotal());
        setLastQuarterEndDate(plan.getLastQuarterEndDate());
        setCurrentQtrNetChangeAmount(plan.getCurrentQuarterNetChangeAmount());
        // Stores whatever list plan.getMonthlyBalances returns, without copying it;
        // getMonthlyBalances still hands out copies to readers.
        setMonthlyBalances(plan.getMonthlyBalances());
        setContributionSources(plan.getContributionSources());
        setLifeToDateContributionAssetClasses(plan.getLifeToDateContributionAssetClasses());
        setFutureAllocationAssetClassesAlpha(plan.getFutureAllocationAssetClasses());
        setStarPlan(plan.isStarPlan());
        setVestingPlan(plan.getVestingPlan());
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanNumber(String planNumber) {
        this.planNumber = planNumber;
    }

    /**
     * Null is ignored, keeping the current array. A non-null array is copied, so later writes to
     * the caller's slots do not show here, though the RetAssetClass objects themselves are shared.
     * Example: after setting a 3-element array, nulling its first slot still leaves this
     * contract's copy with 3 non-null entries.
     */
    public void setRetAssetClasses(RetAssetClass[] retAssetClasses) {
        if (retAssetClasses != null) {
            this.retAssetClasses = Arrays.copyOf(retAssetClasses, retAssetClasses.length);
        }
    }

    public void setStarPlan(boolean starPlan) {
        this.starPlan = starPlan;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setVestingPlan(String vestingPlan) {
        this.vestingPlan = vestingPlan;
    }

    /**
     * Shows only name, planName, nickName and planNumber; ids, amounts and dates are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "RetirementContract{" +
                "name='" + name + '\'' +
                ", planName='" + planName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", planNumber='" + planNumber + '\'' +
                '}';
    }
}
