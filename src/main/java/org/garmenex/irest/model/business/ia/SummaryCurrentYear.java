/*
 * Pairs a list of QuarterIncomeType entries with a Total. The Total is stored as set and never
 * computed from the quarters.
 */
package org.garmenex.irest.model.business.ia;

import java.util.List;

public class SummaryCurrentYear {

	private List<QuarterIncomeType> quarterIncomes;

	private Total total;

	public List<QuarterIncomeType> getQuarterIncomes() {
		return quarterIncomes;
	}

	public Total getTotal() {
		return total;
	}

	public void setQuarterIncomes(List<QuarterIncomeType> quarterIncomes) {
		this.quarterIncomes = quarterIncomes;
	}

	public void setTotal(Total total) {
		this.total = total;
	}

}
