package com.mobile.tiaa.cref.model;

import java.util.Comparator;

/**
 * One year of account figures. Balances and rate are kept as display strings.
 */
public class AnnualSummary {
	
	/**
	 * Descending year comparator
	 */
	public static final Comparator<AnnualSummary> DESCENDING_COMPARATOR = new Comparator<AnnualSummary>() {
		@Override
		public int compare(AnnualSummary annualSummary1, AnnualSummary annualSummary2) {
			// A null year on either side throws NullPointerException.
			return annualSummary2.getYear().compareTo(annualSummary1.getYear());
		}
	};
	
	/**
	 * Both balances default to "". Change and rate default to null.
	 */
	String beginningBalance = "";
	String changeInBalance;
	String endingBalance= "";
	Integer year;
	String rateOfReturn;
	String suppressionCode = null;
	
	
	
	/**
	 * @return the beginningBalance
	 */
	public String getBeginningBalance() {
		return beginningBalance;
	}
	/**
	 * @return the changeInBalance
	 */
	public String getChangeInBalance() {
		return changeInBalance;
	}
	/**
	 * @return the endingBalance
	 */
	public String getEndingBalance() {
		return endingBalance;
	}
	
	/**
	 * @return the rateOfReturn
	 */
	public String getRateOfReturn() {
		return rateOfReturn;
	}
	/**
	 * @return the suppressionCode
	 */
	public String getSuppressionCode() {
		return suppressionCode;
	}
	/**
	 * @return the year
	 */
	public Integer getYear() {
		return year;
	}
	/**
	 * @param beginningBalance the beginningBalance to set
	 */
	public void setBeginningBalance(String beginningBalance) {
		this.beginningBalance = beginningBalance;
	}
	/**
	 * @param changeInBalance the changeInBalance to set
	 */
	public void setChangeInBalance(String changeInBalance) {
		this.changeInBalance = changeInBalance;
	}
	/**
	 * @param endingBalance the endingBalance to set
	 */
	public void setEndingBalance(String endingBalance) {
		this.endingBalance = endingBalance;
	}
		/**
	 * @param rateOfReturn the rateOfReturn to set
	 */
	public void setRateOfReturn(String rateOfReturn) {
		this.rateOfReturn = rateOfReturn;
	}
	/**
	 * @param suppressionCode the suppressionCode to set
	 */
	public void setSuppressionCode(String suppressionCode) {
		this.suppressionCode = suppressionCode;
	}
	/**
	 * @param year the year to set
	 */
	public void setYear(Integer year) {
		this.year = year;
	}
}
