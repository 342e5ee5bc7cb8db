/*
 * One step of a vesting schedule: a percent with a period count and a period type string, kept in
 * Vesting's schedule list.
 */
package org.garmenex.irest.model.business.ret;

import java.io.Serializable;
import java.math.BigDecimal;

public class VestingSchedule implements Serializable {
	private BigDecimal percent;
	/**
	 * A short, so it holds only -32768..32767; it reads 0 when never set.
	 */
	private short period;
	private String periodType;

	public BigDecimal getPercent() {
		return this.percent;
	}

	public short getPeriod() {
		return this.period;
	}

	public String getPeriodType() {
		return this.periodType;
	}

	public void setPercent(BigDecimal percent) {
		this.percent = percent;
	}

	public void setPeriod(short period) {
		this.period = period;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
}
