/*
 * One investment line inside a transaction's investment lists. It carries a code, name, ticker and
 * contribution source, plus three BigDecimal amounts: cash, percent and units. All seven fields
 * start null, and no setter checks or links them, so any mix of amounts may be set.
 */
package org.garmenex.irest.model.business.ret.trans;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransactionInvestment implements Serializable {
	/**
	 * BigDecimal keeps exact decimal amounts; compare values with compareTo, because equals also
	 * weighs scale, so 2.0 and 2.00 are not equal.
	 */
	private BigDecimal cash;
	private String code;
	private String contribSource;
	private String name;
	private BigDecimal percent;
	private String ticker;
	private BigDecimal units;

	public BigDecimal getCash() {
		return this.cash;
	}

	public String getCode() {
		return this.code;
	}

	public String getContribSource() {
		return this.contribSource;
	}

	public String getName() {
		return this.name;
	}

	public BigDecimal getPercent() {
		return this.percent;
	}

	public String getTicker() {
		return this.ticker;
	}

	public BigDecimal getUnits() {
		return this.units;
	}

	public void setCash(BigDecimal cash) {
		this.cash = cash;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContribSource(String contribSource) {
		this.contribSource = contribSource;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercent(BigDecimal percent) {
		this.percent = percent;
	}

	public void setTicker(String ticker) {
		this.ticker = ticker;
	}

	public void setUnits(BigDecimal units) {
		this.units = units;
	}

}
