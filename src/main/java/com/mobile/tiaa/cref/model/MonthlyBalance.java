/*
 * Holds one month's balance figures read from a JSON object, with a copy constructor and value
 * equality. The JSON constructor reads only the keys that are present, so an absent key leaves its
 * string null or its number zero. Equality and hashing use only the as-of date, month and year, so
 * two instances that differ just in their balance amounts compare equal.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyBalance
{
	// Json keys for parsing
	private static final String JSON_PARSER_AS_OF_DATE = "asOfDate";
	private static final String JSON_PARSER_BALANCE = "balance";
	private static final String JSON_PARSER_LTD_CONTRIBUTION_BALANCE = "ltdContributionBalance";
	private static final String JSON_PARSER_MONTH = "month";
	private static final String JSON_PARSER_YEAR = "year";

	private String mAsOfDate;
	private double mBalance;
	private double mLtdContributionBalance;
	private String mMonth;
	private long mYear;

	public MonthlyBalance()
	{
		super();
	}

	/**
	 * Every key is optional. A key that is present but cannot be read as the expected type makes
	 * the org.json getter throw JSONException, which leaves this constructor. Example:
	 * {"month":"March","year":2020} gives month "March", year 2020, both balances 0.0 and a null
	 * as-of date.
	 */
	public MonthlyBalance(final JSONObject jsonObject) throws JSONException
	{
		super();

		if (jsonObject.has(JSON_PARSER_AS_OF_DATE))
		{
			mAsOfDate = jsonObject.getString(JSON_PARSER_AS_OF_DATE);
		}

		if (jsonObject.has(JSON_PARSER_BALANCE))
		{
			mBalance = jsonObject.getDouble(JSON_PARSER_BALANCE);
		}

		if (jsonObject.has(JSON_PARSER_LTD_CONTRIBUTION_BALANCE))
		{
			mLtdContributionBalance = jsonObject.getDouble(JSON_PARSER_LTD_CONTRIBUTION_BALANCE);
		}

		if (jsonObject.has(JSON_PARSER_MONTH))
		{
			mMonth = jsonObject.getString(JSON_PARSER_MONTH);
		}

		if (jsonObject.has(JSON_PARSER_YEAR))
		{
			mYear = jsonObject.getLong(JSON_PARSER_YEAR);
		}
	}

	/**
	 * Copies field by field through the getters and setters. The strings are shared references,
	 * which is harmless because String is immutable.
	 */
	public MonthlyBalance(final MonthlyBalance other)
	{
		super();
		setAsOfDate(other.getAsOfDate());
		setBalance(other.getBalance());
		setLtdContributionBalance(other.getLtdContributionBalance());
		setMonth(other.getMonth());
		setYear(other.getYear());
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (this == obj)
		{
			return true;
		}

		if ((obj == null) || (getClass() != obj.getClass()))
		{
			return false;
		}

		final MonthlyBalance monthlyBalance = (MonthlyBalance) obj;

		// The two balance amounts are not compared here, and hashCode leaves them out as well, so
		// the two methods agree.
		if (mYear != monthlyBalance.mYear)
		{
			return false;
		}

		if (mAsOfDate != null ? !mAsOfDate.equals(monthlyBalance.mAsOfDate) : monthlyBalance.mAsOfDate != null)
		{
			return false;
		}
		return mMonth != null ? mMonth.equals(monthlyBalance.mMonth) : monthlyBalance.mMonth == null;
	}

	public String getAsOfDate()
	{
		return (mAsOfDate);
	}

	/**
	 * @return Monthly Balance
	 */
	public double getBalance()
	{
		return (mBalance);
	}

	public double getLtdContributionBalance()
	{
		return (mLtdContributionBalance);
	}

	public String getMonth()
	{
		return (mMonth);
	}

	public long getYear()
	{
		return (mYear);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 0;
		result = (prime * result) + ((mAsOfDate == null) ? 0 : mAsOfDate.hashCode());
		result = (prime * result) + ((mMonth == null) ? 0 : mMonth.hashCode());
		// Folds the 64-bit year into an int the same way Long.hashCode does. For any year below
		// 2^32 the high half is zero, so the term is the year itself: 2020 adds 2020.
		result = (prime * result) + (int) (mYear ^ (mYear >>> 32));
		return (result);
	}

	public void setAsOfDate(final String asOfDate)
	{
		mAsOfDate = asOfDate;
	}

	/**
	 * @param balance Monthly Balance
	 */
	public void setBalance(final double balance)
	{
		mBalance = balance;
	}

	public void setLtdContributionBalance(final double ltdContributionBalance)
	{
		mLtdContributionBalance = ltdContributionBalance;
	}

	public void setMonth(final String month)
	{
		mMonth = month;
	}

	public void setYear(final long year)
	{
		mYear = year;
	}
}
