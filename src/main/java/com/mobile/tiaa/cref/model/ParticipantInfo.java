/*
 * Holds a participant's profile fields (name parts, segment, email, image name, opt-in flag and
 * date), an Advisor, and the advisor status fields read by getAssignStatus. That method is the
 * only derived value: it combines the assignment status string, the advisor employment status and
 * the coverage-team flag into an AssignStatus. Every other member is a plain getter or setter, so
 * each value is whatever a caller last set.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.NullChecker;

public class ParticipantInfo {
    private String segment;
    private String wealthAdvisorAssignStatus;
    private boolean hasValidCoverageTeam;
    private boolean optIn360ViewIndicator;
    private String optIn360ViewLastUpdatedDate;
    private String prefix;
    private String firstName;
    private String middleName;
    private String lastName;
    private String imageName;
    private String advisorEmploymentStatus;
    private String primaryEmailId;
    private Advisor mAdvisor;

    public Advisor getAdvisor() {
        return this.mAdvisor;
    }

    public String getAdvisorEmploymentStatus() {
        return this.advisorEmploymentStatus;
    }

    /**
     * Checks run in order, the first match wins, and string comparisons ignore case. A status
     * flagged by NullChecker.isNullOrEmpty gives NON_IAS. "Assigned" gives ASSIGNED only when the
     * employment status is "A"; otherwise it gives ORPHAN if hasValidCoverageTeam is true and
     * UNASSIGNED if not. "Orphan" gives ORPHAN without reading the other fields, and any other
     * text, e.g. "Pending", gives UNASSIGNED. Example: "ASSIGNED" with employment "t" and coverage
     * true gives ORPHAN.
     */
    public AssignStatus getAssignStatus() {
        if (NullChecker.isNullOrEmpty(this.wealthAdvisorAssignStatus)) {
            return AssignStatus.NON_IAS;
        }
        if (this.wealthAdvisorAssignStatus.equalsIgnoreCase("Assigned")) {
            // The employment status goes through NullChecker before equalsIgnoreCase is called on
            // it.
            if (!NullChecker.isNullOrEmpty(this.getAdvisorEmploymentStatus()) && this.getAdvisorEmploymentStatus().equalsIgnoreCase("A")) {
                return AssignStatus.ASSIGNED;
            }
            // The coverage-team flag is consulted only in this branch, for an assigned participant
            // whose advisor status is not "A".
            if (this.hasValidCoverageTeam) {
                return AssignStatus.ORPHAN;
            }
            return AssignStatus.UNASSIGNED;
        }
        if (this.wealthAdvisorAssignStatus.equalsIgnoreCase("Orphan")) {
            return AssignStatus.ORPHAN;
        }
        return AssignStatus.UNASSIGNED;
    }

    /**
     * Joins first and last name with one space and leaves out prefix and middle name. Java string
     * concatenation turns a null part into the text "null", e.g. first "Ann" with a null last name
     * gives "Ann null".
     */
    public String getCustomerName() {
        return this.firstName + " " + this.lastName;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getImageName() {
        return this.imageName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getMiddleName() {
        return this.middleName;
    }

    public String getOptIn360ViewLastUpdatedDate() {
        return this.optIn360ViewLastUpdatedDate;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getPrimaryEmailId() {
        return this.primaryEmailId;
    }

    public String getSegment() {
        return this.segment;
    }

    public String getWealthAdvisorAssignStatus() {
        return this.wealthAdvisorAssignStatus;
    }

    public boolean isHasValidCoverageTeam() {
        return this.hasValidCoverageTeam;
    }

    public boolean isOptIn360ViewIndicator() {
        return this.optIn360ViewIndicator;
    }

    public void setAdvisor(Advisor mAdvisor) {
        this.mAdvisor = mAdvisor;
    }

    public void setAdvisorEmploymentStatus(String advisorEmploymentStatus) {
        this.advisorEmploymentStatus = advisorEmploymentStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHasValidCoverageTeam(boolean hasValidCoverageTeam) {
        this.hasValidCoverageTeam = hasValidCoverageTeam;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setOptIn360ViewIndicator(boolean optIn360ViewIndicator) {
        this.optIn360ViewIndicator = optIn360ViewIndicator;
    }

    public void setOptIn360ViewLastUpdatedDate(String optIn360ViewLastUpdatedDate) {
        this.optIn360ViewLastUpdatedDate = optIn360ViewLastUpdatedDate;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setPrimaryEmailId(String primaryEmailId) {
        this.primaryEmailId = primaryEmailId;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setWealthAdvisorAssignStatus(String wealthAdvisorAssignStatus) {
        this.wealthAdvisorAssignStatus = wealthAdvisorAssignStatus;
    }
}
