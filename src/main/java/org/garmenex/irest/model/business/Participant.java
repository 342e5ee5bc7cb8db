/*
 * Holds one participant's profile as a mutable bean marked for JAXB XML mapping and Java
 * serialization. It covers names, phone numbers in US and foreign forms, mailing and residence
 * addresses both as flat lines and as ParticipantAddress objects, product flags, advisors and
 * preferences. Nearly every member is a plain getter or setter over its own field. The only
 * derived values are the two Canadian zip getters, which pass the stored zip and country type
 * through getCanadianZipCode on each call. No method checks fields against each other, so callers
 * must keep related fields consistent.
 */
package org.garmenex.irest.model.business;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.garmenex.irest.model.business.advisor.WealthAdvisor;

@XmlRootElement
public class Participant implements Serializable {

	/**
	 * US numbers and their extension live apart from the foreign numbers with their country codes
	 * and from the plain businessPhoneNumber, homePhoneNumber and mobileNumber fields. No method
	 * here fills one group from another, so a caller that sets one form must set the others
	 * itself.
	 */
	private String USBusinessNumber;
	private String USBusinessNumberExt;
	private String USHomeNumber;
	private String USMobileNumber;
	private WealthAdvisor advisor;
	/**
	 * The setter stores the caller's list and the getter returns that same reference, so changes
	 * made through either side show in both. The field stays null until set.
	 */
	private List<WealthAdvisor> advisorsTeam;
	private String bankingCifId;
	private String businessPhoneNumber;
	private EDeliveryPreferences eDeliveryPrefs;
	private String employerName;
	private String firstName;
	private String foreignBusinessNumber;
	private String foreignBusinessNumberCountryCode;
	private String foreignBusinessNumberExt;
	private String foreignHomeCountryCode;
	private String foreignHomeNumber;
	private String foreignMobileNumber;
	private String foreignMobileNumberCountryCode;
	private String gender;
	/**
	 * These product flags are primitives that start false, so absent data reads as false. They
	 * cannot hold an unknown state the way the Boolean fields isInternationalUser and
	 * optIn360ViewIndicator can.
	 */
	private boolean hasBanking;
	private boolean hasBrokerage;
	private boolean hasImmediateAnnuities;
	private boolean hasRHSP;
	private String homePhoneNumber;
	/**
	 * Stays null until set. A caller that unboxes getIsInternationalUser() directly, as in an if
	 * condition, throws NullPointerException on an unset value.
	 */
	private Boolean isInternationalUser;
	private String lastName;
	/**
	 * The mailing address is kept twice: as this object and as the flat fields that follow. They
	 * are set through separate setters and never synced here, so they can disagree.
	 */
	private ParticipantAddress mailingAddress;
	private String mailingAddressLineFive;
	private String mailingAddressLineFour;
	private String mailingAddressLineOne;
	private String mailingAddressLineThree;
	private String mailingAddressLineTwo;
	private String mailingCanadianProvince;
	private String mailingCanadianZipCode;
	private String mailingCity;
	private String mailingCountry;
	private String mailingCountryCode;
	/**
	 * Only this enum decides whether getMailingCanadianZipCode formats mailingZip; the
	 * mailingCountry and mailingCountryCode strings play no part. With this field null, the result
	 * is null whatever the zip holds.
	 */
	private CountryType mailingCountryTyp;
	private String mailingState;
	private String mailingZip;
	private String middleName;
	private String mobileNumber;
	/**
	 * Null means not set, which is distinct from false. The last-updated date beside it has its
	 * own setter, so changing the flag does not change the date.
	 */
	private Boolean optIn360ViewIndicator;
	private XMLGregorianCalendar optIn360ViewLastUpdatedDate;
	private String pin;
	private ProductPortfolio portfolio;
	private String prefix;
	private String primaryEmailId;
	/**
	 * As on the mailing side, this object and the flat residence fields below are stored apart,
	 * and no code here copies one into the other.
	 */
	private ParticipantAddress residenceAddress;
	private String residenceAddressLineFive;
	private String residenceAddressLineFour;
	private String residenceAddressLineOne;
	private String residenceAddressLineThree;
	private String residenceAddressLineTwo;
	private String residenceCanadianProvince;
	private String residenceCanadianZipCode;
	private String residenceCity;
	private String residenceCountry;
	private String residenceCountryCode;
	/**
	 * getResidenceCanadianZipCode pairs this field with residenceZip, the same way
	 * mailingCountryTyp is paired with mailingZip.
	 */
	private CountryType residenceCountryTyp;
	private String residenceState;
	private String residenceZip;
	/**
	 * Only stored and returned. Setting it true does not copy mailing values into the residence
	 * fields, which must be filled separately.
	 */
	private boolean sameAsMailing;
	private String secondaryEmailId;
	private String segment;
	private String ssn;
	private String suffix;
	private String wealthAdvisorAssignStatus;

