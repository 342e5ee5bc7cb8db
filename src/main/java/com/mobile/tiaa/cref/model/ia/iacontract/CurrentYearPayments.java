/*
 * Holds one year's payment entries for a contract together with four total strings. IAContract
 * fills it from the currentYearPayments JSON object, setting each total only when its key is
 * present and the list only when the array is present.
 */
package com.mobile.tiaa.cref.model.ia.iacontract;

import java.util.ArrayList;

public class CurrentYearPayments {

	private ArrayList<CurrentYearPaymentsInfo> currentYearPaymentsInfo;
	/**
	 * Totals are copied as received and never recomputed from the entries, so set totals can sit
	 * next to a null list.
	 */
	private String totalDeduction;
	private String totalGross;
	private String totalNet;
	private String totalWithholding;

	public ArrayList<CurrentYearPaymentsInfo> getCurrentYearPaymentsInfo() {
		return currentYearPaymentsInfo;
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

	public void setCurrentYearPaymentsInfo(
			ArrayList<CurrentYearPaymentsInfo> currentYearPaymentsInfo) {
		this.currentYearPaymentsInfo = currentYearPaymentsInfo;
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
