/*
 * Describes one product line inside an AccountTransaction by name and ticker, with a share count,
 * a share value and two flags. Fields are only stored and returned.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductInvestment implements Serializable {
    /**
     * The primitive booleans default to false, so an instance never given setBrokerage or
     * setUnitsValueNA reports false for both; the is prefix makes them bean properties named
     * brokerage and unitsValueNA.
     */
    private boolean brokerage;
    private String name;
    /**
     * shareCount and shareValue are independent values: nothing multiplies them together or checks
     * them against unitsValueNA.
     */
    private BigDecimal shareCount;
    private BigDecimal shareValue;
    private String ticker;
    private boolean unitsValueNA;

    public String getName() {
        return this.name;
    }

    public BigDecimal getShareCount() {
        return this.shareCount;
    }

    public BigDecimal getShareValue() {
        return this.shareValue;
    }

    public String getTicker() {
        return this.ticker;
    }

	public boolean isBrokerage() {
		return this.brokerage;
	}

	public boolean isUnitsValueNA() {
		return this.unitsValueNA;
	}

	public void setBrokerage(boolean brokerage) {
		this.brokerage = brokerage;
	}

	public void setName(String name) {
        this.name = name;
    }

    public void setShareCount(BigDecimal shareCount) {
        this.shareCount = shareCount;
    }

    public void setShareValue(BigDecimal shareValue) {
        this.shareValue = shareValue;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

	public void setUnitsValueNA(boolean unitsValueNA) {
		this.unitsValueNA = unitsValueNA;
	}
}