	public WealthAdvisor getAdvisor() {
		return advisor;
	}

	public List<WealthAdvisor> getAdvisorsTeam() {
		return advisorsTeam;
	}

	public String getBankingCifId() {
		return bankingCifId;
	}

	public String getBusinessPhoneNumber() {
		return businessPhoneNumber;
	}

	/**
	 * Formats a Canadian zip code with a dash after the third character;
	 * returns null for other country types.
	 */
	public String getCanadianZipCode(String zip, CountryType countryType) {
		// Starting at null makes every non-Canadian path return null, so a USA type with zip 12345
		// yields null, not 12345.
		String canadianZipCode = null;
		// The null check comes first, so a missing country type returns null instead of throwing.
		// Calling equals on an enum constant is an identity test, the same as ==.
		if (countryType != null && countryType.equals(CountryType.CANADA)) {
			canadianZipCode = zip;
			// A null zip stays null. A zip whose trimmed text has three characters or fewer is
			// returned as given, with no trimming and no dash.
			if (canadianZipCode != null && canadianZipCode.trim().length() > 3) {
				// The length test uses the trimmed text, and the dash goes at index 3 of the
				// trimmed text, so "K1A0B1" becomes "K1A-0B1". A zip that already holds a dash
				// gets a second one, so "K1A-0B1" becomes "K1A--0B1". Only the local copy changes,
				// so mailingZip and residenceZip keep the raw value and repeated calls return the
				// same result.
				canadianZipCode = new StringBuffer(canadianZipCode.trim()).insert(3, "-").toString();
			}
		}
		return canadianZipCode;
	}

	public EDeliveryPreferences getEDeliveryPrefs() {
		return eDeliveryPrefs;
	}

	public String getEmployerName() {
		return employerName;
	}

	/**
	 * In XML this property is named fname. Renaming the Java getter keeps the XML the same, but
	 * changing this name changes what XML readers must expect.
	 */
	@XmlElement(name="fname")
	public String getFirstName() {
		return firstName;
	}

	public String getForeignBusinessNumber() {
		return foreignBusinessNumber;
	}

	public String getForeignBusinessNumberCountryCode() {
		return foreignBusinessNumberCountryCode;
	}

	public String getForeignBusinessNumberExt() {
		return foreignBusinessNumberExt;
	}

	public String getForeignHomeCountryCode() {
		return foreignHomeCountryCode;
	}

	public String getForeignHomeNumber() {
		return foreignHomeNumber;
	}

	public String getForeignMobileNumber() {
		return foreignMobileNumber;
	}

	public String getForeignMobileNumberCountryCode() {
		return foreignMobileNumberCountryCode;
	}

	public String getGender() {
		return gender;
	}

	public String getHomePhoneNumber() {
		return homePhoneNumber;
	}

	/**
	 * JavaBeans-style tools accept the is prefix only for primitive boolean, so this Boolean
	 * wrapper uses get, which gives the property name isInternationalUser.
	 */
	public Boolean getIsInternationalUser() {
		return isInternationalUser;
	}

	/**
	 * Written to XML as lname, in the same way as fname.
	 */
	@XmlElement(name="lname")
	public String getLastName() {
		return lastName;
	}

	/**
	 * The given name equals the default property name, so the annotation makes the element name
	 * explicit without changing it. The same holds for residenceAddress.
	 */
	@XmlElement(name="mailingAddress")
	public ParticipantAddress getMailingAddress() {
		return mailingAddress;
	}

	public String getMailingAddressLineFive() {
		return mailingAddressLineFive;
	}

	public String getMailingAddressLineFour() {
		return mailingAddressLineFour;
	}

	public String getMailingAddressLineOne() {
		return mailingAddressLineOne;
	}

