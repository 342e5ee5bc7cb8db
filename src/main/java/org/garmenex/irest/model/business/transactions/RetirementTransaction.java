/*
 * Represents one dated retirement transaction with a description, employee, employer and total
 * contributions, and the RetirementInvestment lines it was spread across. RetirementContract holds
 * lists of these. Nothing is validated or derived, and references are stored as given.
 */
package org.garmenex.irest.model.business.transactions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

public class RetirementTransaction implements Serializable {
    private String description;
    private XMLGregorianCalendar effectiveDate;
    private BigDecimal employeeContribution;
    private BigDecimal employerContribution;
    /**
     * The amounts on these investments are not summed into the contribution fields.
     */
    private List<RetirementInvestment> investments;
    /**
     * totalContribution is stored on its own: setting employeeContribution to 100 and
     * employerContribution to 50 leaves totalContribution as null, or as whatever value was last
     * set, rather than 150.
     */
    private BigDecimal totalContribution;

    public String getDescription() {
        return this.description;
    }

    public XMLGregorianCalendar getEffectiveDate() {
        return this.effectiveDate;
    }

    public BigDecimal getEmployeeContribution() {
        return this.employeeContribution;
    }

    public BigDecimal getEmployerContribution() {
        return this.employerContribution;
    }

    public List<RetirementInvestment> getInvestments() {
        return this.investments;
    }

    public BigDecimal getTotalContribution() {
        return this.totalContribution;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffectiveDate(XMLGregorianCalendar effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEmployeeContribution(BigDecimal employeeContribution) {
        this.employeeContribution = employeeContribution;
    }

    public void setEmployerContribution(BigDecimal employerContribution) {
        this.employerContribution = employerContribution;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up through
     * getInvestments.
     */
    public void setInvestments(List<RetirementInvestment> investments) {
        this.investments = investments;
    }

    public void setTotalContribution(BigDecimal totalContribution) {
        this.totalContribution = totalContribution;
    }

}
