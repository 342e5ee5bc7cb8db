/*
 * Pairs name parts, a gender code and a pin with a list of Alert objects; each accessor only reads
 * or replaces one field.
 */
package org.garmenex.irest.model.business.communications;

import java.io.Serializable;
import java.util.List;

public class Notification implements Serializable, Cloneable {

	/**
	 * The alerts list is stored as given, so it may be null or shared with the caller.
	 * Communications reaches alerts only through this list, by way of its notifications.
	 */
	private List<Alert> alerts;
	private String firstName;
	private String genderCode;
	private String lastName;
	private String middleName;
	private String pin;
	private String prefix;

	public List<Alert> getAlerts() {
		return alerts;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getGenderCode() {
		return genderCode;
	}

	public String getLastName() {
		return lastName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getPin() {
		return pin;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setAlerts(final List<Alert> alerts) {
		this.alerts = alerts;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public void setGenderCode(final String genderCode) {
		this.genderCode = genderCode;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	public void setMiddleName(final String middleName) {
		this.middleName = middleName;
	}

	public void setPin(final String pin) {
		this.pin = pin;
	}

	public void setPrefix(final String prefix) {
		this.prefix = prefix;
	}
}
