/*
 * Groups several Brokerage entries with one total, one as-of date and a pair of asset-class lists,
 * the same shape as Brokerage one level up. Each field is set on its own, so total is not computed
 * from the brokerage list and can disagree with it.
 */
package org.garmenex.irest.model.business.bk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.business.ret.AssetClass;

/**
 * The brokerage list is written as the third property, after total and asOfDate; unlike
 * Brokerage.getTotal, total here has no adapter.
 */
@XmlType(propOrder = { "total", "asOfDate", "brokerage", "assetClasses", "holdingsAssetClasses" })
public class BrokerageAccounts implements Serializable {

	private XMLGregorianCalendar asOfDate;
	private List<AssetClass> assetClasses;
	private List<Brokerage> brokerage;
	private List<AssetClass> holdingsAssetClasses;
	private BigDecimal total;

	public XMLGregorianCalendar getAsOfDate() {
		return asOfDate;
	}

	public List<AssetClass> getAssetClasses() {
		return assetClasses;
	}

	public List<Brokerage> getBrokerage() {
		return brokerage;
	}

	public List<AssetClass> getHoldingsAssetClasses() {
		return holdingsAssetClasses;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setAsOfDate(XMLGregorianCalendar asOfDate) {
		this.asOfDate = asOfDate;
	}

	public void setAssetClasses(List<AssetClass> assetClasses) {
		this.assetClasses = assetClasses;
	}

	public void setBrokerage(List<Brokerage> brokerage) {
		this.brokerage = brokerage;
	}

	public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClasses) {
		this.holdingsAssetClasses = holdingsAssetClasses;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
