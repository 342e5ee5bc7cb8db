/*
 * Serializable container for what a callback request carries: lists of call times, topics,
 * holidays and phone numbers, plus free-text comments and a description. Getters hand back the
 * same list objects the setters received, so a change made through either side shows up in this
 * object.
 */
package org.garmenex.irest.model.business.advisor;

import java.io.Serializable;
import java.util.List;

public class ScheduleCallback implements Serializable{

	/**
	 * Every list is null until its setter is called, so callers must check before iterating.
	 */
	private List<BestTimeToCall> bestTimesToCall;
	private List<String> callbackTopics;
	private String comments;
	private String description;
	private List<Holiday> holidays;
	private List<PhoneNumber> phoneNumbers;
    
	public List<BestTimeToCall> getBestTimesToCall() {
		return bestTimesToCall;
	}

	public List<String> getCallbackTopics() {
		return callbackTopics;
	}

	public String getComments() {
		return comments;
	}

	public String getDescription() {
		return description;
	}

	public List<Holiday> getHolidays() {
		return holidays;
	}

	public List<PhoneNumber> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setBestTimesToCall(List<BestTimeToCall> bestTimesToCall) {
		this.bestTimesToCall = bestTimesToCall;
	}

	public void setCallbackTopics(List<String> callbackTopics) {
		this.callbackTopics = callbackTopics;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHolidays(List<Holiday> holidays) {
		this.holidays = holidays;
	}

	public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

}