	public String getMailingAddressLineThree() {
		return mailingAddressLineThree;
	}

	public String getMailingAddressLineTwo() {
		return mailingAddressLineTwo;
	}

	public String getMailingCanadianProvince() {
		return mailingCanadianProvince;
	}

	public String getMailingCanadianZipCode() {
		// Computed on each call from mailingZip and mailingCountryTyp, so it follows later changes
		// to either. With type CANADA and zip K1A0B1 it returns K1A-0B1; after
		// setMailingCountryTyp(USA) it returns null.
		return getCanadianZipCode(mailingZip, mailingCountryTyp);
	}

	public String getMailingCity() {
		return mailingCity;
	}

	public String getMailingCountry() {
		return mailingCountry;
	}

	public String getMailingCountryCode() {
		return mailingCountryCode;
	}

	public CountryType getMailingCountryTyp() {
		return mailingCountryTyp;
	}

	public String getMailingState() {
		return mailingState;
	}

	public String getMailingZip() {
		return mailingZip;
	}

	/**
	 * Written to XML as mname.
	 */
	@XmlElement(name="mname")
	public String getMiddleName() {
		return middleName;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public Boolean getOptIn360ViewIndicator() {
		return optIn360ViewIndicator;
	}

	/**
	 * XMLGregorianCalendar has setters, and this getter returns the stored object, so a caller
	 * that changes it changes this participant's date.
	 */
	public XMLGregorianCalendar getOptIn360ViewLastUpdatedDate() {
		return optIn360ViewLastUpdatedDate;
	}

	public String getPin() {
		return pin;
	}

	public ProductPortfolio getPortfolio() {
		return portfolio;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getPrimaryEmailId() {
		return primaryEmailId;
	}

	@XmlElement(name="residenceAddress")
	public ParticipantAddress getResidenceAddress() {
		return residenceAddress;
	}

	public String getResidenceAddressLineFive() {
		return residenceAddressLineFive;
	}

	public String getResidenceAddressLineFour() {
		return residenceAddressLineFour;
	}

	public String getResidenceAddressLineOne() {
		return residenceAddressLineOne;
	}

	public String getResidenceAddressLineThree() {
		return residenceAddressLineThree;
	}

	public String getResidenceAddressLineTwo() {
		return residenceAddressLineTwo;
	}

	public String getResidenceCanadianProvince() {
		return residenceCanadianProvince;
	}

	public String getResidenceCanadianZipCode() {
		// Uses the same rule as the mailing variant, applied to residenceZip and
		// residenceCountryTyp. A Canadian residence with a mailing address elsewhere gives a
		// formatted residence zip and a null mailing one.
		return getCanadianZipCode(residenceZip, residenceCountryTyp);
	}

	public String getResidenceCity() {
		return residenceCity;
	}

	public String getResidenceCountry() {
		return residenceCountry;
	}

	public String getResidenceCountryCode() {
		return residenceCountryCode;
	}

	public CountryType getResidenceCountryTyp() {
		return residenceCountryTyp;
	}

	public String getResidenceState() {
		return residenceState;
	}

	public String getResidenceZip() {
		return residenceZip;
	}

	public String getSecondaryEmailId() {
		return secondaryEmailId;
	}

	public String getSegment() {
		return segment;
	}

	public String getSsn() {
		return ssn;
	}

	public String getSuffix() {
		return suffix;
	}

	public String getUSBusinessNumber() {
		return USBusinessNumber;
	}

	public String getUSBusinessNumberExt() {
		return USBusinessNumberExt;
	}

	public String getUSHomeNumber() {
		return USHomeNumber;
	}

	public String getUSMobileNumber() {
		return USMobileNumber;
	}

	public String getWealthAdvisorAssignStatus() {
		return wealthAdvisorAssignStatus;
	}

	/**
	 * Primitive boolean getters use the is prefix, so JavaBeans-style tools name these properties
	 * hasBanking, hasBrokerage, hasImmediateAnnuities, hasRHSP and sameAsMailing.
	 */
	public boolean isHasBanking() {
		return hasBanking;
	}

	public boolean isHasBrokerage() {
		return hasBrokerage;
	}

	public boolean isHasImmediateAnnuities() {
		return hasImmediateAnnuities;
	}

	public boolean isHasRHSP() {
		return hasRHSP;
	}

	public boolean isSameAsMailing() {
		return sameAsMailing;
	}

	public void setAdvisor(WealthAdvisor advisor) {
		this.advisor = advisor;
	}

	public void setAdvisorsTeam(List<WealthAdvisor> advisorsTeam) {
		this.advisorsTeam = advisorsTeam;
	}

	public void setBankingCifId(String bankingCifId) {
		this.bankingCifId = bankingCifId;
	}

	public void setBusinessPhoneNumber(String businessPhoneNumber) {
		this.businessPhoneNumber = businessPhoneNumber;
	}

	public void setEDeliveryPrefs(EDeliveryPreferences eDeliveryPrefs) {
		this.eDeliveryPrefs = eDeliveryPrefs;
	}

	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setForeignBusinessNumber(String foreignBusinessNumber) {
		this.foreignBusinessNumber = foreignBusinessNumber;
	}

	public void setForeignBusinessNumberCountryCode(String foreignBusinessNumberCountryCode) {
		this.foreignBusinessNumberCountryCode = foreignBusinessNumberCountryCode;
	}

	public void setForeignBusinessNumberExt(String foreignBusinessNumberExt) {
		this.foreignBusinessNumberExt = foreignBusinessNumberExt;
	}

	public void setForeignHomeCountryCode(String foreignHomeCountryCode) {
		this.foreignHomeCountryCode = foreignHomeCountryCode;
	}

	public void setForeignHomeNumber(String foreignHomeNumber) {
		this.foreignHomeNumber = foreignHomeNumber;
	}

	public void setForeignMobileNumber(String foreignMobileNumber) {
		this.foreignMobileNumber = foreignMobileNumber;
	}

	public void setForeignMobileNumberCountryCode(String foreignMobileNumberCountryCode) {
		this.foreignMobileNumberCountryCode = foreignMobileNumberCountryCode;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHasBanking(boolean hasBanking) {
		this.hasBanking = hasBanking;
	}

	public void setHasBrokerage(boolean hasBrokerage) {
		this.hasBrokerage = hasBrokerage;
	}

	public void setHasImmediateAnnuities(boolean hasImmediateAnnuities) {
		this.hasImmediateAnnuities = hasImmediateAnnuities;
	}

	public void setHasRHSP(boolean hasRHSP) {
		this.hasRHSP = hasRHSP;
	}

	public void setHomePhoneNumber(String homePhoneNumber) {
		this.homePhoneNumber = homePhoneNumber;
	}

	public void setIsInternationalUser(Boolean isInternationalUser) {
		this.isInternationalUser = isInternationalUser;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMailingAddress(ParticipantAddress mailingAddress) {
		this.mailingAddress = mailingAddress;
	}

	public void setMailingAddressLineFive(String mailingAddressLineFive) {
		this.mailingAddressLineFive = mailingAddressLineFive;
	}

	public void setMailingAddressLineFour(String mailingAddressLineFour) {
		this.mailingAddressLineFour = mailingAddressLineFour;
	}

	public void setMailingAddressLineOne(String mailingAddressLineOne) {
		this.mailingAddressLineOne = mailingAddressLineOne;
	}

	public void setMailingAddressLineThree(String mailingAddressLineThree) {
		this.mailingAddressLineThree = mailingAddressLineThree;
	}

	public void setMailingAddressLineTwo(String mailingAddressLineTwo) {
		this.mailingAddressLineTwo = mailingAddressLineTwo;
	}

	public void setMailingCanadianProvince(String mailingCanadianProvince) {
		this.mailingCanadianProvince = mailingCanadianProvince;
	}

	public void setMailingCanadianZipCode(String mailingCanadianZipCode) {
		this.mailingCanadianZipCode = mailingCanadianZipCode;
	}

	public void setMailingCity(String mailingCity) {
		this.mailingCity = mailingCity;
	}

	public void setMailingCountry(String mailingCountry) {
		this.mailingCountry = mailingCountry;
	}

	public void setMailingCountryCode(String mailingCountryCode) {
		this.mailingCountryCode = mailingCountryCode;
	}

	/**
	 * Changes what getMailingCanadianZipCode returns from the next call on, without touching
	 * mailingZip.
	 */
	public void setMailingCountryTyp(CountryType mailingCountryTyp) {
		this.mailingCountryTyp = mailingCountryTyp;
	}

	public void setMailingState(String mailingState) {
		this.mailingState = mailingState;
	}

	/**
	 * Stores the zip as given. Trimming and the dash happen only when getMailingCanadianZipCode
	 * reads it, so getMailingZip keeps the raw text.
	 */
	public void setMailingZip(String mailingZip) {
		this.mailingZip = mailingZip;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setOptIn360ViewIndicator(Boolean optIn360ViewIndicator) {
		this.optIn360ViewIndicator = optIn360ViewIndicator;
	}

	public void setOptIn360ViewLastUpdatedDate(XMLGregorianCalendar optIn360ViewLastUpdatedDate) {
		this.optIn360ViewLastUpdatedDate = optIn360ViewLastUpdatedDate;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPortfolio(ProductPortfolio portfolio) {
		this.portfolio = portfolio;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public void setPrimaryEmailId(String primaryEmailId) {
		this.primaryEmailId = primaryEmailId;
	}

	public void setResidenceAddress(ParticipantAddress residenceAddress) {
		this.residenceAddress = residenceAddress;
	}

	public void setResidenceAddressLineFive(String residenceAddressLineFive) {
		this.residenceAddressLineFive = residenceAddressLineFive;
	}

	public void setResidenceAddressLineFour(String residenceAddressLineFour) {
		this.residenceAddressLineFour = residenceAddressLineFour;
	}

	public void setResidenceAddressLineOne(String residenceAddressLineOne) {
		this.residenceAddressLineOne = residenceAddressLineOne;
	}

	public void setResidenceAddressLineThree(String residenceAddressLineThree) {
		this.residenceAddressLineThree = residenceAddressLineThree;
	}

	public void setResidenceAddressLineTwo(String residenceAddressLineTwo) {
		this.residenceAddressLineTwo = residenceAddressLineTwo;
	}

	public void setResidenceCanadianProvince(String residenceCanadianProvince) {
		this.residenceCanadianProvince = residenceCanadianProvince;
	}

	public void setResidenceCanadianZipCode(String residenceCanadianZipCode) {
		this.residenceCanadianZipCode = residenceCanadianZipCode;
	}

	public void setResidenceCity(String residenceCity) {
		this.residenceCity = residenceCity;
	}

	public void setResidenceCountry(String residenceCountry) {
		this.residenceCountry = residenceCountry;
	}

	public void setResidenceCountryCode(String residenceCountryCode) {
		this.residenceCountryCode = residenceCountryCode;
	}

	/**
	 * Changes what getResidenceCanadianZipCode returns from the next call on.
	 */
	public void setResidenceCountryTyp(CountryType residenceCountryTyp) {
		this.residenceCountryTyp = residenceCountryTyp;
	}

	public void setResidenceState(String residenceState) {
		this.residenceState = residenceState;
	}

	public void setResidenceZip(String residenceZip) {
		this.residenceZip = residenceZip;
	}

	public void setSameAsMailing(boolean sameAsMailing) {
		this.sameAsMailing = sameAsMailing;
	}

	public void setSecondaryEmailId(String secondaryEmailId) {
		this.secondaryEmailId = secondaryEmailId;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * The parameter starts with lower-case us while the field starts with US, so the assignment
	 * needs no this prefix. Renaming the parameter to match the field would make it assign to
	 * itself. The same holds for the three setters below.
	 */
	public void setUSBusinessNumber(String usBusinessNumber) {
		USBusinessNumber = usBusinessNumber;
	}

	public void setUSBusinessNumberExt(String usBusinessNumberExt) {
		USBusinessNumberExt = usBusinessNumberExt;
	}

	public void setUSHomeNumber(String usHomeNumber) {
		USHomeNumber = usHomeNumber;
	}

	public void setUSMobileNumber(String usMobileNumber) {
		USMobileNumber = usMobileNumber;
	}

	public void setWealthAdvisorAssignStatus(String wealthAdvisorAssignStatus) {
		this.wealthAdvisorAssignStatus = wealthAdvisorAssignStatus;
	}

	/**
	 * Country type
	 */
	public static enum CountryType {
		/**
		 * Both XML and Java serialization carry these constants by name, so renaming one changes
		 * exchanged data while reordering does not. Within this class only CANADA changes
		 * behaviour.
		 */
		USA, CANADA, FOREIGN
	}
}
