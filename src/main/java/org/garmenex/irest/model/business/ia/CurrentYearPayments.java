/*
 * Groups a list of PaymentInfoType rows with four BigDecimal totals as a plain mutable bean.
 * IAContract holds one as its current-year payment data, beside the previous-year group of the
 * same shape.
 */
package org.garmenex.irest.model.business.ia;

import java.math.BigDecimal;
import java.util.List;

public class CurrentYearPayments {
	
	private List<PaymentInfoType> currentYearPaymentsInfo;

	/**
	 * Totals are stored as given and never computed from the list. With two rows grossing 100 and
	 * 50, totalGross reads 150 only if the caller set it so.
	 */
	private BigDecimal totalDeduction;

	private BigDecimal totalGross;

	private BigDecimal totalNet;

	private BigDecimal totalWithholding;

	public List<PaymentInfoType> getCurrentYearPaymentsInfo() {
		return currentYearPaymentsInfo;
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

	public void setCurrentYearPaymentsInfo(
			List<PaymentInfoType> currentYearPaymentsInfo) {
		this.currentYearPaymentsInfo = currentYearPaymentsInfo;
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
