/*
 * JAXB-mapped, serializable wrapper that writes one PlanEligibilities as a single
 * planEligibilities child element; while it is null, JAXB omits that element by default.
 */
package org.garmenex.irest.model.business.rpt;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder={"planEligibilities"})
public class InvestmentEligibility implements Serializable{

    private PlanEligibilities planEligibilities;


    @XmlElement(name = "planEligibilities")
    public PlanEligibilities getPlanEligibilities() {
        return this.planEligibilities;
    }

    public void setPlanEligibilities(PlanEligibilities planEligibilities) {
        this.planEligibilities = planEligibilities;
    }
}
