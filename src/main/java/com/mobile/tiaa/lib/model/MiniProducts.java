/*
 * Turns a JSON product summary into a participant record and an ordered list of account cards.
 * parseAndpopulate checks for the resp.pducts envelope, stores the raw text, reads the portfolio
 * total and the participant flags, then builds one ProductsAccBaseWearable per product group it
 * finds. parseProductAccount copies each group's shared fields onto its card. The participant
 * block must run before the banking fallback, because that fallback reads hasBanking. The new list
 * replaces productList only after every group has parsed.
 */
package com.mobile.tiaa.lib.model;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniProducts {

	/**
	 * Raw JSON text of the last response whose resp object contained pducts.
	 */
	private String data;
	/**
	 * Kept as text rather than a boolean; the banking fallback compares it case-insensitively to
	 * "true", so "TRUE" counts and a missing key leaves null.
	 */
	private String hasBanking;

	/**
	 * Read with getBoolean from the participant object; stays false when the key is absent, and so
	 * does hasBrokerage.
	 */
	private boolean hasRHSP;

	private boolean hasBrokerage;

	private String hasImmediateAnnuities;
	private ParticipantInfoWearable participantInfo;
	/**
	 * Null until the first parse that finishes; after that its first element is always the
	 * portfolio card.
	 */
	private ArrayList<ProductsAccBaseWearable> productList;
	/**
	 * The pducts total as received, copied onto the portfolio card; null when pducts has no total
	 * key.
	 */
	public String total;

	public static final String JSON_PARSE_TOTAL = "total";
	
	public static final String JSON_PARSE_HAS_IA = "hasImmediateAnnuities";
	
	public static final String JSON_PARSE_HAS_BANKING = "hasBanking";
	
	public static final String JSON_PARSE_HAS_BROKERAGE = "hasBrokerage";
	
	public static final String JSON_PARSE_NAME = "name";
	
	public static final String JSON_PARSE_CHANGE_IN_BALANCE = "currQtrChgAmt";
	
	public static final String JSON_PARSE_PERFORMANCE = "performance";
	
	public static final String JSON_PARSE_MONTHLY_BALANCE = "monthlyBalances";
	
	public static final String JSON_PARSE_POSITION = "position";
	
	public static final String JSON_PARSE_QTR_END_DATE = "lastQuarterEndDate";
	
	public static final String JSON_PARSE_SINCE = "since";

	public static final String JSON_PARSE_AS_OF_DATE = "asOfDate";
	
	public static final String JSON_PARSE_HAS_RHSP = "hasRHSP";
	
	public static final String JSON_PARSE_ADVISOR = "advisor";
	
	public static final String JSON_PARSE_PREFIX = "prefix";
	
	public static final String JSON_PARSE_FIRST_NAME = "fname";
	
	public static final String JSON_PARSE_IMAGE_NAME = "imageName";
	
	public static final String JSON_PARSE_MIDDLE_NAME = "mname";
	
	public static final String JSON_PARSE_LAST_NAME = "lname";
	
	public static final String JSON_PARSE_COUNT = "count";
	
	public static final String JSON_PARSE_SEGMENT = "segment";
	
	public static final String JSON_PARSE_PRIMARY_EMAIL_ID = "primaryEmailId";
	
	public static final String JSON_PARSE_WEALTH_ADVISOR_ASSIGN = "wealthAdvisorAssignStatus";

	public static final String JSON_PARSE_ADVISOR_COVERAGE = "hasValidCoverageTeam";

	public static final String JSON_PARSE_ADVISOR_EMPLOYMENT_STATUS = "employmentStatus";

	/**
	 * Same key text as JSON_PARSE_CHANGE_IN_BALANCE, so both lookups in parseProductAccount read
	 * one value.
	 */
	public static final String JSON_PARSE_CURR_QTR_CHANGE = "currQtrChgAmt";

	public static final String JSON_PARSE_360_INDICATOR_DATE = "optIn360ViewLastUpdatedDate";
	
	public static final String JSON_PARSE_360_INDICATOR = "optIn360ViewIndicator";
	
	
	/**
	 * Copies the fields that all product groups share onto the given card and returns that same
	 * card. Absent keys leave the card's fields untouched. A value of the wrong type, such as a
	 * non-numeric position or a non-object performance, throws JSONException and aborts the whole
	 * parse.
	 */
	private ProductsAccBaseWearable parseProductAccount(
			JSONObject accountJsonObject, ProductsAccBaseWearable productAccBase) throws JSONException {


		if (accountJsonObject.has(JSON_PARSE_TOTAL))
			productAccBase.setTotal(accountJsonObject.getString(JSON_PARSE_TOTAL));
		
		// The count is also written into total, after total, so when both keys exist the count
		// wins: total "500.00" with count "3" leaves "3".
		if (accountJsonObject.has(JSON_PARSE_COUNT))
			productAccBase.setTotal(accountJsonObject.getString(JSON_PARSE_COUNT));

		if (accountJsonObject.has(JSON_PARSE_AS_OF_DATE))
			productAccBase.setAsOfDate(accountJsonObject.getString(JSON_PARSE_AS_OF_DATE));

		if (accountJsonObject.has(JSON_PARSE_NAME)) {
			productAccBase.setDisplayName(accountJsonObject.getString(JSON_PARSE_NAME));
		}

		if (accountJsonObject.has(JSON_PARSE_POSITION)) {
			productAccBase.setPosition(accountJsonObject.getInt(JSON_PARSE_POSITION));
		}

		if (accountJsonObject.has(JSON_PARSE_CHANGE_IN_BALANCE)) {
			productAccBase.setSinceChangeAmount(accountJsonObject.getString(JSON_PARSE_CHANGE_IN_BALANCE));
		}
		
		if (accountJsonObject.has(JSON_PARSE_CURR_QTR_CHANGE)) {
			productAccBase.setSinceChangeAmount(accountJsonObject.getString(JSON_PARSE_CURR_QTR_CHANGE));
		}

		if (accountJsonObject.has(JSON_PARSE_QTR_END_DATE)) {
			productAccBase.setSinceChangeDate(accountJsonObject.getString(JSON_PARSE_QTR_END_DATE));
		}

		// Read after lastQuarterEndDate, so since wins when both keys are present.
		if (accountJsonObject.has(JSON_PARSE_SINCE)) {
			productAccBase.setSinceChangeDate(accountJsonObject.getString(JSON_PARSE_SINCE));
		}
			


		// hasPrr becomes true as soon as a performance object exists, even if none of its four
		// inner keys do.
		if (accountJsonObject.has(JSON_PARSE_PERFORMANCE)) {
			JSONObject performanceJson = accountJsonObject.getJSONObject(JSON_PARSE_PERFORMANCE);
			productAccBase.setHasPrr(true);
			if (performanceJson.has("prr"))
				productAccBase.setPrr(performanceJson.getString("prr"));
			if (performanceJson.has("prrStartDate"))
				productAccBase.setPrrStartDate(performanceJson.getString("prrStartDate"));
			if (performanceJson.has("prrEndDate"))
				productAccBase.setPrrEndDate(performanceJson.getString("prrEndDate"));
			if (performanceJson.has("suppressionCode"))
				productAccBase.setSuppressionCode(performanceJson.getString("suppressionCode"));

		}


		
	
		return productAccBase;
	}

	public String getData() {
		return data;
	}

	public String getHasBanking() {
		return hasBanking;
	}

	public String getHasImmediateAnnuities() {
		return hasImmediateAnnuities;
	}

	public ParticipantInfoWearable getParticipantInfo() {
		return participantInfo;
	}

	/**
	 * Returns the same object as getParticipantInfo.
	 */
	public ParticipantInfoWearable getParticipantInfoWearable() {
		return participantInfo;
	}

	public ArrayList<ProductsAccBaseWearable> getProductList() {
		return productList;
	}

	public String getTotal() {
		return total;
	}

	public boolean isHasBrokerage() {
		return hasBrokerage;
	}
	public boolean isHasRHSP() {
		return hasRHSP;
	}

	/**
	 * Throws Exception("no data") when resp is missing and Exception("no pducts") when resp lacks
	 * pducts. Text that is not a JSON object fails earlier, in the JSONObject constructor. Fields
	 * written before a later failure, such as data, total or the participant flags, stay changed,
	 * while productList keeps its previous value.
	 */
	public void parseAndpopulate(String productSummaryData) throws Exception {

		JSONObject respJson =new JSONObject(productSummaryData);

		if(respJson.has("resp")) {
			if(respJson.getJSONObject("resp").has("pducts")) {
				// The raw text is stored only after the envelope check passes.
				setData(productSummaryData);

				JSONObject pductsJson =respJson.getJSONObject("resp").getJSONObject("pducts");


				if (pductsJson.has(JSON_PARSE_TOTAL))
					setTotal(pductsJson.getString(JSON_PARSE_TOTAL));
				// The participant object is optional. Without it, hasBanking and the other flags
				// keep whatever an earlier parse left, and participantInfo is not replaced.
				if(respJson.getJSONObject("resp").has("participant")) {
					JSONObject participantJson = respJson.getJSONObject("resp").getJSONObject("participant");

					if (participantJson != null) {

						if (participantJson.has(JSON_PARSE_HAS_BANKING))
							setHasBanking(participantJson.getString(JSON_PARSE_HAS_BANKING));
						if (participantJson.has(JSON_PARSE_HAS_IA))
							setHasImmediateAnnuities(participantJson.getString(JSON_PARSE_HAS_IA));
						if (participantJson.has(JSON_PARSE_HAS_RHSP))
							setHasRHSP(participantJson.getBoolean(JSON_PARSE_HAS_RHSP));

						if (participantJson.has(JSON_PARSE_HAS_BROKERAGE))
							setHasBrokerage(participantJson.getBoolean(JSON_PARSE_HAS_BROKERAGE));

						// A fresh object each time a participant is present, so name parts from an
						// earlier parse do not carry over when a key is now missing.
						participantInfo = new ParticipantInfoWearable();

						if (participantJson.has(JSON_PARSE_FIRST_NAME))
							participantInfo.setFirstName(participantJson.getString(JSON_PARSE_FIRST_NAME));

						if (participantJson.has(JSON_PARSE_LAST_NAME))
							participantInfo.setLastName(participantJson.getString(JSON_PARSE_LAST_NAME));

						if (participantJson.has(JSON_PARSE_MIDDLE_NAME))
							participantInfo.setMiddleName(participantJson.getString(JSON_PARSE_MIDDLE_NAME));

						if (participantJson.has(JSON_PARSE_PREFIX))
							participantInfo.setPrefix(participantJson.getString(JSON_PARSE_PREFIX));

						if (participantJson.has(JSON_PARSE_PRIMARY_EMAIL_ID))
							participantInfo.setPrimaryEmailId(participantJson.getString(JSON_PARSE_PRIMARY_EMAIL_ID));

						if (participantJson.has(JSON_PARSE_SEGMENT))
							participantInfo.setSegment(participantJson.getString(JSON_PARSE_SEGMENT));

						if (participantJson.has(JSON_PARSE_360_INDICATOR))
							participantInfo.setOptIn360ViewIndicator(participantJson.getBoolean(JSON_PARSE_360_INDICATOR));

						if (participantJson.has(JSON_PARSE_360_INDICATOR_DATE))
							participantInfo.setOptIn360ViewLastUpdatedDate(participantJson.getString(JSON_PARSE_360_INDICATOR_DATE));

						if (participantJson.has(JSON_PARSE_WEALTH_ADVISOR_ASSIGN))
							participantInfo.setWealthAdvisorAssignStatus(participantJson.getString(JSON_PARSE_WEALTH_ADVISOR_ASSIGN));

						// Only two keys are read from the nested advisor object.
						if (participantJson.has(JSON_PARSE_ADVISOR)) {
							JSONObject advisorJson = participantJson.getJSONObject(JSON_PARSE_ADVISOR);
							if (advisorJson.has(JSON_PARSE_ADVISOR_COVERAGE))
								participantInfo.setHasValidCoverageTeam(advisorJson.getBoolean(JSON_PARSE_ADVISOR_COVERAGE));
							if (advisorJson.has(JSON_PARSE_ADVISOR_EMPLOYMENT_STATUS))
								participantInfo.setAdvisorEmploymentStatus(advisorJson.getString(JSON_PARSE_ADVISOR_EMPLOYMENT_STATUS));
						}

					}

				}

				ArrayList<ProductsAccBaseWearable> productVector = new ArrayList<ProductsAccBaseWearable>();




				// The portfolio card always comes first and carries only a fixed display name and
				// the pducts total, which may be null.
				ProductsAccBaseWearable portfolioBal = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.PORTFOLIO);
				portfolioBal.setTotal(getTotal());
				portfolioBal.setDisplayName("Total Portfolio Balance");
				productVector.add(portfolioBal);

				if(pductsJson.has("accountSequence"))
				{
					// The pipe is escaped because split takes a regular expression; "ret|bk"
					// yields ["ret", "bk"].
					ArrayList<String> list = new ArrayList<String>(Arrays.asList(pductsJson.getString("accountSequence").split("\\|")));
					setAccountSequence(list);

				}
				boolean hasDeposit = false;


				if(pductsJson.has("depositAccounts")) {
					// A literal null value, in any case, is treated as no deposit data. Any other
					// value must be a JSON object, or getJSONObject throws.
					if (!pductsJson.getString("depositAccounts").equalsIgnoreCase("null")) {
						ProductsAccBaseWearable bankList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.BANK);
						bankList.setBankingAvailable(true);
						bankList.setIsBankingCard(true);
						bankList = parseProductAccount(pductsJson.getJSONObject("depositAccounts"), bankList);
						productVector.add(bankList);
						hasDeposit = true;
					}
				}
				// If there is no deposit data but the participant's hasBanking is "true", a
				// placeholder bank card is added. It has a fixed name, bankingAvailable false, and
				// no total or dates.
				if(!hasDeposit && getHasBanking() != null) {
					if(getHasBanking().equalsIgnoreCase("true")) {
						ProductsAccBaseWearable bankList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.BANK);
						bankList.setDisplayName("TIAA DIRECT - BANKING");
						bankList.setBankingAvailable(false);
						bankList.setIsBankingCard(true);
						productVector.add(bankList);

					}
				}
				// Each group key present adds one card, in this fixed order whatever the JSON key
				// order. For example, pducts holding ret and bk gives [PORTFOLIO, BROKERAGE,
				// RETIREMENT].
				if(pductsJson.has("bk")) {
					ProductsAccBaseWearable brokerageList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.BROKERAGE);
					brokerageList = parseProductAccount(pductsJson.getJSONObject("bk"), brokerageList);
					productVector.add(brokerageList);
				}

				if(pductsJson.has("ret")) {
					ProductsAccBaseWearable retirementList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.RETIREMENT);
					retirementList = parseProductAccount(pductsJson.getJSONObject("ret"), retirementList);
					productVector.add(retirementList);
				}

				if(pductsJson.has("multiVendorInstitutions")) {
					ProductsAccBaseWearable nhse= new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.NHSE);
					nhse = parseProductAccount(pductsJson.getJSONObject("multiVendorInstitutions"), nhse);
					productVector.add(nhse);
				}

				if(pductsJson.has("mf")) {
					ProductsAccBaseWearable liquidAList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.MF);
					liquidAList = parseProductAccount(pductsJson.getJSONObject("mf"), liquidAList);
					productVector.add(liquidAList);
				}

				if(pductsJson.has("trust")) {
					ProductsAccBaseWearable trustList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.TRUST);
					trustList = parseProductAccount(pductsJson.getJSONObject("trust"), trustList);
					productVector.add(trustList);
				}

				if(pductsJson.has("ata")) {
					ProductsAccBaseWearable ataList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.AFTER_ANNUITIES);
					ataList = parseProductAccount(pductsJson.getJSONObject("ata"), ataList);
					productVector.add(ataList);
				}

				if(pductsJson.has("rhsp")) {
					ProductsAccBaseWearable rhspList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.HEALTHCARE);
					rhspList = parseProductAccount(pductsJson.getJSONObject("rhsp"), rhspList);
					productVector.add(rhspList);
				}

				if(pductsJson.has("external")) {
					ProductsAccBaseWearable externalList = new ProductsAccBaseWearable(ProductsAccBaseWearable.ACCOUNT_TYPE.OUTSIDE_ASSETS);
					externalList = parseProductAccount(pductsJson.getJSONObject("external"), externalList);
					productVector.add(externalList);

				}
				// Assigned only here, so a failure in any group leaves the previous list in place.
				setProductList(productVector);
			}
			else{
				throw new Exception("no pducts");
			}
		}
		else{
			throw new Exception("no data");
		}

	}

	public void setAccountSequence(ArrayList<String> list) {

		
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setHasBanking(String hasBanking) {
		this.hasBanking = hasBanking;
	}

	public void setHasBrokerage(boolean hasBrokerage) {
		this.hasBrokerage = hasBrokerage;
	}
	public void setHasImmediateAnnuities(String hasImmediateAnnuities) {
		this.hasImmediateAnnuities = hasImmediateAnnuities;
	}

	public void setHasRHSP(boolean hasRHSP) {
		this.hasRHSP = hasRHSP;
	}

	public void setParticipantInfo(ParticipantInfoWearable participantInfo) {
		this.participantInfo = participantInfo;
	}

	/**
	 * Writes the same field as setParticipantInfo.
	 */
	public void setParticipantInfoWearable(ParticipantInfoWearable participantInfo) {
		this.participantInfo = participantInfo;
	}
	public void setProductList(ArrayList<ProductsAccBaseWearable> productList) {
		this.productList = productList;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
