/*
 * Pairs the previous year's list of QuarterIncomes entries with a Total. Both are stored by
 * reference through plain accessors and start as null.
 */
package com.mobile.tiaa.cref.model.ia;

import java.util.ArrayList;

public class SummaryPreviousYear {

	private ArrayList<QuarterIncomes> quarterIncomes;
	private Total total;

	public ArrayList<QuarterIncomes> getQuarterIncomes() {
		return quarterIncomes;
	}

	public Total getTotal() {
		return total;
	}

	public void setQuarterIncomes(ArrayList<QuarterIncomes> quarterIncomes) {
		this.quarterIncomes = quarterIncomes;
	}

	public void setTotal(Total total) {
		this.total = total;
	}

}
