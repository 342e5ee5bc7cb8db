/*
 * Parses a JSON response whose "resp" object holds a "brokerageAccounts" array plus an overall
 * total and as-of date. It builds one BrokerageAccount per array element, then sorts the list with
 * BrokerageAccount.compareTo. getAccount searches that sorted list for an exact account number.
 */
package com.mobile.tiaa.cref.model.brokerage;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.ParserUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrokerageSummary implements ServiceContract
{
	private static final String PARSER_RESP = "resp";
	private static final String PARSER_AS_OF_DATE = "asOfDate";
	private static final String PARSER_TOTAL = "total";
	private static final String PARSER_BROKERAGE = "brokerageAccounts";

	private String mAsOfDate;
	private double mTotal;
	/**
	 * Null until a parse finds at least one array element, or until the setter supplies a list.
	 */
	private ArrayList<BrokerageAccount> mBrokerageAccounts;

	/**
	 * Linear scan that returns the first account whose number matches, or null. Returns null as
	 * well when no list is present.
	 */
	public BrokerageAccount getAccount(final String iAccountNumber)
	{
		if (mBrokerageAccounts == null)
		{
			return null;
		}
		for (final BrokerageAccount account : mBrokerageAccounts)
		{
			// Needs each stored account to have a non-null number; a null argument only means no
			// match.
			if (account.getAccountNumber().equals(iAccountNumber))
			{
				return account;
			}
		}
		return null;
	}

	public String getAsOfDate()
	{
		return mAsOfDate;
	}

	public ArrayList<BrokerageAccount> getBrokerageAccounts()
	{
		return mBrokerageAccounts;
	}

	public double getTotal()
	{
		return mTotal;
	}

	@Override
	public void parseAndpopulate(final String iInput) throws Exception
	{
		// Malformed input makes this throw JSONException, which propagates to the caller.
		final JSONObject output = new JSONObject(iInput);
		final JSONObject root = ParserUtils.parseObject(output, PARSER_RESP, null);
		if (root != null)
		{
			final JSONArray brokerage = ParserUtils.parseArray(root, PARSER_BROKERAGE, null);
			if (brokerage != null)
			{
				// The list is created only on the first element, so an empty array leaves it null
				// rather than empty.
				mBrokerageAccounts = null;
				for (int i = 0; i < brokerage.length(); ++i)
				{
					if (mBrokerageAccounts == null)
					{
						mBrokerageAccounts = new ArrayList<>();
					}
					final BrokerageAccount account = new BrokerageAccount(brokerage.getJSONObject(i));
					mBrokerageAccounts.add(account);
				}
			}
		}

		mTotal = ParserUtils.parseDouble(root, PARSER_TOTAL, 0d);
		mAsOfDate = ParserUtils.parseString(root, PARSER_AS_OF_DATE, null);
		if (mBrokerageAccounts != null)
		{
			// Sorts in place by account number with the "A" characters removed, so
			// getBrokerageAccounts returns accounts in that order.
			Collections.sort(mBrokerageAccounts);
		}
	}

	public void setAsOfDate(final String iAsOfDate)
	{
		mAsOfDate = iAsOfDate;
	}

	public void setBrokerageAccounts(final ArrayList<BrokerageAccount> iBrokerageAccounts)
	{
		mBrokerageAccounts = iBrokerageAccounts;
	}

	public void setTotal(final double iTotal)
	{
		mTotal = iTotal;
	}
}
