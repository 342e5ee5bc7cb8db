/*
 * Serializable value holding one holiday as a date string and a description, both kept exactly as
 * given with no parsing or checks.
 */
package org.garmenex.irest.model.business.advisor;

import java.io.Serializable;

public class Holiday implements Serializable{

	private String holidayDate;
	private String holidayDescription;

	/**
	 * Leaves both fields null until the setters run.
	 */
	public Holiday(){
		
	}
	
	public Holiday(String date, String description){
		this.holidayDate = date;
		this.holidayDescription = description;
	}
	
	public String getHolidayDate() {
		return holidayDate;
	}

	public String getHolidayDescription() {
		return holidayDescription;
	}

	public void setHolidayDate(String holidayDate) {
		this.holidayDate = holidayDate;
	}

	public void setHolidayDescription(String holidayDescription) {
		this.holidayDescription = holidayDescription;
	}

	
	
}
