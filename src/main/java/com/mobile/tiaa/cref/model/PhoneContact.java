/*
 * Holds one contact entry, made of country code, area code, number and a type string, or an email
 * address. getType maps the type string onto the PHONE_TYPE enum. Storing an email also sets the
 * type string to EMAIL, so getType reports EMAIL afterwards.
 */
package com.mobile.tiaa.cref.model;

/**
 * Base Class for different phone type objects.
 */
public class PhoneContact 
{	
	/*+
	 * The Phone Type
	 */
	public enum PHONE_TYPE {PHONE, MOBILE, HOME, OFFICE, EMAIL, NA};

	String CountryCode;
	String AreaCode;
	String PhoneNumber;
	String PhoneNumberType;
	private String email;

	public static final String PHONE = "PHONE";
	public static final String MOBILE = "MOBILE";
	public static final String EMAIL = "EMAIL";
	public static final String HOME = "HOME";
	public static final String OFFICE = "OFFICE";

	public String getAreaCode() {
		return AreaCode;
	}


	public String getCountryCode() {
		return CountryCode;
	}
	
	public String getEmail() {
		return email;
	}

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public String getPhoneNumberType() {
		return PhoneNumberType;
	}

	/**
	 * Determine the phone type from the stored string
	 * @return PHONE_TYPE, the determined phone type
	 */
	public PHONE_TYPE getType() {
		// Starts as NA, which is returned for a null type string or for any string that matches
		// none of the five constants. The comparison ignores case, so "mobile" gives MOBILE.
		PHONE_TYPE type = PHONE_TYPE.NA;

		if(getPhoneNumberType() != null) {
			if(getPhoneNumberType().equalsIgnoreCase(PHONE)) {
				type = PHONE_TYPE.PHONE;
			}
			else if(getPhoneNumberType().equalsIgnoreCase(MOBILE)) {
				type = PHONE_TYPE.MOBILE;
			}
			else if(getPhoneNumberType().equalsIgnoreCase(EMAIL)) {
				type = PHONE_TYPE.EMAIL;
			}
			else if(getPhoneNumberType().equalsIgnoreCase(HOME)) {
				type = PHONE_TYPE.HOME;
			}
			else if(getPhoneNumberType().equalsIgnoreCase(OFFICE)) {
				type = PHONE_TYPE.OFFICE;
			}
		}

		return type;
	}

	public void setAreaCode(String string) {
		AreaCode = string;
	}


	public void setCountryCode(String string) {
		CountryCode = string;
	}
	
	/**
	 * Overwrites any type string set earlier. The country code, area code and number fields are
	 * left as they are.
	 */
	public void setEmail(String phoneNumber) {
		this.email = phoneNumber;
		setPhoneNumberType(EMAIL);
	}

	public void setPhoneNumber(String string) {
		PhoneNumber = string;
	}

	public void setPhoneNumberType(String string) {
		PhoneNumberType = string;
	}
}
