/*
 * Groups a list of PaymentInfoType rows with four BigDecimal totals as a plain mutable bean.
 * IAContract holds one as its previous-year data, beside a current-year group of the same shape.
 */
package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;
import java.util.List;

public class PreviousYearPayments {

	private List<PaymentInfoType> previousYearPaymentsInfo;

	/**
	 * Totals are set directly and never summed from the list. Rows with deductions 10 and 5 give
	 * totalDeduction 15 only if the caller stored 15.
	 */
	private BigDecimal totalDeduction;

	private BigDecimal totalGross;

	private BigDecimal totalNet;

	private BigDecimal totalWithholding;

	public List<PaymentInfoType> getPreviousYearPaymentsInfo() {
		return previousYearPaymentsInfo;
	}

	public BigDecimal getTotalDeduction() {
		return totalDeduction;
	}

	public BigDecimal getTotalGross() {
		return totalGross;
	}

	public BigDecimal getTotalNet() {
		return totalNet;
	}

	public BigDecimal getTotalWithholding() {
		return totalWithholding;
	}

	public void setPreviousYearPaymentsInfo(List<PaymentInfoType> previousYearPaymentsInfo) {
		this.previousYearPaymentsInfo = previousYearPaymentsInfo;
	}

	public void setTotalDeduction(BigDecimal totalDeduction) {
		this.totalDeduction = totalDeduction;
	}

	public void setTotalGross(BigDecimal totalGross) {
		this.totalGross = totalGross;
	}

	public void setTotalNet(BigDecimal totalNet) {
		this.totalNet = totalNet;
	}

	public void setTotalWithholding(BigDecimal totalWithholding) {
		this.totalWithholding = totalWithholding;
	}

}
