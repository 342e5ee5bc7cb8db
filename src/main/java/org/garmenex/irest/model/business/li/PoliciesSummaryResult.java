/*
 * Wraps a list of per-policy summary results as a JAXB type that is not a root element, so it is
 * written only inside another element, such as LifeInsurance's policiesSummaryResult.
 */
package org.garmenex.irest.model.business.li;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = { "policySummaryResult" })
public class PoliciesSummaryResult implements Serializable {
	protected List<PolicySummaryResult> policySummaryResult;

	/**
	 * @return the policySummaryResult
	 */
	@XmlElement(name = "policySummaryResult")
	public List<PolicySummaryResult> getPolicySummaryResult() {
		return this.policySummaryResult;
	}

	/**
	 * @param policySummaryResult
	 *            the policySummaryResult to set
	 */
	public void setPolicySummaryResult(
			final List<PolicySummaryResult> policySummaryResult) {
		this.policySummaryResult = policySummaryResult;
	}
}
