/*
 * Carries the details of one annuity contract as a mutable JavaBean: identifying strings, two
 * required amounts, two payment dates and nested payment records. Those records are LastPayment,
 * PreviousPayment, CurrentYearPayments and PreviousYearPayments. ImmediateAnnuity holds these
 * contracts both as a list and as a single iaContract. Every field goes through a plain getter and
 * setter with no checks, so any of them may be null when read.
 */
package org.garmenex.irest.model.business.ia;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Class bean for storing contract related details
 */
public class IAContract implements Serializable {

	private String categoryDescription;

	/**
	 * crefRequiredAmount and tiaaRequiredAmount are independent BigDecimal fields, and neither is
	 * derived from the payment records below.
	 */
	private BigDecimal crefRequiredAmount;

	/**
	 * The current-year and previous-year groups share a shape, a list plus four totals, but are
	 * distinct types. Code filling them cannot pass one where the other is expected.
	 */
	private CurrentYearPayments currentYearPayments;

	private String description;

	/**
	 * lastPayment and previousPayment have identical fields and constructors but are separate
	 * types. PaymentInfoType can carry one of each as well, so the same payment data may appear at
	 * both levels.
	 */
	private LastPayment lastPayment;

	/**
	 * Dates stay as XMLGregorianCalendar, the type the XML binding of ImmediateAnnuity works with,
	 * so no date conversion happens in this class.
	 */
	private XMLGregorianCalendar nextPaymentCalculationDate;

	private XMLGregorianCalendar nextPaymentDate;

	private String number;

	private String paymentCancelRedraw;

	private String paymentCrefNumber;

	private String paymentDeductionInterestIndicator;

	private String paymentOrgnCde;

	private String paymentPpcnNumber;

	private String paymentType;

	private PreviousPayment previousPayment;

	private PreviousYearPayments previousYearPayments;

	private String subCategoryDescription;

	private String substitutedContractNumber;

	private BigDecimal tiaaRequiredAmount;

	/**
	 * JAXB needs a no-argument constructor on each class it binds, and this class is bound through
	 * ImmediateAnnuity. Every field starts null here.
	 */
	public IAContract() {
	}

	/**
	 * Only number and description are copied in. Every other field, including both required
	 * amounts, stays null until its setter is called.
	 */
	public IAContract(final String number, final String description, final BigDecimal amount, String note) {
		this.number = number;
		this.description = description;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public BigDecimal getCrefRequiredAmount() {
		return crefRequiredAmount;
	}

	public CurrentYearPayments getCurrentYearPayments() {
		return currentYearPayments;
	}

	public String getDescription() {
		return description;
	}

	public LastPayment getLastPayment() {
		return lastPayment;
	}

	public XMLGregorianCalendar getNextPaymentCalculationDate() {
		return nextPaymentCalculationDate;
	}

	public XMLGregorianCalendar getNextPaymentDate() {
		return nextPaymentDate;
	}

	public String getNumber() {
		return number;
	}

	public String getPaymentCancelRedraw() {
		return paymentCancelRedraw;
	}

	public String getPaymentCrefNumber() {
		return paymentCrefNumber;
	}

	public String getPaymentDeductionInterestIndicator() {
		return paymentDeductionInterestIndicator;
	}

	public String getPaymentOrgnCde() {
		return paymentOrgnCde;
	}

	public String getPaymentPpcnNumber() {
		return paymentPpcnNumber;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public PreviousPayment getPreviousPayment() {
		return previousPayment;
	}

	public PreviousYearPayments getPreviousYearPayments() {
		return previousYearPayments;
	}

	public String getSubCategoryDescription() {
		return subCategoryDescription;
	}

	public String getSubstitutedContractNumber() {
		return substitutedContractNumber;
	}

	public BigDecimal getTiaaRequiredAmount() {
		return tiaaRequiredAmount;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public void setCrefRequiredAmount(BigDecimal crefRequiredAmount) {
		this.crefRequiredAmount = crefRequiredAmount;
	}

	public void setCurrentYearPayments(CurrentYearPayments currentYearPayments) {
		this.currentYearPayments = currentYearPayments;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastPayment(LastPayment lastPayment) {
		this.lastPayment = lastPayment;
	}

	public void setNextPaymentCalculationDate(XMLGregorianCalendar nextPaymentCalculationDate) {
		this.nextPaymentCalculationDate = nextPaymentCalculationDate;
	}

	public void setNextPaymentDate(XMLGregorianCalendar nextPaymentDate) {
		this.nextPaymentDate = nextPaymentDate;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPaymentCancelRedraw(String paymentCancelRedraw) {
		this.paymentCancelRedraw = paymentCancelRedraw;
	}

	public void setPaymentCrefNumber(String paymentCrefNumber) {
		this.paymentCrefNumber = paymentCrefNumber;
	}

	public void setPaymentDeductionInterestIndicator(String paymentDeductionInterestIndicator) {
		this.paymentDeductionInterestIndicator = paymentDeductionInterestIndicator;
	}

	public void setPaymentOrgnCde(String paymentOrgnCde) {
		this.paymentOrgnCde = paymentOrgnCde;
	}

	public void setPaymentPpcnNumber(String paymentPpcnNumber) {
		this.paymentPpcnNumber = paymentPpcnNumber;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPreviousPayment(PreviousPayment previousPayment) {
		this.previousPayment = previousPayment;
	}

	public void setPreviousYearPayments(PreviousYearPayments previousYearPayments) {
		this.previousYearPayments = previousYearPayments;
	}

	public void setSubCategoryDescription(String subCategoryDescription) {
		this.subCategoryDescription = subCategoryDescription;
	}

	public void setSubstitutedContractNumber(String substitutedContractNumber) {
		this.substitutedContractNumber = substitutedContractNumber;
	}

	public void setTiaaRequiredAmount(BigDecimal tiaaRequiredAmount) {
		this.tiaaRequiredAmount = tiaaRequiredAmount;
	}

}
