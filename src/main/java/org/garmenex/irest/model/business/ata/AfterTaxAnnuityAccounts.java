/*
 * Serializable JAXB-bound summary that groups several AfterTaxAnnuity entries under one name,
 * total, as-of date and asset-class lists. The propOrder puts total first and the ata list third
 * in the XML, so reordering it changes the output document.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.business.ret.AssetClass;

@XmlType(propOrder = { "total", "asOfDate", "ata", "name", "assetClasses",
		"holdingsAssetClasses" })
public class AfterTaxAnnuityAccounts implements Serializable {

	private XMLGregorianCalendar asOfDate;
	private List<AssetClass> assetClasses;
	// With no @XmlElement, each annuity is written as a repeated element under the property name
	// ata.
	private List<AfterTaxAnnuity> ata;
	private List<AssetClass> holdingsAssetClasses;
	private String name;
	// Unlike AfterTaxAnnuity.getTotal, no type adapter applies here, so the total is written with
	// whatever scale it holds.
	private BigDecimal total;

	public XMLGregorianCalendar getAsOfDate() {
		return asOfDate;
	}

	public List<AssetClass> getAssetClasses() {
		return assetClasses;
	}

	public List<AfterTaxAnnuity> getAta() {
		return ata;
	}

	public List<AssetClass> getHoldingsAssetClasses() {
		return holdingsAssetClasses;
	}

	public String getName() {
		return name;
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

	public void setAta(List<AfterTaxAnnuity> ata) {
		this.ata = ata;
	}

	public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClasses) {
		this.holdingsAssetClasses = holdingsAssetClasses;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

}
