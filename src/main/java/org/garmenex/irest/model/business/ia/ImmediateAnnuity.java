/*
 * Root XML element for immediate annuity data. It holds a count, an as-of date, a list of
 * IAContract entries, links, a name, a position, an Income, one standalone IAContract and error
 * messages. JAXB writes the properties in propOrder sequence and renames several through
 * @XmlElement on their getters.
 */
package org.garmenex.irest.model.business.ia;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.Link;

/**
 * Class bean for storing IA details
 */
@XmlRootElement
@XmlType(propOrder = {"contractCount", "asOfDate", "contracts", "links", "name", "position", "income", "iaContract", "errorMessages"})
public class ImmediateAnnuity implements Serializable {

	private XMLGregorianCalendar asOfDate;

	// contractCount is a separate int, never read from contracts. It matches the list size only
	// when the caller sets both, and it is 0 until set.
	private int contractCount;

	private List<IAContract> contracts;

	private List<String> errorMessages;

	private IAContract iaContract;

	private Income income;

	private List<Link> links;

	private String name;

	private BigDecimal position;

	public ImmediateAnnuity(){
	}

	public ImmediateAnnuity(final List<IAContract> contracts) {
		this.contracts = contracts;
	}

	public XMLGregorianCalendar getAsOfDate() {
		return asOfDate;
	}

	// propOrder lists property names, so it keeps "contractCount" even though the element is
	// written as "count". Any new mapped property must also be added to propOrder, or JAXB rejects
	// the class.
	@XmlElement(name = "count")
	public int getContractCount() {
		return contractCount;
	}

	// Each list item becomes its own repeated contract element with no wrapper element. A null
	// list writes nothing.
	@XmlElement(name = "contract")
	public List<IAContract> getContracts() {
		return contracts;
	}

	@XmlElement(name = "errorMessages")
	public List<String> getErrorMessages() {
		return errorMessages;
	}

	@XmlElement(name = "iaContract")
	public IAContract getIaContract() {
		return iaContract;
	}

	@XmlElement(name = "income")
	public Income getIncome() {
		return income;
	}

	@XmlElement(name = "link")
	public List<Link> getLinks() {
		return links;
	}

	public String getName() {
		return name;
	}

	public BigDecimal getPosition() {
		return position;
	}

	public void setAsOfDate(final XMLGregorianCalendar asOfDate) {
		this.asOfDate = asOfDate;
	}

	public void setContractCount(final int contractCount) {
		this.contractCount = contractCount;
	}

	public void setContracts(final List<IAContract> contracts) {
		this.contracts = contracts;
	}

	public void setErrorMessages(final List<String> errorMessages) {
		this.errorMessages = errorMessages;
	}

	public void setIaContract(final IAContract iaContract) {
		this.iaContract = iaContract;
	}

	public void setIncome(final Income income) {
		this.income = income;
	}

	public void setLinks(final List<Link> links) {
		this.links = links;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPosition(final BigDecimal position) {
		this.position = position;
	}

}
