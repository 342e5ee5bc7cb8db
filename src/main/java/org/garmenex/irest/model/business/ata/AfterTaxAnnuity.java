/*
 * Serializable JAXB-bound model of one after-tax annuity: a name, a total, a position, an as-of
 * date, plan accumulations, asset classes and subplans. The @XmlType propOrder fixes the order of
 * child elements when marshalled. The names listed there must match bound properties, and JAXB
 * refuses to build a context for the class if they do not.
 */
package org.garmenex.irest.model.business.ata;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.BigDecimalScale2RounderAdapter;
import org.garmenex.irest.model.business.ret.AssetClass;
import org.garmenex.irest.model.business.ret.Plan;
import org.garmenex.irest.model.business.ret.Subplan;

@XmlType(propOrder = { "planAccumulations", "total", "asOfDate", "name",
		"position", "assetClasses", "subplans", "holdingsAssetClasses" })
public class AfterTaxAnnuity implements Serializable {

	private XMLGregorianCalendar asOfDate;
	private List<AssetClass> assetClasses;
	private List<AssetClass> holdingsAssetClasses;
	private String name;
	private PlanAccumulations planAccumulations;
	private List<Plan> plans;
	// Position and total are separate BigDecimal values; nothing here derives one from the other.
	private BigDecimal position;
	private List<Subplan> subplans;
	private BigDecimal total;

	public XMLGregorianCalendar getAsOfDate() {
		return asOfDate;
	}

	@XmlElement(name = "assetClasses")
	public List<AssetClass> getAssetClasses() {
		return assetClasses;
	}

	public List<AssetClass> getHoldingsAssetClasses() {
		return holdingsAssetClasses;
	}

	public String getName() {
		return name;
	}

	public PlanAccumulations getPlanAccumulations() {
		return planAccumulations;
	}

	public BigDecimal getPosition() {
		return position;
	}

	// Subplans are written and read under the element name splan, not subplans, so XML producers
	// and consumers must use that name.
	@XmlElement(name = "splan")
	public List<Subplan> getSubplans() {
		return subplans;
	}

	// The total passes through BigDecimalScale2RounderAdapter on marshalling and unmarshalling
	// instead of being bound directly.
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

	public void setHoldingsAssetClasses(List<AssetClass> holdingsAssetClasses) {
		this.holdingsAssetClasses = holdingsAssetClasses;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlanAccumulations(PlanAccumulations planAccumulations) {
		this.planAccumulations = planAccumulations;
	}

	public void setPosition(BigDecimal position) {
		this.position = position;
	}

	public void setSubplans(List<Subplan> subplans) {
		this.subplans = subplans;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}

}
