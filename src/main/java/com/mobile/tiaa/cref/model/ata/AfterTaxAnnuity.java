/*
 * Models an after-tax annuity product and fills itself from a JSON response string.
 * parseAndpopulate reads resp.afterTaxAnnuity and builds a tree from it. PlanAccumulations holds
 * Plans, and each Plan holds one ContractAccumulations. Each ContractAccumulation entry in that
 * holds a Contract and a list of AssetClasses, and each AssetClasses holds its Funds. Every key is
 * optional, and a missing key leaves the matching field at its default.
 */
package com.mobile.tiaa.cref.model.ata;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.ProductAccBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterTaxAnnuity extends ProductAccBase implements ServiceContract 
{
	private String total;
	private String asOfDate;
	
	private PlanAccumulations planAccumulations;
	/**
	 * These fields are working slots for the parser. Each one is reassigned for every element
	 * built and never reset, so after parsing two plans planClass is the second one. Two calls
	 * running at once on one instance would overwrite each other's slots.
	 */
	private Plan planClass;
	private ContractAccumulations accumulations;
	private ContractAccumulation accumulation;
	private Contract contractClass;
	private AssetClasses assetClass;
	private Fund fundClass;
	
	/**
	 * after tax annuity 
	 */
	public AfterTaxAnnuity(){
		setDisplayName("After Tax Annuity");
		setKey("ata");
	}
	
	public AfterTaxAnnuity(String total){
		this.total = total;
	}
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	public void setAsOfDate(String asofDate){
		asOfDate = asofDate;
	}
	
	public String getAsOfDate(){
		return asOfDate;
	}
	
	public void setPlanAccumulations(PlanAccumulations planAccumulations){
		this.planAccumulations = planAccumulations;
	}
	
	public PlanAccumulations getPlanAccumulations(){
		return planAccumulations;
	}
	
	/**
	 * Example:
	 * {"resp":{"afterTaxAnnuity":{"total":"100","planAccumulations":{"plans":[{"name":"A"},{"name":"B"}]}}}}
	 * sets total to "100" and yields two Plans whose contractAccumulations stay null. A
	 * JSONException ends the parse early. It comes from malformed text, a missing "resp" object,
	 * or an object, array or flag of the wrong type.
	 */
	public void parseAndpopulate(String response) throws Exception
	{
	
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response); 
			
			JSONObject jsonOb2 = jsonObject.getJSONObject("resp");
			// Without an "afterTaxAnnuity" object the method returns and leaves every field as it
			// was.
			if (jsonOb2.has("afterTaxAnnuity"))
			{
				JSONObject jsonOb3 = jsonOb2.getJSONObject("afterTaxAnnuity");
			// total
				if (jsonOb3.has("total"))
					this.setTotal(jsonOb3.getString("total"));
			// as of date
				if (jsonOb3.has("asOfDate"))
					this.setAsOfDate(jsonOb3.getString("asOfDate"));
			// plan accumulations
				if(jsonOb3.has("planAccumulations"))
				{	
					JSONObject jsonOb4 = jsonOb3.getJSONObject("planAccumulations");
					// The field is assigned here, before any plan is read. If parsing then fails,
					// it already holds this partly filled object, even though the setter call at
					// the end never runs.
					planAccumulations = new PlanAccumulations();
			//plans
					if (jsonOb4.has("plans")){
						
						JSONArray jArray = jsonOb4.getJSONArray("plans");
						// setPlans runs inside the loop after each add. An empty "plans" array
						// therefore never calls it, and PlanAccumulations keeps its own default
						// list.
						List<Plan> plansList = new ArrayList<Plan>();
						
						for (int i=0; i < jArray.length(); i++)
						{
							JSONObject jsonOb5 = jArray.getJSONObject(i);
							planClass = new Plan();
							
							if(jsonOb5.has("name"))
								planClass.setName(jsonOb5.getString("name"));
							if(jsonOb5.has("code"))
								planClass.setCode(jsonOb5.getString("code"));
							if (jsonOb5.has("contractAccumulations")){
								JSONObject jsonOb6 = jsonOb5.getJSONObject("contractAccumulations");
								// This object is attached to the plan even when
								// "contractAccumulation" is missing or empty. In that case its
								// list stays the default empty one.
								accumulations = new ContractAccumulations();
								
								if (jsonOb6.has("contractAccumulation")){
									JSONArray jArray2 = jsonOb6.getJSONArray("contractAccumulation");
									List<ContractAccumulation> accumulationsList = new ArrayList<ContractAccumulation>();
									for (int j=0; j < jArray2.length(); j++)
									{
										JSONObject jsonOb7 = jArray2.getJSONObject(j);
										accumulation = new ContractAccumulation();
								
										if (jsonOb7.has("contract")){
											JSONObject jsonOb8 = jsonOb7.getJSONObject("contract");
											contractClass = new Contract();
											
											if (jsonOb8.has("freeWithdrawalAmount"))
												contractClass.setFreeWithdrawalAmount(jsonOb8.getString("freeWithdrawalAmount")); 
											if (jsonOb8.has("interestRate"))
												contractClass.setInterestRate(jsonOb8.getString("interestRate"));
											if (jsonOb8.has("isContractFixed"))
												contractClass.setIsContractFixed(jsonOb8.getBoolean("isContractFixed"));	
											if (jsonOb8.has("isEligibleForAllocation"))
												contractClass.setIsEligibleForAllocation(jsonOb8.getBoolean("isEligibleForAllocation"));
											if (jsonOb8.has("isEligibleForTransfer"))
												contractClass.setIsEligibleForTransfer(jsonOb8.getBoolean("isEligibleForTransfer"));
											if (jsonOb8.has("number"))
												contractClass.setNumber(jsonOb8.getString("number"));
											if (jsonOb8.has("planCode"))
												contractClass.setPlanCode(jsonOb8.getString("planCode"));
											if (jsonOb8.has("planName"))
												contractClass.setPlanName(jsonOb8.getString("planName"));
											if (jsonOb8.has("replacementIndicator"))
												contractClass.setReplacementIndicator(jsonOb8.getString("replacementIndicator"));
											if (jsonOb8.has("replacementNumber"))
												contractClass.setReplacementNumber(jsonOb8.getString("replacementNumber"));
											if (jsonOb8.has("status"))
												contractClass.setStatus(jsonOb8.getString("status"));
											if (jsonOb8.has("totalAccumulation"))
												contractClass.setTotalAccumulation(jsonOb8.getString("totalAccumulation"));
											if (jsonOb8.has("type"))
												contractClass.setType(jsonOb8.getString("type"));
											if (jsonOb8.has("viewable"))
												contractClass.setViewable(jsonOb8.getBoolean("viewable"));
											// When "contract" is absent, getContract() stays null
											// for this entry.
											accumulation.setContract(contractClass);
											
										}
							//asset classes
										if (jsonOb7.has("assetClasses")){
											
											JSONArray jArray3 = jsonOb7.getJSONArray("assetClasses");
											List<AssetClasses> assetClassesList = new ArrayList<AssetClasses>();
											
											for (int k=0; k < jArray3.length(); k++)
											{
												JSONObject jsonOb9 = jArray3.getJSONObject(k);
												assetClass = new AssetClasses();
												
												if (jsonOb9.has("code"))
													assetClass.setCode(jsonOb9.getString("code"));
												if (jsonOb9.has("displayOrder"))
													assetClass.setDisplayOrder(jsonOb9.getString("displayOrder"));
												if (jsonOb9.has("name"))
													assetClass.setName(jsonOb9.getString("name"));
											// funds
												if (jsonOb9.has("funds"))
												{
													JSONArray jArray4 = jsonOb9.getJSONArray("funds");
													List<Fund> jArray4List = new ArrayList<Fund>();
													for(int l=0; l<jArray4.length(); l++)
													{
														JSONObject jsonOb10 = jArray4.getJSONObject(l);
														fundClass = new Fund();
														if (jsonOb10.has("accumulation"))
															fundClass.setAccumulation(jsonOb10.getString("accumulation"));
														if (jsonOb10.has("allocation"))
															fundClass.setAllocation(jsonOb10.getString("allocation"));
														if (jsonOb10.has("id"))
															fundClass.setId(jsonOb10.getString("id"));
														if (jsonOb10.has("name"))
															fundClass.setName(jsonOb10.getString("name"));
														if (jsonOb10.has("ticker"))
															fundClass.setTicker(jsonOb10.getString("ticker"));
														if (jsonOb10.has("type"))
															fundClass.setType(jsonOb10.getString("type"));
														if (jsonOb10.has("units"))
															fundClass.setUnits(jsonOb10.getString("units"));
														if (jsonOb10.has("unitValue"))
															fundClass.setUnitValue(jsonOb10.getString("unitValue"));
														// A fund is added even when none of its keys were
														// present, which gives a Fund with every field
														// unset.
														jArray4List.add(fundClass);
													}
													assetClass.setFunds(jArray4List);
												}
												assetClassesList.add(assetClass);
											}
											accumulation.setAssetClasses(assetClassesList);
										}
										
										
										// The same list is reattached after each add, so the plan
										// always sees every entry parsed so far.
										accumulationsList.add(accumulation);
										accumulations.setContractAccumulation(accumulationsList);
									}
								}
								planClass.setContractAccumulations(accumulations);
							}
							plansList.add(planClass);
							planAccumulations.setPlans(plansList);
						}
					}
					this.setPlanAccumulations(planAccumulations);
				}
			}
		} 
		catch (JSONException e) 
		{
			// The exception is printed and not rethrown. The method then returns normally, keeping
			// whatever was filled in before the failure.
			e.printStackTrace();
		}
	}


}
