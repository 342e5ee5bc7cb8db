/*
 * Holds one brokerage account parsed from a JSON object: name, nickname, type, account number,
 * as-of date, total and a funded flag. Equality and hashing use only the four identifying strings,
 * and ordering uses only the account number. BrokerageSummary builds one instance per array
 * element and sorts the list with compareTo.
 */
package com.mobile.tiaa.cref.model.brokerage;

import android.support.annotation.NonNull;

import com.mobile.tiaa.cref.utils.ParserUtils;

import org.json.JSONObject;

public class BrokerageAccount implements Comparable<BrokerageAccount>
{
	/**
	 * JSON keys read by the parsing constructor; each one maps to the field of the same name.
	 */
	private static final String PARSER_ACCOUNTNUMBER = "accountNumber";
	private static final String PARSER_NAME = "name";
	private static final String PARSER_NICKNAME = "nickName";
	private static final String PARSER_ACCOUNTTYPE = "accountType";
	private static final String PARSER_ASOFDATE = "asOfDate";
	private static final String PARSER_TOTAL = "total";
	private static final String PARSER_FUNDED = "funded";

	private String mAccountNumber;
	private String mName;
	private String mNickName;
	private String mAccountType;
	private String mAsOfDate;
	/**
	 * Kept as a double exactly as parsed; it takes no part in equals, hashCode or ordering.
	 */
	private double mTotal;
	private boolean mFunded;

	/**
	 * Fills every field through its setter, passing empty-string, zero and false defaults to
	 * ParserUtils for each key.
	 */
	public BrokerageAccount(final JSONObject iOutput)
	{
		setName(ParserUtils.parseString(iOutput, PARSER_NAME, ""));
		setNickName(ParserUtils.parseString(iOutput, PARSER_NICKNAME, ""));
		setAccountType(ParserUtils.parseString(iOutput, PARSER_ACCOUNTTYPE, ""));
		setAsOfDate(ParserUtils.parseString(iOutput, PARSER_ASOFDATE, ""));
		setAccountNumber(ParserUtils.parseString(iOutput, PARSER_ACCOUNTNUMBER, ""));
		setTotal(ParserUtils.parseDouble(iOutput, PARSER_TOTAL, 0d));
		setFunded(ParserUtils.parseBoolean(iOutput, PARSER_FUNDED, false));
	}

	/**
	 * Leaves every string field null; equals and hashCode handle null fields, but compareTo needs
	 * a non-null account number.
	 */
	public BrokerageAccount()
	{
		// empty constructor
	}

	/**
	 * Strips every "A" from both account numbers, then compares the rest as text, not as numbers.
	 * For example, "A123" and "45" become "123" and "45", and "123" sorts first because '1' is
	 * before '4'. Two accounts with the same number compare as 0 even when equals says they
	 * differ.
	 */
	@Override
	public int compareTo(@NonNull final BrokerageAccount object)
	{
		return getAccountNumber().replace("A", "").compareTo(object.getAccountNumber().replace("A", ""));
	}

	/**
	 * Compares name, nickname, type and number with null-aware checks; total, as-of date and
	 * funded are ignored, which keeps it in step with hashCode.
	 */
	@Override
	public boolean equals(final Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}

		final BrokerageAccount account = (BrokerageAccount) o;

		if (mName != null ? !mName.equals(account.mName) : account.mName != null)
		{
			return false;
		}
		if (mNickName != null ? !mNickName.equals(account.mNickName) : account.mNickName != null)
		{
			return false;
		}
		if (mAccountType != null ? !mAccountType.equals(account.mAccountType) : account.mAccountType != null)
		{
			return false;
		}
		return mAccountNumber != null ? mAccountNumber.equals(account.mAccountNumber) : account.mAccountNumber == null;

	}

	public String getAccountNumber()
	{
		return mAccountNumber;
	}

	public String getAccountType()
	{
		return mAccountType;
	}

	public String getAsOfDate()
	{
		return mAsOfDate;
	}

	public String getName()
	{
		return mName;
	}

	public String getNickName()
	{
		return mNickName;
	}

	public double getTotal()
	{
		return mTotal;
	}

	/**
	 * Combines the same four fields as equals, in the same order, using the usual multiply-by-31
	 * scheme; a null field counts as 0.
	 */
	@Override
	public int hashCode()
	{
		int result = mName != null ?
				     mName.hashCode() :
				     0;
		result = 31 * result + (mNickName != null ?
		                        mNickName.hashCode() :
		                        0);
		result = 31 * result + (mAccountType != null ?
		                        mAccountType.hashCode() :
		                        0);
		result = 31 * result + (mAccountNumber != null ?
		                        mAccountNumber.hashCode() :
		                        0);
		return result;
	}

	public boolean isFunded()
	{
		return mFunded;
	}

	public void setAccountNumber(final String iAccountNumber)
	{
		mAccountNumber = iAccountNumber;
	}

	public void setAccountType(final String iAccountType)
	{
		mAccountType = iAccountType;
	}

	public void setAsOfDate(final String iAsOfDate)
	{
		mAsOfDate = iAsOfDate;
	}

	public void setFunded(final boolean iFunded)
	{
		mFunded = iFunded;
	}

	public void setName(final String iName)
	{
		mName = iName;
	}

	public void setNickName(final String iNickName)
	{
		mNickName = iNickName;
	}

	public void setTotal(final double iTotal)
	{
		mTotal = iTotal;
	}
}
