/*
 * Serializable JAXB bean pairing a Subplan with an accumulations date; propOrder writes subPlan
 * before accumulationsDate, the reverse of the field order.
 */
package org.garmenex.irest.model.business.rpt;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.garmenex.irest.model.business.ret.Subplan;

@XmlType(propOrder={"subPlan", "accumulationsDate"})
public class PlanEligibilities implements Serializable{

    // JAXB maps java.util.Date to xsd:dateTime by default; the Date is mutable and held by
    // reference.
    private Date accumulationsDate;
    private Subplan subPlan;

    @XmlElement(name = "accumulationsDate")
    public Date getAccumulationsDate() {
        return this.accumulationsDate;
    }

    @XmlElement(name = "subPlan")
    public Subplan getSubPlan() {
        return this.subPlan;
    }

    public void setAccumulationsDate(Date accumulationsDate) {
        this.accumulationsDate = accumulationsDate;
    }

    public void setSubPlan(Subplan subPlan) {
        this.subPlan = subPlan;
    }
}
