/*
 * Holds one year's earlier payment entries with four total strings. IAContract fills it from the
 * previousYearPayments JSON object, setting each total only when its key exists and the list only
 * when the array exists.
 */
package com.mobile.tiaa.cref.model.ia.iacontract;

import java.util.ArrayList;

public class PreviousYearPayments {

	private ArrayList<PreviousYearPaymentsInfo> previousYearPaymentsInfo;
	/**
	 * Totals are stored as received and never recomputed from the entries, so they need not match
	 * the list, and may be set while it is null.
	 */
	private String totalDeduction;
	private String totalGross;
	private String totalNet;
	private String totalWithholding;

	public ArrayList<PreviousYearPaymentsInfo> getPreviousYearPaymentsInfo() {
		return previousYearPaymentsInfo;
	}

	public String getTotalDeduction() {
		return totalDeduction;
	}

	public String getTotalGross() {
		return totalGross;
	}

	public String getTotalNet() {
		return totalNet;
	}

	public String getTotalWithholding() {
		return totalWithholding;
	}

	public void setPreviousYearPaymentsInfo(
			ArrayList<PreviousYearPaymentsInfo> previousYearPaymentsInfo) {
		this.previousYearPaymentsInfo = previousYearPaymentsInfo;
	}

	public void setTotalDeduction(String totalDeduction) {
		this.totalDeduction = totalDeduction;
	}

	public void setTotalGross(String totalGross) {
		this.totalGross = totalGross;
	}

	public void setTotalNet(String totalNet) {
		this.totalNet = totalNet;
	}

	public void setTotalWithholding(String totalWithholding) {
		this.totalWithholding = totalWithholding;
	}

}
