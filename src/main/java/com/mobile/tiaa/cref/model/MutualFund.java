/*
 * Models the user's mutual fund holdings, built by parseAndpopulate from a response nested under
 * resp and then mf. The parser fills the inherited total and as-of date. It then builds one
 * MFAccount per entry in accounts, each with an array of MFAccInvestment, and an array of
 * MFAssetClass from mfAssetClasses. Any key read with a plain getter is required: if it is
 * missing, JSONException stops the parse partway and the fields already set are kept.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class MutualFund extends ProductAccBase implements ServiceContract

{
	String changeInBalance;
	ArrayList<MFAccount> mfAccounts;
	MFAssetClass[] mfAssetClasses;
	String since;

	/**
	 * Sets the inherited display name and the key "mf" when the object is created; the parser does
	 * not change either of them.
	 */
	public MutualFund()
	{
		this.setDisplayName("Mutual Funds Accounts");
		this.setKey("mf");
	}

	public String getChangeInBalance()
	{
		return changeInBalance;
	}

	public ArrayList<MFAccount> getMfAccounts()
	{
		return mfAccounts;
	}

	public MFAssetClass[] getMfAssetClasses()
	{
		return mfAssetClasses;
	}

	public String getSince()
	{
		return since;
	}

	@Override
	public void parseAndpopulate(final String response) throws Exception
	{
		final JSONObject jsonObject = new JSONObject(response);
		final JSONObject responseJson = jsonObject.getJSONObject("resp");
		final JSONObject mf = responseJson.getJSONObject("mf");
		// total is required, while asOfDate, changeInBalance and since below are optional and left
		// untouched when absent.
		this.setTotal(mf.getString("total"));
		// Adding "as of date" as optional field
		if (mf.has("asOfDate"))
		{
			this.setAsOfDate(mf.getString("asOfDate"));
		}
		// Adding "changeInBalance" as optional field
		if (mf.has("changeInBalance"))
		{
			this.setChangeInBalance(mf.getString("changeInBalance"));
		}
		// Adding "since" as optional field
		if (mf.has("since"))
		{
			this.setSince(mf.getString("since"));
		}

		// accounts must exist but may be empty; an empty array gives an empty account list.
		final JSONArray accounts = mf.getJSONArray("accounts");

		final ArrayList<MFAccount> accountList = new ArrayList<MFAccount>();
		for (int j = 0; j < accounts.length(); j++)
		{
			final MFAccount account = new MFAccount();
			final JSONObject act = accounts.getJSONObject(j);
			// accountBalance, accountName, accountNumber and changeAmount are required for each
			// account. The nickname, rate of return, its start and end dates, and the social code
			// are optional.
			account.setAccountBalance(act.getString("accountBalance"));
			account.setAccountName(act.getString("accountName"));

			// Adding nickName here
			if (act.has("nickName"))
			{
				account.setNickName(act.getString("nickName"));
			}

			account.setAccountNumber(act.getString("accountNumber"));
			account.setChangeAmount(act.getString("changeAmount"));

			// Adding "personalRateOfReturn" as optional
			if (act.has("personalRateOfReturn"))
			{
				account.setPersonalRateOfReturn(act.getString("personalRateOfReturn"));
			}
			// personal rate of return related fields.
			// end date for personal rate of return
			if (act.has("prrEndDate"))
			{
				account.setPrrEndDate(act.getString("prrEndDate"));
			}
			// start date for personal rate of return
			if (act.has("prrStartDate"))
			{
				account.setPrrStartDate(act.getString("prrStartDate"));
			}

			// Social Code
			if (act.has("socialCodeDesc"))
			{
				account.setSocialCodeDesc(act.getString("socialCodeDesc"));
			}

			// The investments array is sized from the JSON length and filled by index, so its
			// order follows the response. Every investment key is required.
			final JSONArray accInvestLst = act.getJSONArray("accountInvestments");
			final MFAccInvestment[] accInvestments = new MFAccInvestment[accInvestLst.length()];
			for (int i = 0; i < accInvestLst.length(); i++)
			{
				final JSONObject accInvestJson = accInvestLst.getJSONObject(i);
				final MFAccInvestment mfAccInvest = new MFAccInvestment();
				mfAccInvest.setBalanceAmount(accInvestJson.getString("balanceAmount"));
				mfAccInvest.setCusip(accInvestJson.getString("cusip"));
				mfAccInvest.setFundCode(accInvestJson.getString("fundCode"));
				mfAccInvest.setName(accInvestJson.getString("name"));
				mfAccInvest.setPrice(accInvestJson.getString("price"));
				mfAccInvest.setReportingSequence(accInvestJson.getString("reportingSequence"));
				mfAccInvest.setShares(accInvestJson.getString("shares"));
				mfAccInvest.setSymbol(accInvestJson.getString("symbol"));
				mfAccInvest.setTotalHolding(accInvestJson.getString("totalHolding"));
				accInvestments[i] = mfAccInvest;
			}
			account.setAccountInvestments(accInvestments);
			accountList.add(account);
		}
		// The account list is stored before the asset classes are read, so if mfAssetClasses is
		// missing the accounts stay in place while the exception propagates.
		this.setMfAccounts(accountList);
		final JSONArray mfACs = mf.getJSONArray("mfAssetClasses");
		final MFAssetClass[] mfAssetClasses = new MFAssetClass[mfACs.length()];
		for (int k = 0; k < mfACs.length(); k++)
		{
			final JSONObject mfAC = mfACs.getJSONObject(k);
			final MFAssetClass mfAssetClass = new MFAssetClass();
			mfAssetClass.setAllocationType(mfAC.getString("allocationType"));
			mfAssetClass.setAmount(mfAC.getString("amount"));
			mfAssetClass.setPercent(mfAC.getString("percent"));
			mfAssetClasses[k] = mfAssetClass;
		}
		this.setMfAssetClasses(mfAssetClasses);

	}

	public void setChangeInBalance(final String changeInBalance)
	{
		this.changeInBalance = changeInBalance;
	}

	public void setMfAccounts(final ArrayList<MFAccount> mfAccountList)
	{
		// A null list becomes an empty one, so getMfAccounts returns non-null once this has run.
		// Any other list is cloned shallowly: the MFAccount objects are shared with the caller,
		// but later adds or removes on the caller's list do not show here.
		if (mfAccountList == null)
		{
			mfAccounts = new ArrayList<MFAccount>();
		}
		else
		{
			mfAccounts = ((ArrayList<MFAccount>) mfAccountList.clone());
		}

	}

	public void setMfAssetClasses(final MFAssetClass[] mfAssetClasses)
	{
		// Unlike setMfAccounts, this keeps null as null. A non-null array is copied with
		// Arrays.copyOf, which shares its elements.
		if (mfAssetClasses == null)
		{
			this.mfAssetClasses = null;
		}
		else
		{
			this.mfAssetClasses = Arrays.copyOf(mfAssetClasses, mfAssetClasses.length);
		}
	}

	public void setSince(final String since)
	{
		this.since = since;
	}

}
