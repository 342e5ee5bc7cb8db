/*
 * Life-insurance product model that fills itself from a JSON response: parseAndpopulate reads the
 * object under resp.li and copies each field it finds into this instance. Nested policy entries
 * become PolicySummaryResult objects, each optionally holding a Policy and a
 * DeathBenefitSummaryResult. They are collected into a list that is wrapped in a
 * PoliciesSummaryResult. Display name and key are fixed in the constructor through inherited
 * setters, and callers read parsed values through the getters afterwards. Nothing is computed:
 * values stay as the received strings or booleans.
 */
package com.mobile.tiaa.cref.model.li;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.ProductAccBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Li extends ProductAccBase implements ServiceContract {

	private String count;

	private boolean isActivePolicyAvailable;

	private PoliciesSummaryResult policiesSummaryResult;

	/**
	 * Scratch list, rebuilt on each parse that sees a policySummaryResult array; it is the same
	 * list object handed to the PoliciesSummaryResult holder.
	 */
	private ArrayList<PolicySummaryResult> policyList;

	/**
	 * Also scratch state: after a parse it refers to the last entry built, or to whatever it held
	 * before if the array was empty or absent.
	 */
	private PolicySummaryResult policySummaryResult;

	private String totalBenefit;

	private String asOfDate;

	public Li() {
		super();
		setDisplayName("Life Insurance");
		setKey("li");
	}

	public String getCount() {
		return count;
	}

	public boolean getIsActivePolicyAvailable() {
		return isActivePolicyAvailable;
	}

	public PoliciesSummaryResult getPoliciesSummaryResult() {
		return policiesSummaryResult;
	}

	public String getTotalBenefit() {
		return totalBenefit;
	}

	public String getasOfDate() {
		return asOfDate;
	}

	@Override
	public void parseAndpopulate(String response) throws Exception {
		try {
			JSONObject jso = new JSONObject(response);
			// Without an li key nothing is changed and the method returns normally.
			if (jso.getJSONObject("resp").has("li")) {
				JSONObject jli = jso.getJSONObject("resp").getJSONObject("li");

				if (jli.has("asOfDate")) {
					setasOfDate(jli.getString("asOfDate"));
				}
				if (jli.has("isActivePolicyAvailable")) {
					setIsActivePolicyAvailable(jli.getBoolean("isActivePolicyAvailable"));
				}
				if (jli.has("totalBenefit")) {
					setTotalBenefit(jli.getString("totalBenefit"));
				}
				if (jli.has("count")) {
					setCount(jli.getString("count"));
				}
				if (jli.has("policiesSummaryResult")) {

					JSONObject jpoliciesSummaryResult = jli
							.getJSONObject("policiesSummaryResult");
					PoliciesSummaryResult policiesSummaryResultObj = new PoliciesSummaryResult();
					if (jpoliciesSummaryResult.has("policySummaryResult")) {
						JSONArray jpolicySummaryArray = jpoliciesSummaryResult
								.getJSONArray("policySummaryResult");
						// A fresh list per parse, so entries never pile up across calls; an array
						// of two entries yields a list of exactly two, in array order.
						policyList = new ArrayList<PolicySummaryResult>();

						for (int pos = 0; pos < jpolicySummaryArray.length(); pos++) {
							JSONObject policySumObject = jpolicySummaryArray
									.getJSONObject(pos);
							// A new object is needed for each entry because each one is added to
							// the list; reusing one instance would make every list slot the same
							// object.
							policySummaryResult = new PolicySummaryResult();
							if (policySumObject.has("totalBenefit")) {
								policySummaryResult.setTotalBenefit(policySumObject
										.getString("totalBenefit"));
							}

							if (policySumObject
									.has("totalAdditionalBenefit")) {
								policySummaryResult
										.setTotalAdditionalBenefit(policySumObject
												.getString("totalAdditionalBenefit"));
							}

							// When policy is absent the entry keeps a null Policy, so readers must
							// check before using it.
							if (policySumObject.has("policy")) {
								JSONObject jpolicy = policySumObject
										.getJSONObject("policy");
								Policy policy = new Policy();
								if (jpolicy.has("accountIssueDate")) {
									policy.setAccountIssueDate(jpolicy
											.getString("accountIssueDate"));
								}
								if (jpolicy.has("basePlanCategory")) {
									policy.setBasePlanCategory(jpolicy
											.getString("basePlanCategory"));
								}
								if (jpolicy.has("desc")) {
									policy.setDesc(jpolicy.getString("desc"));
								}
								if (jpolicy.has("disabled")) {
									// getBoolean autoboxes into the Policy's Boolean fields, so
									// only keys that are present become true or false and the rest
									// stay null.
									policy.setDisabled(jpolicy
											.getBoolean("disabled"));
								}
								if (jpolicy.has("facetotal")) {
									policy.setFacetotal(jpolicy
											.getString("facetotal"));
								}
								if (jpolicy.has("hasDollarCostAvergaing")) {
									policy.setHasDollarCostAvergaing(jpolicy
											.getBoolean("hasDollarCostAvergaing"));
								}
								if (jpolicy.has("hasFreeLook")) {
									policy.setHasFreeLook(jpolicy
											.getBoolean("hasFreeLook"));
								}
								if (jpolicy.has("hasStopBill")) {
									policy.setHasStopBill(jpolicy
											.getBoolean("hasStopBill"));
								}

								if (jpolicy.has("lastUpdateDate")) {
									policy.setLastUpdateDate(jpolicy
											.getString("lastUpdateDate"));
								}
								if (jpolicy.has("number")) {
									policy.setNumber(jpolicy.getString("number"));
								}
								if (jpolicy.has("policyOwner")) {
									policy.setPolicyOwner(jpolicy
											.getString("policyOwner"));
								}
								if (jpolicy.has("policyStatus")) {
									policy.setPolicyStatus(jpolicy
											.getString("policyStatus"));
								}
								if (jpolicy.has("policyType")) {
									policy.setPolicyType(jpolicy
											.getString("policyType"));
								}
								policySummaryResult.setPolicy(policy);

							}
							// Same optional pattern: with no deathBenefitSummaryResult key, the
							// entry's death-benefit holder stays null.
							if (policySumObject
									.has("deathBenefitSummaryResult")) {
								JSONObject deathBenefit = policySumObject
										.getJSONObject("deathBenefitSummaryResult");
								DeathBenefitSummaryResult deathBenefitResult = new DeathBenefitSummaryResult();
								if (deathBenefit
										.has("baseDeathBenefitAmount")) {
									deathBenefitResult
											.setBaseDeathBenefitAmount(deathBenefit
													.getString("baseDeathBenefitAmount"));
								}
								if (deathBenefit
										.has("costOfLivingDeathBenefitAmount")) {
									deathBenefitResult
											.setCostOfLivingDeathBenefitAmount(deathBenefit
													.getString("costOfLivingDeathBenefitAmount"));
								}
								if (deathBenefit
										.has("totalDeathBenefitAmount")) {
									deathBenefitResult
											.setTotalDeathBenefitAmount(deathBenefit
													.getString("totalDeathBenefitAmount"));
								}
								policySummaryResult
										.setDeathBenefitSummaryResult(deathBenefitResult);
							}
							policyList.add(policySummaryResult);
						}
					}
					// Runs even when the array key is missing; in that case the holder gets
					// whatever policyList already held, which is null on a fresh instance.
					policiesSummaryResultObj.setPolicySummaryResult(policyList);
					setPoliciesSummaryResult(policiesSummaryResultObj);
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught; anything else thrown in the block reaches the caller
			// through the declared throws clause.
			e.printStackTrace();
		}

	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setIsActivePolicyAvailable(boolean isActivePolicyAvailable) {
		this.isActivePolicyAvailable = isActivePolicyAvailable;
	}

	public void setPoliciesSummaryResult(
			PoliciesSummaryResult policiesSummaryResult) {
		this.policiesSummaryResult = policiesSummaryResult;
	}

	public void setTotalBenefit(String totalBenefit) {
		this.totalBenefit = totalBenefit;
	}

	public void setasOfDate(String asOfDate) {
		this.asOfDate = asOfDate;
	}

	@Override
	public String toString() {
		return "ClassPojo [totalBenefit = " + totalBenefit + ", count = "
				+ count + ", asOfDate = " + asOfDate
				+ ", isActivePolicyAvailable = " + isActivePolicyAvailable
				+ ", policiesSummaryResult = " + policiesSummaryResult + "]";
	}
}
