/*
 * Holds one vesting record: the formula, method and service frequency as plain strings, the vested
 * and non-vested balances as BigDecimal, and a list of VestingSchedule rows. Until
 * setVestingSchedules is called, a new instance returns an empty list rather than null.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Vesting implements Serializable {
	private String formula;
	private String method;
	private BigDecimal nonVestedBalance;
	private String serviceFrequency;
	private BigDecimal vestedBalance;
	/**
	 * Starts as an empty list, not null; the setter replaces it with the caller's list, which may
	 * be null.
	 */
	private List<VestingSchedule> vestingSchedules = new ArrayList<>();

	public String getFormula() {
		return this.formula;
	}

	public String getMethod() {
		return this.method;
	}

	public BigDecimal getNonVestedBalance() {
		return this.nonVestedBalance;
	}

	public String getServiceFrequency() {
		return this.serviceFrequency;
	}

	public BigDecimal getVestedBalance() {
		return this.vestedBalance;
	}

	/**
	 * Returns the held list itself, so adding to the result changes this object.
	 */
	public List<VestingSchedule> getVestingSchedules() {
		return this.vestingSchedules;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setNonVestedBalance(BigDecimal nonVestedBalance) {
		this.nonVestedBalance = nonVestedBalance;
	}

	public void setServiceFrequency(String serviceFrequency) {
		this.serviceFrequency = serviceFrequency;
	}

	public void setVestedBalance(BigDecimal vestedBalance) {
		this.vestedBalance = vestedBalance;
	}

	public void setVestingSchedules(List<VestingSchedule> vestingSchedules) {
		this.vestingSchedules = vestingSchedules;
	}
}
