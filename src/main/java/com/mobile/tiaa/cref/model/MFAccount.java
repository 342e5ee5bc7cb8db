/*
 * Holds one mutual-fund account's display values (balance, change, rate of return and its dates,
 * names and social code), mostly as strings, plus its transaction history, investments and two
 * asset-class lists. parseAndpopulate fills only the transaction history from a JSON response;
 * every other field is set through the setters. The getters return the stored references directly.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class MFAccount implements ServiceContract
{
	String accountBalance;
	/**
	 * Stays null until parseAndpopulate finds a history array or setAccountHistory is called. A
	 * later response without history leaves the previous list in place.
	 */
	ArrayList<AccountHistory> accountHistory;
	/**
	 * Set through setAccountInvestments, which stores a copy of the caller's array. The getter
	 * hands back this stored array itself.
	 */
	MFAccInvestment[] accountInvestments;
	String accountName;
	String accountNumber;
	String changeAmount;
	String changePercent;
	String nickName;
	/**
	 * The rate of return and the start and end dates of its period are kept as the strings they
	 * arrive as, with no parsing.
	 */
	String personalRateOfReturn;
	String prrEndDate;
	String prrStartDate;
	String socialCodeDesc;
	/**
	 * Kept apart from mHoldingsAssetClasses. Each list has its own getter and setter, and the two
	 * are never merged.
	 */
	ArrayList<AssetClassesCAC> mAssetClasses;
	ArrayList<AssetClassesCAC> mHoldingsAssetClasses;
	
	public String getAccountBalance()
	{
		return this.accountBalance;
	}
	
	public ArrayList<AccountHistory> getAccountHistory()
	{
		return this.accountHistory;
	}
	
	public MFAccInvestment[] getAccountInvestments()
	{
		return this.accountInvestments;
	}
	
	public String getAccountName()
	{
		return this.accountName;
	}
	
	public String getAccountNumber()
	{
		return this.accountNumber;
	}
	
	public ArrayList<AssetClassesCAC> getAssetClasses()
	{
		return this.mAssetClasses;
	}
	
	public String getChangeAmount()
	{
		return this.changeAmount;
	}
	
	public String getChangePercent()
	{
		return this.changePercent;
	}
	
	public ArrayList<AssetClassesCAC> getHoldingsAssetClasses()
	{
		return this.mHoldingsAssetClasses;
	}
	
	public String getNickName()
	{
		return this.nickName;
	}
	
	public String getPersonalRateOfReturn()
	{
		return this.personalRateOfReturn;
	}
	
	public String getPrrEndDate()
	{
		return this.prrEndDate;
	}
	
	public String getPrrStartDate()
	{
		return this.prrStartDate;
	}
	
	public String getSocialCodeDesc()
	{
		return this.socialCodeDesc;
	}
	
	@Override
	public void parseAndpopulate(String data) throws Exception
	{
		JSONObject jsonObject = new JSONObject(data);
		// The response must contain a "resp" object holding an "mf" object. getJSONObject throws
		// JSONException if either is missing, and that exception leaves this method.
		JSONObject mfObject = jsonObject.getJSONObject("resp").getJSONObject("mf");
		// History is optional. When it is absent, only an error is logged and accountHistory keeps
		// whatever value it had.
		if (mfObject.has("mfTransactionHistory"))
		{
			JSONArray jsonArray = mfObject.getJSONArray("mfTransactionHistory");
			ArrayList<AccountHistory> listOfAccount = new ArrayList<AccountHistory>();
			// Each entry must carry all seven string keys. A missing key makes getString throw,
			// which ends the parse before setAccountHistory, so no partial list is ever stored.
			for (int i = 0; i < jsonArray.length(); i ++)
			{
				JSONObject posObj = jsonArray.getJSONObject(i);
				AccountHistory acntList = new AccountHistory();
				acntList.setAmount(posObj.getString("amount"));
				acntList.setDescription(posObj.getString("description"));
				acntList.setFundName(posObj.getString("fundName"));
				acntList.setSharePrice(posObj.getString("sharePrice"));
				acntList.setShares(posObj.getString("shares"));
				acntList.setSymbol(posObj.getString("symbol"));
				acntList.setTransDate(posObj.getString("transDate"));
				listOfAccount.add(acntList);
			}
			// Replaces the list wholesale. An empty JSON array gives an empty list, not null.
			this.setAccountHistory(listOfAccount);
		}
		else
		{
			Logger.e("MFACCOUNTS", "No-history else");
		}
	}
	
	public void setAccountBalance(String accountBalance)
	{
		this.accountBalance = accountBalance;
	}
	
	public void setAccountHistory(ArrayList<AccountHistory> accountHistory)
	{
		this.accountHistory = accountHistory;
	}
	
	public void setAccountInvestments(MFAccInvestment[] investments)
	{
		// Passing null clears the investments rather than copying.
		if (investments == null)
		{
			this.accountInvestments = null;
			return;
		}
		// The copy is shallow. Replacing slots in the caller's array later does not affect this
		// account, but the MFAccInvestment objects themselves are shared.
		this.accountInvestments = Arrays.copyOf(investments, investments.length);
	}
	
	public void setAccountName(String accountName)
	{
		this.accountName = accountName;
	}
	
	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}
	
	public void setAssetClasses(ArrayList<AssetClassesCAC> assetClasses)
	{
		this.mAssetClasses = assetClasses;
	}
	
	public void setChangeAmount(String changeAmount)
	{
		this.changeAmount = changeAmount;
	}
	
	public void setChangePercent(String changePercent)
	{
		this.changePercent = changePercent;
	}
	
	public void setHoldingsAssetClasses(ArrayList<AssetClassesCAC> holdingsAssetClasses)
	{
		this.mHoldingsAssetClasses = holdingsAssetClasses;
	}
	
	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}
	
	public void setPersonalRateOfReturn(String personalRateOfReturn)
	{
		this.personalRateOfReturn = personalRateOfReturn;
	}
	
	public void setPrrEndDate(String prrEndDate)
	{
		this.prrEndDate = prrEndDate;
	}
	
	public void setPrrStartDate(String prrStartDate)
	{
		this.prrStartDate = prrStartDate;
	}
	
	public void setSocialCodeDesc(String socialCodeDesc)
	{
		this.socialCodeDesc = socialCodeDesc;
	}
	
}
