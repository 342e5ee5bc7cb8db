/*
 * Pairs a list of quarterly income entries with one Total; with no JAXB annotations it maps
 * through its getter and setter pairs, naming elements after the properties.
 */
package org.garmenex.irest.model.business.ia;

import java.util.List;

public class SummaryPreviousYear {
	private List<QuarterIncomeType> quarterIncomes;
	private Total total;

	public List<QuarterIncomeType> getQuarterIncomes() {
		return this.quarterIncomes;
	}

	public Total getTotal() {
		return this.total;
	}

	public void setQuarterIncomes(
			final List<QuarterIncomeType> quarterIncomes) {
		this.quarterIncomes = quarterIncomes;
	}

	public void setTotal(final Total total) {
		this.total = total;
	}

}
