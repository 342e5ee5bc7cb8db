/*
 * Holds one participant's name parts, email, segment, opt-in view flag and date, and two advisor
 * values. Plain fields with setters and some getters. MiniProducts.parseAndpopulate creates one
 * per parse that has a participant object and sets only the keys present, reading the two advisor
 * values from the nested advisor object.
 */
package com.mobile.tiaa.lib.model;

public class ParticipantInfoWearable {
	/**
	 * Each string field stays null when its key is absent from the participant JSON.
	 */
	public String firstName;
	public String lastName;

	public String middleName;

	public String prefix;
	public String primaryEmailId;
	public String wealthAdvisorAssignStatus;
	public String segment;

	/**
	 * Read with getBoolean; false when the key is absent, and hasValidCoverageTeam behaves the
	 * same way.
	 */
	public boolean optIn360ViewIndicator;

	public String optIn360ViewLastUpdatedDate;
	
	/**
	 * Set from the nested advisor object rather than from the participant object itself.
	 */
	public String advisorEmploymentStatus;
	public boolean hasValidCoverageTeam;
	
	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getPrimaryEmailId() {
		return primaryEmailId;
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
