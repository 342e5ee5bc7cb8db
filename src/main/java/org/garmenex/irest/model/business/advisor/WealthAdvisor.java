/*
 * Serializable record describing one advisor: names, contact details, job data, two addresses, a
 * Region and a start date. It performs no logic, and each getter returns the value its setter last
 * stored; object fields stay null until set. Address and Region instances are kept by reference,
 * so an Address shared between the office and mail-stop fields, or a Region shared by several
 * advisors, changes for every holder when edited.
 */
package org.garmenex.irest.model.business.advisor;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.business.user.Address;

public class WealthAdvisor implements Serializable {

	private String assignmentStatus;
	private String coverageJobDescription;
	/**
	 * BigDecimal rather than an int, so fractional or very large ordering values pass through
	 * unchanged.
	 */
	private BigDecimal displayOrder;
	private String email;
	private String employmentStatus;
	private String firstName;
	/**
	 * Primitive flag, so it reads false when never set rather than null.
	 */
	private boolean hasValidCoverageTeam;
	private String imageName;
	private String jobDescription;
	private String jobTitle;
	private String lastName;
	/**
	 * Two separate Address slots; setting one never touches the other.
	 */
	private Address mailStopAddress;
	private String middleName;
	private Address officeAddress;
	/**
	 * The main number and its extension are stored apart, and nothing here joins them.
	 */
	private String phone;
	private String positionType;
	private String preferredName;
	private String racfId;
	/**
	 * Nested Region object carrying its own name, parent name, status and type text.
	 */
	private Region region;
	private String role;
	/**
	 * Kept as an XMLGregorianCalendar, so the date fields and timezone stay as received with no
	 * conversion to another date type.
	 */
	private XMLGregorianCalendar startDate;
	private String workPhoneExtension;
	/**
	 * Kept as text, so no arithmetic or range check applies to it.
	 */
	private String yearsWithTIAACREF;
	
	public String getAssignmentStatus() {
		return assignmentStatus;
	}
	public String getCoverageJobDescription() {
		return coverageJobDescription;
	}
	public BigDecimal getDisplayOrder() {
		return displayOrder;
	}
	public String getEmail() {
		return email;
	}
	public String getEmploymentStatus() {
		return employmentStatus;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getImageName() {
		return imageName;
	}
	public String getJobDescription() {
		return jobDescription;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public String getLastName() {
		return lastName;
	}
	public Address getMailStopAddress() {
		return mailStopAddress;
	}
	public String getMiddleName() {
		return middleName;
	}
	public Address getOfficeAddress() {
		return officeAddress;
	}
	public String getPhone() {
		return phone;
	}
	public String getPositionType() {
		return positionType;
	}
	public String getPreferredName() {
		return preferredName;
	}
	public String getRacfId() {
		return racfId;
	}
	public Region getRegion() {
		return region;
	}
	public String getRole() {
		return role;
	}
	public XMLGregorianCalendar getStartDate() {
		return startDate;
	}
	public String getWorkPhoneExtension() {
		return workPhoneExtension;
	}
	public String getYearsWithTIAACREF() {
		return yearsWithTIAACREF;
	}
	/**
	 * Uses the is prefix for the boolean, so bean introspection exposes the property as
	 * hasValidCoverageTeam.
	 */
	public boolean isHasValidCoverageTeam() {
		return hasValidCoverageTeam;
	}
	public void setAssignmentStatus(String assignmentStatus) {
		this.assignmentStatus = assignmentStatus;
	}
	public void setCoverageJobDescription(String coverageJobDescription) {
		this.coverageJobDescription = coverageJobDescription;
	}
	public void setDisplayOrder(BigDecimal displayOrder) {
		this.displayOrder = displayOrder;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setEmploymentStatus(String employmentStatus) {
		this.employmentStatus = employmentStatus;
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
	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setMailStopAddress(Address mailStopAddress) {
		this.mailStopAddress = mailStopAddress;
	}
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}
	public void setOfficeAddress(Address officeAddress) {
		this.officeAddress = officeAddress;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPositionType(String positionType) {
		this.positionType = positionType;
	}
	public void setPreferredName(String preferredName) {
		this.preferredName = preferredName;
	}
	public void setRacfId(String racfId) {
		this.racfId = racfId;
	}
	public void setRegion(Region region) {
		this.region = region;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setStartDate(XMLGregorianCalendar startDate) {
		this.startDate = startDate;
	}
	public void setWorkPhoneExtension(String workPhoneExtension) {
		this.workPhoneExtension = workPhoneExtension;
	}
	public void setYearsWithTIAACREF(String yearsWithTIAACREF) {
		this.yearsWithTIAACREF = yearsWithTIAACREF;
	}
	
}
