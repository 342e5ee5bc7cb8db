/*
 * Groups a current-year list of quarter income entries with a total object. Both are stored by
 * reference through plain accessors and start as null.
 */
package com.mobile.tiaa.cref.model.ia;

import java.util.ArrayList;

public class SummaryCurrentYear {

	private ArrayList<CurrentyearQuarterIncomes> quarterIncomes;
	private CurrentYearTotal total;

	public ArrayList<CurrentyearQuarterIncomes> getQuarterIncomes() {
		return quarterIncomes;
	}

	public CurrentYearTotal getTotal() {
		return total;
	}

	public void setQuarterIncomes(
			ArrayList<CurrentyearQuarterIncomes> quarterIncomes) {
		this.quarterIncomes = quarterIncomes;
	}

	public void setTotal(CurrentYearTotal total) {
		this.total = total;
	}

}
