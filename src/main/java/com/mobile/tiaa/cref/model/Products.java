/*
 * Turns a products-summary JSON response into an ordered list of account entries plus participant
 * details. parseAndpopulate reads participant flags and names, builds one ProductAccBase per
 * product block present through parseProductAccount, adds placeholder entries for banking or
 * immediate annuities the participant has but no block describes, and then sorts the list. Sorting
 * ranks each entry by looking up its key in the global bricket mapping and finding that name's
 * index in the account sequence, so the mapping must be loaded before sortAndSetProductList runs.
 * An ESB status block that arrives in place of a response body is turned into an exception when it
 * reports failure.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.business.TiaaCrefDataHandler;
import com.mobile.tiaa.cref.model.ata.AfterTaxAnnuity;
import com.mobile.tiaa.cref.model.ia.IA;
import com.mobile.tiaa.cref.model.ia.iacontract.IAContract;
import com.mobile.tiaa.cref.model.li.Li;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products implements ServiceContract
{
	/**
	 * JSON keys read from the participant, advisor and product blocks;
	 * JSON_PARSE_CHANGE_IN_BALANCE and JSON_PARSE_CURR_QTR_CHANGE hold the same key.
	 */
	private static final String JSON_PARSE_NAME = "name";
	private static final String JSON_PARSE_TOTAL = "total";
	private static final String JSON_PARSE_AS_OF_DATE = "asOfDate";
	private static final String JSON_PARSE_POSITION = "position";
	private static final String JSON_PARSE_IMAGE_NAME = "imageName";
	private static final String JSON_PARSE_HAS_IA = "hasImmediateAnnuities";
	private static final String JSON_PARSE_HAS_BANKING = "hasBanking";
	private static final String JSON_PARSE_HAS_RHSP="hasRHSP";
	private static final String JSON_PARSE_HAS_BROKERAGE="hasBrokerage";
	private static final String JSON_PARSE_PREFIX = "prefix";
	private static final String JSON_PARSE_FIRST_NAME = "fname";
	private static final String JSON_PARSE_MIDDLE_NAME = "mname";
	private static final String JSON_PARSE_LAST_NAME = "lname";
	private static final String JSON_PARSE_PRIMARY_EMAIL_ID = "primaryEmailId";
	private static final String JSON_PARSE_PERFORMANCE = "performance";
	private static final String JSON_PARSE_COUNT = "count";
	private static final String JSON_PARSE_SEGMENT = "segment";
	private static final String JSON_PARSE_ADVISOR = "advisor";
	private static final String JSON_PARSE_ADVISOR_COVERAGE = "hasValidCoverageTeam";
	private static final String JSON_PARSE_ADVISOR_EMPLOYMENT_STATUS= "employmentStatus";
	private static final String JSON_PARSE_CHANGE_IN_BALANCE= "currQtrChgAmt";
	private static final String JSON_PARSE_MONTHLY_BALANCE= "monthlyBalances";
	private static final String JSON_PARSE_SINCE= "since";
	private static final String JSON_PARSE_QTR_END_DATE= "lastQuarterEndDate";
	private static final String JSON_PARSE_CURR_QTR_CHANGE= "currQtrChgAmt";
	private static final String JSON_PARSE_360_INDICATOR="optIn360ViewIndicator";
	private static final String JSON_PARSE_360_INDICATOR_DATE="optIn360ViewLastUpdatedDate";
	private static final String JSON_PARSE_WEALTH_ADVISOR_ASSIGN="wealthAdvisorAssignStatus";
	/**
	 * Grand total exactly as the server sent it, kept as text.
	 */
	private String total;
	/**
	 * These two flags are kept as text; only a case-insensitive "true" makes parseAndpopulate add
	 * a placeholder deposit or immediate-annuity entry.
	 */
	private String hasBanking;
	private String hasImmediateAnnuities;
	private boolean hasRHSP;
	private boolean hasBrokerage;
	/**
	 * Entries sorted by account sequence; each parse replaces the whole list.
	 */
	private ArrayList<ProductAccBase> productList;
	private ParticipantInfo participantInfo;
	/**
	 * Stays null until at least one monthly balance is parsed; parsing appends to it without
	 * clearing it first.
	 */
	private ArrayList<MonthlyBalance> mMonthlyBalances;
	/**
	 * Product names in display order, split from a pipe-separated string.
	 */
	private ArrayList<String> accountSequence;
	/**
	 * Maps a product entry's key to the name used in the account sequence; filled from the global
	 * configs during parsing.
	 */
	private HashMap<String,String>mBricketMapping;

	/**
	 * Product data is read only when resp.pducts exists, and participant data is read only inside
	 * that branch, so a response without pducts leaves participant info unset too. When there is
	 * no resp but there is a TIAA-ESB ResponseStatus, a FAILURE status in any case throws; other
	 * statuses and other shapes return with nothing set.
	 */
	@Override
	public void parseAndpopulate(String response) throws Exception
	{
		JSONObject jsonObject = new JSONObject(response);
		JSONObject jsonObjectParticipant;
		if(jsonObject.has("resp"))
		{
			if(jsonObject.getJSONObject("resp").has("pducts"))
			{
				JSONObject jsonObject1 = jsonObject.getJSONObject("resp").getJSONObject("pducts");
				if(jsonObject1.has(JSON_PARSE_TOTAL))
				{
					setTotal(jsonObject1.getString(JSON_PARSE_TOTAL));
				}

				if(jsonObject.getJSONObject("resp").has("participant"))
				{
					jsonObjectParticipant = jsonObject.getJSONObject("resp").getJSONObject("participant");
					if(jsonObjectParticipant != null)
					{
						if(jsonObjectParticipant.has(JSON_PARSE_HAS_BANKING))
						{
							setHasBanking(jsonObjectParticipant.getString(JSON_PARSE_HAS_BANKING));
						}
						if(jsonObjectParticipant.has(JSON_PARSE_HAS_IA))
						{
							setHasImmediateAnnuities(jsonObjectParticipant.getString(JSON_PARSE_HAS_IA));
						}

						if(jsonObjectParticipant.has(JSON_PARSE_HAS_RHSP))
						{
							setHasRHSP(jsonObjectParticipant.getBoolean(JSON_PARSE_HAS_RHSP));

						}

						if(jsonObjectParticipant.has(JSON_PARSE_HAS_BROKERAGE))
						{
							setHasBrokerage(jsonObjectParticipant.getBoolean(JSON_PARSE_HAS_BROKERAGE));

						}


						// A new ParticipantInfo replaces any earlier one on every parse, even when
						// none of the name fields are present.
						participantInfo = new ParticipantInfo();
						if(jsonObjectParticipant.has(JSON_PARSE_FIRST_NAME))
						{
							participantInfo.setFirstName(jsonObjectParticipant.getString(JSON_PARSE_FIRST_NAME));
						}
						if(jsonObjectParticipant.has(JSON_PARSE_LAST_NAME))
						{
							participantInfo.setLastName(jsonObjectParticipant.getString(JSON_PARSE_LAST_NAME));
						}

						if(jsonObjectParticipant.has(JSON_PARSE_MIDDLE_NAME))
						{
							participantInfo.setMiddleName(jsonObjectParticipant.getString(JSON_PARSE_MIDDLE_NAME));
						}

						if(jsonObjectParticipant.has(JSON_PARSE_PREFIX))
						{
							participantInfo.setPrefix(jsonObjectParticipant.getString(JSON_PARSE_PREFIX));
						}

						if(jsonObjectParticipant.has(JSON_PARSE_PRIMARY_EMAIL_ID))
						{
							participantInfo.setPrimaryEmailId(jsonObjectParticipant.getString(JSON_PARSE_PRIMARY_EMAIL_ID));
						}
						if(jsonObjectParticipant.has(JSON_PARSE_SEGMENT))
						{
							participantInfo.setSegment(jsonObjectParticipant.getString(JSON_PARSE_SEGMENT));
						}

						if(jsonObjectParticipant.has(JSON_PARSE_360_INDICATOR))
						{
							participantInfo.setOptIn360ViewIndicator(jsonObjectParticipant.getBoolean(JSON_PARSE_360_INDICATOR));
						}
						if(jsonObjectParticipant.has(JSON_PARSE_360_INDICATOR_DATE))
						{
							participantInfo.setOptIn360ViewLastUpdatedDate(jsonObjectParticipant.getString(JSON_PARSE_360_INDICATOR_DATE));
						}

						if(jsonObjectParticipant.has(JSON_PARSE_WEALTH_ADVISOR_ASSIGN))
						{
							participantInfo.setWealthAdvisorAssignStatus(jsonObjectParticipant.getString(JSON_PARSE_WEALTH_ADVISOR_ASSIGN));
						}


						// Coverage and employment status are copied onto the participant, and the
						// whole advisor object is also wrapped in an Advisor.
						if(jsonObjectParticipant.has(JSON_PARSE_ADVISOR))
						{
							JSONObject jsonObjectAdvisor = jsonObjectParticipant.getJSONObject(JSON_PARSE_ADVISOR);
							if(jsonObjectAdvisor.has(JSON_PARSE_ADVISOR_COVERAGE))
							{
								participantInfo.setHasValidCoverageTeam(jsonObjectAdvisor.getBoolean(JSON_PARSE_ADVISOR_COVERAGE));
							}
							if(jsonObjectAdvisor.has(JSON_PARSE_ADVISOR_EMPLOYMENT_STATUS))
							{
								participantInfo.setAdvisorEmploymentStatus(jsonObjectAdvisor.getString(JSON_PARSE_ADVISOR_EMPLOYMENT_STATUS));
							}
							participantInfo.setAdvisor(new Advisor(jsonObjectAdvisor));
						}

					}
				}

				if(jsonObject1.has("accountSequence"))
				{
					// The sequence is pipe separated
					ArrayList<String > accountSequence = new ArrayList<>(Arrays.asList(jsonObject.getJSONObject("resp").getJSONObject("pducts").getString("accountSequence").split("\\|")));
					setAccountSequence(accountSequence);
				}
				// These record whether real deposit or immediate-annuity blocks were parsed, so
				// placeholders are added only when those blocks are missing.
				boolean hasDeposit = false;
				boolean hasIA = false;

				// Entries are appended in this fixed key order; the sort below sets the final
				// order and keeps this order among entries with equal position, because
				// Collections.sort is stable.
				ArrayList<ProductAccBase> list = new ArrayList<>();
				// Skipped when the value reads as the text "null", so an explicit null never
				// reaches getJSONObject, which throws for a non-object value.
				if(jsonObject1.has("depositAccounts") && !(jsonObject.getJSONObject("resp").getJSONObject("pducts").getString("depositAccounts").equalsIgnoreCase("null")))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("depositAccounts"), new DepositAccount()));
					hasDeposit = true;
				}
				if(jsonObject1.has("bk"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("bk"), new Brokerage()));
				}
				if(jsonObject1.has("ret"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("ret"), new Retirement()));
				}
				if(jsonObject1.has("multiVendorInstitutions"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("multiVendorInstitutions"), new NHSE()));
				}
				if(jsonObject1.has("mf"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("mf"), new MutualFund()));
				}
				if(jsonObject1.has("trust"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("trust"), new Trust()));
				}
				if(jsonObject1.has("ata"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("ata"), new AfterTaxAnnuity()));
				}

				if(jsonObject1.has("rhsp"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("rhsp"), new RHSP()));
				}
				if(jsonObject1.has("external"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("external"), new External()));
				}
				if(jsonObject1.has("li"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("li"), new Li()));
				}

				// Uses the same "null" guard as deposits; iaContract and ia become separate
				// entries, and only ia sets hasIA.
				if(jsonObject1.has("iaContract") && !jsonObject1.getString("iaContract").equalsIgnoreCase("null"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("iaContract"), new IAContract()));
				}


				if(jsonObject1.has("ia") && !jsonObject1.getString("ia").equalsIgnoreCase("null"))
				{
					list.add(parseProductAccount(jsonObject.getJSONObject("resp").getJSONObject("pducts").getJSONObject("ia"), new IA()));
					hasIA = true;
				}

				// Placeholder entries when the participant has the product but no details were returned
				if(getHasBanking()!= null && getHasBanking().equalsIgnoreCase("true"))
				{
					// Example: hasBanking "TRUE" with no depositAccounts block gives one
					// DepositAccount(true) at the end of the list before sorting.
					if(!hasDeposit)
					{
						DepositAccount deposit = new DepositAccount(true);
						list.add(deposit);
					}
				}

				if(getHasImmediateAnnuities() != null && getHasImmediateAnnuities().equalsIgnoreCase("true"))
				{
					if(!hasIA)
					{
						IA immediateAnnuity = new IA(true);
						list.add(immediateAnnuity);
					}
				}

				// Each array element becomes one MonthlyBalance; an empty array leaves the list as
				// it was.
				if(jsonObject1.has(JSON_PARSE_MONTHLY_BALANCE))
				{
					JSONArray array = jsonObject1.getJSONArray(JSON_PARSE_MONTHLY_BALANCE);
					for(int i = 0;i<array.length();i++)
					{
						if(mMonthlyBalances == null)
						{
							mMonthlyBalances = new ArrayList<>();
						}
						mMonthlyBalances.add(new MonthlyBalance(array.getJSONObject(i)));
					}
				}

				// Must run before sorting, because the comparator calls getPosition, which reads
				// mBricketMapping.
				mBricketMapping = TiaaCrefDataHandler.getInstance().getGlobalConfigs().getBricketMapping();
				sortAndSetProductList(list);

			}
		}
		else if (jsonObject.has("TIAA-ESB ResponseStatus")) {
			// getString throws when Status is missing, so a status block without it fails with a
			// JSONException instead.
			String responseStatus = jsonObject.getJSONObject("TIAA-ESB ResponseStatus").getString("Status");
			if (responseStatus.equalsIgnoreCase("FAILURE")){
				throw new Exception("ESB Failure");
			}

		}
	}

	/**
	 * Copies the common summary fields from one product block onto the given entry and returns
	 * that same entry. Later keys overwrite earlier ones: count replaces total, and since replaces
	 * lastQuarterEndDate, when both are present. position must be an integer or getInt throws.
	 * Only Retirement entries receive a Performance.
	 */
	private ProductAccBase parseProductAccount(JSONObject jsonObject, ProductAccBase productAccBase) throws JSONException
	{
		if(jsonObject.has(JSON_PARSE_TOTAL))
		{
			productAccBase.setTotal(jsonObject.getString(JSON_PARSE_TOTAL));
		}

		if(jsonObject.has(JSON_PARSE_COUNT))
		{
			productAccBase.setTotal(jsonObject.getString(JSON_PARSE_COUNT));
		}
		if(jsonObject.has(JSON_PARSE_AS_OF_DATE))
		{
			productAccBase.setAsOfDate(jsonObject.getString(JSON_PARSE_AS_OF_DATE));
		}
		if(jsonObject.has(JSON_PARSE_NAME))
		{
			productAccBase.setDisplayName(jsonObject.getString(JSON_PARSE_NAME));
		}
		if(jsonObject.has(JSON_PARSE_POSITION))
		{
			productAccBase.setPosition(jsonObject.getInt(JSON_PARSE_POSITION));
		}
		if(jsonObject.has(JSON_PARSE_CHANGE_IN_BALANCE))
		{
			productAccBase.setSinceChangeAmount(jsonObject.getString(JSON_PARSE_CURR_QTR_CHANGE));
		}

		if(jsonObject.has(JSON_PARSE_CURR_QTR_CHANGE))
		{
			productAccBase.setSinceChangeAmount(jsonObject.getString(JSON_PARSE_CURR_QTR_CHANGE));
		}

		if(jsonObject.has(JSON_PARSE_QTR_END_DATE))
		{
			productAccBase.setSinceChangeDate(jsonObject.getString(JSON_PARSE_QTR_END_DATE));
		}

		if(jsonObject.has(JSON_PARSE_SINCE))
		{
			productAccBase.setSinceChangeDate(jsonObject.getString(JSON_PARSE_SINCE));
		}

		// prr, the start and end dates and the suppression code are copied as text; missing keys
		// leave those fields unset.
		if(productAccBase instanceof  Retirement && jsonObject.has(JSON_PARSE_PERFORMANCE))
		{
			JSONObject  performanceJSON = jsonObject.getJSONObject(JSON_PARSE_PERFORMANCE);
			Performance performance = new Performance();
			if(performanceJSON.has("prr"))
			{
				performance.setPrr(performanceJSON.getString("prr"));
			}
			if(performanceJSON.has("prrEndDate"))
			{
				performance.setEndDate(performanceJSON.getString("prrEndDate"));
			}
			if(performanceJSON.has("prrStartDate"))
			{
				performance.setStartDate(performanceJSON.getString("prrStartDate"));
			}
			if(performanceJSON.has("suppressionCode"))
			{
				performance.setSuppressionCode(performanceJSON.getString("suppressionCode"));
			}
			((Retirement) productAccBase).setPerformance(performance);
		}
		return productAccBase;
	}



	/**
	 * Sorts the list in place by each entry's index in the account sequence, then stores that same
	 * list. Example: with sequence [A, B] and a mapping of "bk" to A and "ret" to B, bk gets 0 and
	 * ret gets 1, so bk comes first. A key with no mapping, or one mapped to a name not in the
	 * sequence, gets -1 and sorts ahead of every mapped entry.
	 */
	private void sortAndSetProductList(ArrayList<ProductAccBase> list)
	{
		Collections.sort(list, new Comparator<ProductAccBase>()
		{
			@Override
			public int compare(ProductAccBase lhs, ProductAccBase rhs)
			{
				// getPosition can run up to four times per comparison, and each call walks the
				// sequence with indexOf.
				if (getPosition(lhs.getKey())> getPosition(rhs.getKey()))
				{
					return 1;
				}
				else if (getPosition(lhs.getKey()) < getPosition(rhs.getKey()))
				{
					return -1;
				}
				else
				{
					return 0;
				}
			}
		});
		setProductList(list);
	}

	/**
	 * Returns the stored sequence when it has entries, otherwise the global default order.
	 */
	public ArrayList<String> getAccountSequence()
	{
		if(accountSequence != null && !accountSequence.isEmpty())
		{
			return accountSequence;
		}
		return TiaaCrefDataHandler.getInstance().getGlobalConfigs().getDefaultBricketOrder();
	}

	// The sequence sent by the server is ignored; the default order is used
	public void setAccountSequence(ArrayList<String> accountSequence)
	{
	}

	public String getHasBanking() {
		return hasBanking;
	}

	public void setHasBanking(String hasBanking) {
		this.hasBanking = hasBanking;
	}

	public String getHasImmediateAnnuities() {
		return hasImmediateAnnuities;
	}

	public void setHasImmediateAnnuities(String hasImmediateAnnuities) {
		this.hasImmediateAnnuities = hasImmediateAnnuities;
	}

	public ArrayList<MonthlyBalance> getMonthlyBalances()
	{
		return mMonthlyBalances;
	}

	public void setMonthlyBalances(ArrayList<MonthlyBalance> monthlyBalances)
	{
		this.mMonthlyBalances = monthlyBalances;
	}

	public ParticipantInfo getParticipantInfo() {
		return participantInfo;
	}

	public void setParticipantInfo(
		ParticipantInfo participantInfo) {
		this.participantInfo = participantInfo;
	}

	/**
	 * Needs mBricketMapping, which only parseAndpopulate sets; before that it is null and this
	 * call throws. Returns -1 when the mapped name is absent from the sequence.
	 */
	public int getPosition(String key)
	{
		return getAccountSequence().indexOf(mBricketMapping.get(key));

	}
	public ArrayList<ProductAccBase> getProductList() {
		return productList;
	}

	public void setProductList(ArrayList<ProductAccBase> productList)
	{
		this.productList = productList;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public boolean isHasRHSP() {
		return hasRHSP;
	}

	public void setHasRHSP(boolean hasRHSP) {
		this.hasRHSP = hasRHSP;
	}

	public boolean isHasBrokerage() {
		return hasBrokerage;
	}

	public void setHasBrokerage(boolean hasBrokerage) {
		this.hasBrokerage = hasBrokerage;
	}

}
