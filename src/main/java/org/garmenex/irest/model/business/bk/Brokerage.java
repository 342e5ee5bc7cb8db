/*
 * Describes one brokerage by name, position, total, an as-of date and two lists of asset classes,
 * laid out for JAXB in the propOrder sequence. Accessors only read or replace fields, so the lists
 * and the mutable XMLGregorianCalendar are held by reference and shared with whoever set them.
 */
package org.garmenex.irest.model.business.bk;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.BigDecimalScale2RounderAdapter;
import org.garmenex.irest.model.business.ret.AssetClass;

@XmlType(propOrder = { "total", "asOfDate", "name", "position", "assetClasses", "holdingsAssetClasses" })
public class Brokerage implements Serializable {

	private XMLGregorianCalendar asOfDate;
	private List<AssetClass> assetClasses;
	private List<AssetClass> holdingsAssetClasses;

	private String name;
	private BigDecimal position;
	private BigDecimal total;

	public XMLGregorianCalendar getAsOfDate() {
		return asOfDate;
	}

	public List<AssetClass> getAssetClasses() {
		return assetClasses;
	}

	public List<AssetClass> getHoldingsAssetClasses() {
		return holdingsAssetClasses;
	}

	public String getName() {
		return name;
	}

	public BigDecimal getPosition() {
		return position;
	}

	// Only total is marshalled through BigDecimalScale2RounderAdapter; position is also a
	// BigDecimal but is written without any adapter.
	@XmlJavaTypeAdapter(BigDecimalScale2RounderAdapter.class)
	public BigDecimal getTotal() {
		return total;
	}

	public void setAsOfDate(XMLGregorianCalendar asOfDate) {
		this.asOfDate = asOfDate;
	}

	public void setAssetClasses(List<AssetClass> assetClasses) {
		this.assetClasses = assetClasses;
	}

	// The parameter name is singular, but it sets the plural holdingsAssetClasses field, which is
	// the name listed in propOrder.
	public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClass) {
		this.holdingsAssetClasses = holdingsAssetClass;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(BigDecimal position) {
		this.position = position;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
