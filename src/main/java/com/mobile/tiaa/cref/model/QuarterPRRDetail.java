/*
 * Plain record for one quarter's balances, balance change, rate of return and suppression code,
 * all kept as unparsed strings, with a comparator that orders records by year.
 */
package com.mobile.tiaa.cref.model;

import java.util.Comparator;

/**
 * This will hold PRR details of a quarter.
 */
public class  QuarterPRRDetail
{
	/**
	 * Compares Year as text, so "2021" comes before "2019"; this matches numeric order only while
	 * all years have the same number of digits, and a null Year throws.
	 */
	public static final Comparator<QuarterPRRDetail> DESCENDING_COMPARATOR = new Comparator<QuarterPRRDetail>() {
        // Sorts by year, latest first
        public int compare(QuarterPRRDetail d1, QuarterPRRDetail d2) {
            return d2.getYear().compareTo(d1.getYear());
        }
    };
	
	/**
	 * No setter checks or converts its input; each value is stored exactly as given.
	 */
	private String ChangeInBalance;
	
	private String EndDate;
	
	private String EndingBalance;
	
	private String PersonalRateOfReturn;
	
	private String QuarterNumber;
	
	private String StartDate;
	
	private String StartingBalance;
	
	private String SupressionCode;
	
	private String Year;

	public String getChangeInBalance() {
		return ChangeInBalance;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getEndingBalance() {
		return EndingBalance;
	}

	public String getPersonalRateOfReturn() {
		return PersonalRateOfReturn;
	}

	public String getQuarterNumber() {
		return QuarterNumber;
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getStartingBalance() {
		return StartingBalance;
	}

	public String getSupressionCode() {
		return SupressionCode;
	}

	public String getYear() {
		return Year;
	}

	public void setChangeInBalance(String changeInBalance) {
		ChangeInBalance = changeInBalance;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public void setEndingBalance(String endingBalance) {
		EndingBalance = endingBalance;
	}

	public void setPersonalRateOfReturn(String personalRateOfReturn) {
		PersonalRateOfReturn = personalRateOfReturn;
	}

	public void setQuarterNumber(String quarterNumber) {
		QuarterNumber = quarterNumber;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public void setStartingBalance(String startingBalance) {
		StartingBalance = startingBalance;
	}

	public void setSupressionCode(String supressionCode) {
		SupressionCode = supressionCode;
	}

	public void setYear(String year) {
		Year = year;
	}
}
