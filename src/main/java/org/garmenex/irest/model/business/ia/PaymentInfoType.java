/*
 * One row in a year's payment list, held by CurrentYearPayments or PreviousYearPayments. A row
 * carries a check date, frequency indicator, payment method, and gross, deduction, net and
 * withholding amounts. It can also carry a nested LastPayment and PreviousPayment.
 */
package org.garmenex.irest.model.business.ia;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

public class PaymentInfoType implements Serializable{

	/**
	 * Accessors expose this as the checkPaymentDate property; the capitalised field name is used
	 * only inside this class.
	 */
	private XMLGregorianCalendar CheckPaymentDate;

	/**
	 * The field LastPayment shares its name with its type. In the getter and setter the bare name
	 * resolves to the field, and the setter needs no this. because its parameter is lowercase.
	 */
	private LastPayment LastPayment;

	private BigDecimal deductionAmount;

	private BigDecimal grossAmount;

	private BigDecimal netAmount;

	private String paymentFrequencyIndicator;

	private String paymentMethod;

	private PreviousPayment previousPayment;

	/**
	 * Stored per row; the year group's totalWithholding is set separately and is not summed from
	 * these values.
	 */
	private BigDecimal withholdingAmount;

	public XMLGregorianCalendar getCheckPaymentDate() {
		return CheckPaymentDate;
	}

	public BigDecimal getDeductionAmount() {
		return deductionAmount;
	}

	public BigDecimal getGrossAmount() {
		return grossAmount;
	}

	public LastPayment getLastPayment() {
		return LastPayment;
	}

	public BigDecimal getNetAmount() {
		return netAmount;
	}

	public String getPaymentFrequencyIndicator() {
		return paymentFrequencyIndicator;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public PreviousPayment getPreviousPayment() {
		return previousPayment;
	}

	public BigDecimal getWithholdingAmount() {
		return withholdingAmount;
	}

	public void setCheckPaymentDate(XMLGregorianCalendar checkPaymentDate) {
		CheckPaymentDate = checkPaymentDate;
	}

	public void setDeductionAmount(BigDecimal deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	public void setGrossAmount(BigDecimal grossAmount) {
		this.grossAmount = grossAmount;
	}

	public void setLastPayment(LastPayment lastPayment) {
		LastPayment = lastPayment;
	}

	public void setNetAmount(BigDecimal netAmount) {
		this.netAmount = netAmount;
	}

	public void setPaymentFrequencyIndicator(String paymentFrequencyIndicator) {
		this.paymentFrequencyIndicator = paymentFrequencyIndicator;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setPreviousPayment(PreviousPayment previousPayment) {
		this.previousPayment = previousPayment;
	}

	public void setWithholdingAmount(BigDecimal withholdingAmount) {
		this.withholdingAmount = withholdingAmount;
	}

}
