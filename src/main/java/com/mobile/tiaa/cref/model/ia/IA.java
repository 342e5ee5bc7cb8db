/*
 * Walks the "resp.ia" section of a JSON response and builds a tree of model objects. An Income
 * holds a SummaryInfo, which holds current-year and previous-year summaries, each with a total and
 * quarterly incomes, plus a list of ContractPaymentInfo entries with their last payment. Each
 * optional key is read only when has() reports it, so a missing key leaves its value unset instead
 * of failing. A JSONException anywhere in the walk is caught and printed, and whatever was set
 * before it stays in place.
 */
package com.mobile.tiaa.cref.model.ia;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.ProductAccBase;
import com.mobile.tiaa.cref.model.ia.iacontract.IAContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IA extends ProductAccBase implements ServiceContract
{
	private String count;
	private String name;
	/**
	 * Changed only by the constructor and setter; parsing never touches it.
	 */
	private boolean isNull;

	private IAContract iaContract;
	private IA ia;
	/**
	 * Replaced at the end of a parse that finds an "income" object; the parse method builds it in
	 * a local of the same name.
	 */
	private Income income;

	/**
	 * These fields receive the parsed sections and are also attached to the Income tree, so both
	 * routes reach the same instances.
	 */
	private SummaryInfo summaryInfo;
	private SummaryCurrentYear summaryCurrentyrClass;
	private SummaryPreviousYear previousYear;
	private ArrayList<ContractPaymentInfo> contractPaymentArray;

	/**
	 * Every instance starts with the same display name and key, set through the inherited setters.
	 */
	public IA()
	{
		setDisplayName("Immediate Annuity");
		setKey("ia");
	}

	public IA(boolean isNull)
	{
		// Runs the no-argument constructor first, so the display name and key are set before the
		// flag.
		this();
		setIsNull(isNull);
	}

	public String getCount()
	{
		return count;
	}

	public IA getIa()
	{
		return ia;
	}

	public IAContract getIaContract()
	{
		return iaContract;
	}

	public Income getIncome()
	{
		return income;
	}

	public String getName()
	{
		return name;
	}

	public boolean isNull()
	{
		return isNull;
	}

	@Override
	public void parseAndpopulate(String iInput) throws Exception
	{
		try
		{
			// Malformed input throws JSONException here, which the catch below absorbs.
			JSONObject jsonRootObject = new JSONObject(iInput);

			//Immediate annuity
			if (jsonRootObject.getJSONObject("resp").has("ia"))
			{
				JSONObject iaJsonObject = jsonRootObject.getJSONObject("resp").getJSONObject("ia");

				if (iaJsonObject.has("count"))
				{
					setCount(iaJsonObject.getString("count"));
				}
				if (iaJsonObject.has("name"))
				{
					setName(iaJsonObject.getString("name"));
				}

				//Income

				if (iaJsonObject.has("income"))
				{
					JSONObject incomeJsonObject = iaJsonObject.getJSONObject("income");
					// A new Income each parse; it is stored through setIncome only after the whole
					// income section has been read.
					Income income = new Income();

					if (incomeJsonObject.has("summaryInfo"))
					{
						JSONObject summaryInfoJson = incomeJsonObject.getJSONObject("summaryInfo");
						// A fresh SummaryInfo replaces any earlier one whenever the key is
						// present.
						summaryInfo = new SummaryInfo();

						if (summaryInfoJson.has("contractCount"))
						{
							summaryInfo.setContractCount(summaryInfoJson.getString("contractCount"));

						}
						if (summaryInfoJson.has("deductionInterestIndicator"))
						{
							summaryInfo.setDeductionInterestIndicator(summaryInfoJson.getString("deductionInterestIndicator"));

						}
						if (summaryInfoJson.has("summary2yrindicator"))
						{
							summaryInfo.setSummary2yrindicator(summaryInfoJson.getString("summary2yrindicator"));

						}
						if (summaryInfoJson.has("summaryNetTotal"))
						{
							summaryInfo.setSummaryNetTotal(summaryInfoJson.getString("summaryNetTotal"));

						}
						if (summaryInfoJson.has("summaryCurrentYear"))
						{

							JSONObject summaryCurrentJson = summaryInfoJson.getJSONObject("summaryCurrentYear");
							// The quarterly list and the total are attached only when their keys
							// exist, so either can stay null.
							summaryCurrentyrClass = new SummaryCurrentYear();

							if (summaryCurrentJson.has("quarterIncomes"))
							{

								JSONArray quarterIncomes = summaryCurrentJson.getJSONArray("quarterIncomes");
								// Built fresh and kept in JSON order; an empty JSON array yields
								// an empty list, not null.
								ArrayList<CurrentyearQuarterIncomes> arrayQuarterIncomeClass = new ArrayList<CurrentyearQuarterIncomes>();

								for (int i = 0; i < quarterIncomes.length(); i++)
								{
									JSONObject quarterIncomesJsonObject = quarterIncomes.getJSONObject(i);

									// Amount keys absent from an element leave that entry's fields
									// null, and the entry is still added.
									CurrentyearQuarterIncomes quarterIncomeClass = new CurrentyearQuarterIncomes();

									if (quarterIncomesJsonObject.has("deductionAmount"))
									{
										quarterIncomeClass.setDeductionAmount(quarterIncomesJsonObject.getString("deductionAmount"));

									}
									if (quarterIncomesJsonObject.has("grossAmount"))
									{
										quarterIncomeClass.setGrossAmount(quarterIncomesJsonObject.getString("grossAmount"));

									}
									if (quarterIncomesJsonObject.has("netAmount"))
									{
										quarterIncomeClass.setNetAmount(quarterIncomesJsonObject.getString("netAmount"));

									}
									if (quarterIncomesJsonObject.has("quarterPeriod"))
									{
										quarterIncomeClass.setQuarterPeriod(quarterIncomesJsonObject.getString("quarterPeriod"));

									}
									if (quarterIncomesJsonObject.has("taxableAmount"))
									{
										quarterIncomeClass.setTaxableAmount(quarterIncomesJsonObject.getString("taxableAmount"));

									}

									arrayQuarterIncomeClass.add(quarterIncomeClass);
								}

								summaryCurrentyrClass.setQuarterIncomes(arrayQuarterIncomeClass);
							}

							if (summaryCurrentJson.has("total"))
							{
								JSONObject totalJsonObject = summaryCurrentJson.getJSONObject("total");

								// The current year uses CurrentYearTotal and reads four amounts,
								// including the deduction amount.
								CurrentYearTotal total = new CurrentYearTotal();

								if (totalJsonObject.has("deductionAmount"))
								{
									total.setDeductionAmount(totalJsonObject.getString("deductionAmount"));

								}
								if (totalJsonObject.has("grossAmount"))
								{
									total.setGrossAmount(totalJsonObject.getString("grossAmount"));

								}
								if (totalJsonObject.has("netAmount"))
								{
									total.setNetAmount(totalJsonObject.getString("netAmount"));

								}
								if (totalJsonObject.has("taxableAmount"))
								{
									total.setTaxableAmount(totalJsonObject.getString("taxableAmount"));

								}

								summaryCurrentyrClass.setTotal(total);

							}

						}

						if (summaryInfoJson.has("summaryPreviousYear"))
						{
							JSONObject summaryPreviousYearObj = summaryInfoJson.getJSONObject("summaryPreviousYear");
							previousYear = new SummaryPreviousYear();

							if (summaryPreviousYearObj.has("total"))
							{
								JSONObject totalJsonObject = summaryPreviousYearObj.getJSONObject("total");

								// The previous-year total is a plain Total, and only the gross,
								// net and taxable amounts are read into it.
								Total total = new Total();

								if (totalJsonObject.has("grossAmount"))
								{
									total.setGrossAmount(totalJsonObject.getString("grossAmount"));

								}
								if (totalJsonObject.has("netAmount"))
								{
									total.setNetAmount(totalJsonObject.getString("netAmount"));

								}
								if (totalJsonObject.has("taxableAmount"))
								{
									total.setTaxableAmount(totalJsonObject.getString("taxableAmount"));

								}

								previousYear.setTotal(total);

							}

							if (summaryPreviousYearObj.has("quarterIncomes"))
							{
								JSONArray quarterIncomes = summaryPreviousYearObj.getJSONArray("quarterIncomes");

								// The previous year uses QuarterIncomes, while the current year
								// uses CurrentyearQuarterIncomes; both read the same five keys.
								ArrayList<QuarterIncomes> arrayQuarterIncomeClass = new ArrayList<QuarterIncomes>();

								for (int i = 0; i < quarterIncomes.length(); i++)
								{
									JSONObject quarterIncomesJsonObject = quarterIncomes.getJSONObject(i);

									QuarterIncomes quarterIncomeClass = new QuarterIncomes();

									if (quarterIncomesJsonObject.has("deductionAmount"))
									{
										quarterIncomeClass.setDeductionAmount(quarterIncomesJsonObject.getString("deductionAmount"));

									}
									if (quarterIncomesJsonObject.has("grossAmount"))
									{
										quarterIncomeClass.setGrossAmount(quarterIncomesJsonObject.getString("grossAmount"));

									}
									if (quarterIncomesJsonObject.has("netAmount"))
									{
										quarterIncomeClass.setNetAmount(quarterIncomesJsonObject.getString("netAmount"));

									}
									if (quarterIncomesJsonObject.has("quarterPeriod"))
									{
										quarterIncomeClass.setQuarterPeriod(quarterIncomesJsonObject.getString("quarterPeriod"));

									}
									if (quarterIncomesJsonObject.has("taxableAmount"))
									{
										quarterIncomeClass.setTaxableAmount(quarterIncomesJsonObject.getString("taxableAmount"));

									}

									arrayQuarterIncomeClass.add(quarterIncomeClass);
								}

								previousYear.setQuarterIncomes(arrayQuarterIncomeClass);
							}

						}

						if (summaryInfoJson.has("contractPaymentInfo"))
						{
							JSONArray contractPaymentInfoJsonArray = summaryInfoJson.getJSONArray("contractPaymentInfo");

							// A new list replaces any earlier one each time the array is present,
							// with one entry per JSON element in order.
							contractPaymentArray = new ArrayList<ContractPaymentInfo>();

							for (int i = 0; i < contractPaymentInfoJsonArray.length(); i++)
							{

								JSONObject paymentInfoJsonObject = contractPaymentInfoJsonArray.getJSONObject(i);

								// Filled only through setters, so on these entries hasData() stays
								// false and getIAContract() returns null.
								ContractPaymentInfo contractPaymentInfo = new ContractPaymentInfo();

								if (paymentInfoJsonObject.has("nextPaymentCalculationDate"))
								{
									contractPaymentInfo.setNextPaymentCalculationDate(paymentInfoJsonObject.getString("nextPaymentCalculationDate"));
								}
								if (paymentInfoJsonObject.has("nextPaymentDate"))
								{
									contractPaymentInfo.setNextPaymentDate(paymentInfoJsonObject.getString("nextPaymentDate"));
								}
								if (paymentInfoJsonObject.has("paymentCrefNumber"))
								{
									contractPaymentInfo.setPaymentCrefNumber(paymentInfoJsonObject.getString("paymentCrefNumber"));
								}
								if (paymentInfoJsonObject.has("paymentDeductionInterestIndicator"))
								{
									contractPaymentInfo.setPaymentDeductionInterestIndicator(paymentInfoJsonObject.getString("paymentDeductionInterestIndicator"));
								}
								if (paymentInfoJsonObject.has("paymentOrgnCde"))
								{
									contractPaymentInfo.setPaymentOrgnCde(paymentInfoJsonObject.getString("paymentOrgnCde"));
								}

								if (paymentInfoJsonObject.has("paymentPpcnNumber"))
								{
									contractPaymentInfo.setPaymentPpcnNumber(paymentInfoJsonObject.getString("paymentPpcnNumber"));
								}

								if (paymentInfoJsonObject.has("paymentType"))
								{
									contractPaymentInfo.setPaymentType(paymentInfoJsonObject.getString("paymentType"));
								}
								if (paymentInfoJsonObject.has("lastPayment"))
								{
									JSONObject lastPaymentJsonObject = paymentInfoJsonObject.getJSONObject("lastPayment");

									// Built only when the "lastPayment" object exists; otherwise
									// the entry's last payment stays null.
									LastPayment lastPayment = new LastPayment();

									if (lastPaymentJsonObject.has("taxableAmount"))
									{
										lastPayment.setTaxableAmount(lastPaymentJsonObject.getString("taxableAmount"));
									}
									if (lastPaymentJsonObject.has("checkPaymentDate"))
									{
										lastPayment.setCheckPaymentDate(lastPaymentJsonObject.getString("checkPaymentDate"));
									}
									if (lastPaymentJsonObject.has("deductionAmount"))
									{
										lastPayment.setDeductionAmount(lastPaymentJsonObject.getString("deductionAmount"));
									}
									if (lastPaymentJsonObject.has("grossAmount"))
									{
										lastPayment.setGrossAmount(lastPaymentJsonObject.getString("grossAmount"));
									}
									if (lastPaymentJsonObject.has("netAmount"))
									{
										lastPayment.setNetAmount(lastPaymentJsonObject.getString("netAmount"));
									}
									if (lastPaymentJsonObject.has("nontaxableAmount"))
									{
										lastPayment.setNontaxableAmount(lastPaymentJsonObject.getString("nontaxableAmount"));
									}
									if (lastPaymentJsonObject.has("taxableAmount"))
									{
										lastPayment.setTaxableAmount(lastPaymentJsonObject.getString("taxableAmount"));
									}
									if (lastPaymentJsonObject.has("paymentFrequencyIndicator"))
									{
										lastPayment.setPaymentFrequencyIndicator(lastPaymentJsonObject.getString("paymentFrequencyIndicator"));
									}

									contractPaymentInfo.setLastPayment(lastPayment);
								}

								contractPaymentArray.add(contractPaymentInfo);

							}
							// Attached only when the array key exists, after every entry has been
							// added.
							summaryInfo.setContractPaymentInfo(contractPaymentArray);
						}

						// These are attached after both year blocks, so on a first parse they are
						// null when their keys are absent.
						summaryInfo.setSummaryCurrentYear(summaryCurrentyrClass);
						summaryInfo.setSummaryPreviousYear(previousYear);
					}
					// Runs whenever "income" exists, even if "summaryInfo" was missing.
					income.setSummaryInfo(summaryInfo);
					setIncome(income);
					setIa(ia);
				}
			}

		}

		catch (JSONException e)
		{
			// The exception is not rethrown, so the caller sees a normal return with possibly
			// partial data.
			e.printStackTrace();
		}
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public void setIa(IA ia)
	{
		this.ia = ia;
	}

	public void setIaContract(IAContract iaContract)
	{
		this.iaContract = iaContract;
	}

	public void setIncome(Income income)
	{
		this.income = income;
	}

	/**
	 * Changes only the flag; parsed data is untouched.
	 */
	public void setIsNull(boolean isNull)
	{
		this.isNull = isNull;
	}

	public void setName(String name)
	{
		this.name = name;
	}

}
