/*
 * Holds the payment details for one annuity contract, which are filled in two separate ways. IA's
 * parser sets the flat payment fields and the LastPayment through setters. parseAndpopulate
 * instead passes the raw input to a new IAContract and records that data arrived. parseAndpopulate
 * writes none of the flat fields, and the setters never change mHasData, so the two sets of data
 * are independent.
 */
package com.mobile.tiaa.cref.model.ia;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.model.ia.iacontract.IAContract;
import com.mobile.tiaa.cref.utils.NullChecker;

public class ContractPaymentInfo implements ServiceContract
{
	private String paymentOrgnCde;
	private String paymentCrefNumber;
	private String paymentPpcnNumber;
	private String paymentType;
	private String paymentDeductionInterestIndicator;
	private String nextPaymentCalculationDate;
	private String nextPaymentDate;
	private LastPayment lastPayment;

	/**
	 * Written only through setPreviousPayment; IA's parser does not set it.
	 */
	private PreviousPayment previousPayment;
	/**
	 * Set to true only after the IAContract parse returns without throwing.
	 */
	private boolean mHasData;
	private IAContract mIAContract;

	public ContractPaymentInfo()
	{
	}

	public IAContract getIAContract()
	{
		return mIAContract;
	}

	public LastPayment getLastPayment()
	{
		return lastPayment;
	}

	public String getNextPaymentCalculationDate()
	{
		return nextPaymentCalculationDate;
	}

	public String getNextPaymentDate()
	{
		return nextPaymentDate;
	}

	public String getPaymentCrefNumber()
	{
		return paymentCrefNumber;
	}

	public String getPaymentDeductionInterestIndicator()
	{
		return paymentDeductionInterestIndicator;
	}

	public String getPaymentOrgnCde()
	{
		return paymentOrgnCde;
	}

	public String getPaymentPpcnNumber()
	{
		return paymentPpcnNumber;
	}

	public String getPaymentType()
	{
		return paymentType;
	}

	public PreviousPayment getPreviousPayment()
	{
		return previousPayment;
	}

	/**
	 * False for the entries IA's parser builds, because those are filled only through setters.
	 */
	public boolean hasData()
	{
		return mHasData;
	}

	@Override
	public void parseAndpopulate(final String iInput) throws Exception
	{
		// When NullChecker rejects the input, nothing changes and hasData keeps its earlier value.
		if (!NullChecker.isNullOrEmpty(iInput))
		{
			// Each call replaces any earlier contract. The field is assigned before parsing, so if
			// the parse throws, it holds a partly filled contract while mHasData is left
			// unchanged.
			mIAContract = new IAContract();
			mIAContract.parseAndpopulate(iInput);
			mHasData = true;
		}
	}

	public void setLastPayment(final LastPayment iLastPayment)
	{
		lastPayment = iLastPayment;
	}

	public void setNextPaymentCalculationDate(final String iNextPaymentCalculationDate)
	{
		nextPaymentCalculationDate = iNextPaymentCalculationDate;
	}

	public void setNextPaymentDate(final String iNextPaymentDate)
	{
		nextPaymentDate = iNextPaymentDate;
	}

	public void setPaymentCrefNumber(final String iPaymentCrefNumber)
	{
		paymentCrefNumber = iPaymentCrefNumber;
	}

	public void setPaymentDeductionInterestIndicator(final String iPaymentDeductionInterestIndicator)
	{
		paymentDeductionInterestIndicator = iPaymentDeductionInterestIndicator;
	}

	public void setPaymentOrgnCde(final String iPaymentOrgnCde)
	{
		paymentOrgnCde = iPaymentOrgnCde;
	}

	public void setPaymentPpcnNumber(final String iPaymentPpcnNumber)
	{
		paymentPpcnNumber = iPaymentPpcnNumber;
	}

	public void setPaymentType(final String iPaymentType)
	{
		paymentType = iPaymentType;
	}

	public void setPreviousPayment(final PreviousPayment iPreviousPayment)
	{
		previousPayment = iPreviousPayment;
	}
}
