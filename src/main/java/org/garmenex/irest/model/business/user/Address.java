/*
 * Holds one postal address: up to five street lines, city, state, zip and add-on, Canadian
 * province and postal code, country, email, usage and country strings, plus two classifications.
 * setCountry derives the Type from the country text, so a later setType overrides it and a later
 * setCountry resets it. equals and hashCode look only at type and addressType, so two addresses on
 * different streets with the same pair compare equal and share a hash code. getCanadianZipCode
 * builds its result from zipCode and writes it back into canadianZipCode on each call.
 */
package org.garmenex.irest.model.business.user;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.context.MessageSource;

public class Address implements Serializable, Cloneable {

    
    /**
     * Names whose toString values setAddressType recognizes; the addressType field itself stays a
     * String.
     */
    public enum AddressType {
        RESIDENCE, OFFICIAL, MAILING
    }

    /**
     * Classification that setCountry derives from the country text; these three values are its
     * only non-null outcomes.
     */
    public enum Type {
        USA, CANADA, FOREIGN
    }

    /**
     * Shared by reference with a copy made by clone; the copy constructor does not carry it over.
     */
    protected MessageSource messageSource;
    /**
     * Set by setCountry or setType, whichever was called last; part of equality and the hash code.
     */
    private Type type;
    /**
     * May hold any string, but one matching an AddressType name is stored as that constant's name;
     * part of equality and the hash code.
     */
    private String addressType;
    private String addressUsageValue;

    private String countryType;
    private String countryValue;
    private String country;
    private String emailAddress;
    private String street1;
    private String street2;
    private String street3;
    private String street4;
    private String street5;
    private String city;
    private String state;
    private String zipCode;
    private String zipAddOnCode;
    private String canadianProvince;
    private String canadianZipCode;

    public Address() {
        super();
    }

    /**
     * Only performs a shallow copy.
     * 
     * @param address
     *            address
     */
    public Address(Address address) {
        // Copies street lines, city, state, zip, add-on, country, type, address type and email;
        // addressUsageValue, countryType, countryValue, the Canadian fields and messageSource
        // start null. type is taken as is rather than derived again from country.
        this.street1 = address.getStreet1();
        this.street2 = address.getStreet2();
        this.street3 = address.getStreet3();
        this.street4 = address.getStreet4();
        this.street5 = address.getStreet5();
        this.city = address.getCity();
        this.state = address.getState();
        this.zipCode = address.getZipCode();
        this.zipAddOnCode = address.getZipAddOnCode();
        this.country = address.getCountry();
        this.type = address.getType();
        this.addressType = address.getAddressType();
        this.emailAddress = address.getEmailAddress();
    }

    /**
     * Object.clone copies every field, including canadianZipCode and messageSource, so the copy
     * shares the same String and MessageSource references; Object.clone does not throw here
     * because the class implements Cloneable.
     */
    @Override
    public Address clone() {
        try {
            return (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Equal only when the other object has exactly this class and both type and addressType match,
     * so a subclass instance never equals an Address. Null on both sides counts as a match, so two
     * fresh Address objects are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if (obj == this) {
                return true;
            } else if (obj.getClass() == this.getClass()) {
                return new EqualsBuilder().append(this.type, ((Address) obj).type)
                        .append(this.addressType, ((Address) obj).addressType).isEquals();
            }
        }
        return false;
    }

    public String getAddressType() {
        return this.addressType;
    }

    public String getAddressUsageValue() {
        return this.addressUsageValue;
    }

    public String getCanadianProvince() {
        return this.canadianProvince;
    }

    public String getCanadianZipCode() {
            // Recomputed on every call, overwriting whatever setCanadianZipCode stored. A hyphen
            // goes after the third character of the trimmed code, so "K1A0B1" becomes "K1A-0B1". A
            // null code, or one whose trimmed text has three characters or fewer, is returned
            // unchanged.
            if (this.zipCode != null && this.zipCode.trim().length() > 3) {
                StringBuffer sb = new StringBuffer(this.zipCode.trim());
                sb.insert(3, "-");
                this.canadianZipCode = sb.toString();
            } else {
                this.canadianZipCode = this.zipCode;  
            }
        // The returned value stays in the field, so clone and serialization see the last computed
        // code.
        return this.canadianZipCode;
    }

    public String getCity() {
        return this.city;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCountryType() {
        return this.countryType;
    }

    public String getCountryValue() {
        return this.countryValue;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getState() {
        return this.state;
    }

    public String getStreet1() {
        return this.street1;
    }

    public String getStreet2() {
        return this.street2;
    }

    public String getStreet3() {
        return this.street3;
    }

    public String getStreet4() {
        return this.street4;
    }

    public String getStreet5() {
        return this.street5;
    }

    public Type getType() {
        return this.type;
    }

    public String getZipAddOnCode() {
        return this.zipAddOnCode;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    /**
     * Mixes only type and addressType, keeping it consistent with equals. With both null,
     * HashCodeBuilder's start value 17 is multiplied by 37 twice, giving 23273.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.type).append(this.addressType).toHashCode();
    }

    /**
     * The comparison is case-sensitive: "MAILING" is stored as AddressType.MAILING's name, while
     * "mailing" or any other text is kept exactly as passed, and null clears the field.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
        if (addressType == null) {
            this.addressType = null;
        } else {
            if (addressType.equals(AddressType.RESIDENCE.toString())) {
                this.addressType = AddressType.RESIDENCE.toString();
            } else if (addressType.equals(AddressType.OFFICIAL.toString())) {
                this.addressType = AddressType.OFFICIAL.toString();
            } else if (addressType.equals(AddressType.MAILING.toString())) {
                this.addressType = AddressType.MAILING.toString();
            }
        }
    }

    public void setAddressUsageValue(String addressUsageValue) {
        this.addressUsageValue = addressUsageValue;
    }

    public void setCanadianProvince(String canadianProvince) {
        this.canadianProvince = canadianProvince;
    }

    public void setCanadianZipCode(String canadianZipCode) {
        this.canadianZipCode= canadianZipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Matching is case-insensitive after upper-casing: "us" or "United States" give USA, "ca" or
     * "Canada" give CANADA, and any other text, including an empty string, gives FOREIGN; null
     * sets type to null. The country string itself is stored as passed.
     */
    public void setCountry(String country) {
        this.country = country;
        if (country == null) {
            this.setType(null);
        } else if ("US".equals(country.toUpperCase()) || "UNITED STATES".equals(country.toUpperCase())) {
            this.setType(Type.USA);
        } else if ("CANADA".equals(country.toUpperCase()) || "CA".equals(country.toUpperCase())) {
            this.setType(Type.CANADA);
        } else {
            this.setType(Type.FOREIGN);
        }
    }

    public void setCountryType(String countryType) {
        this.countryType = countryType;
    }

    public void setCountryValue(String countryValue) {
        this.countryValue = countryValue;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public void setStreet3(String street3) {
        this.street3 = street3;
    }

    public void setStreet4(String street4) {
        this.street4 = street4;
    }

    public void setStreet5(String street5) {
        this.street5 = street5;
    }

    /**
     * Overwrites the type derived by setCountry without touching country, so the two can disagree.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public void setZipAddOnCode(String zipAddOnCode) {
        this.zipAddOnCode = zipAddOnCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * Prints each part as "Label :value" joined by ", ", with null fields shown as "null"; email,
     * usage, country type and value and the Canadian fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Type :" + this.type + ", ");
        sb.append("Street1 :" + this.street1 + ", ");
        sb.append("Street2 :" + this.street2 + ", ");
        sb.append("Street3 :" + this.street3 + ", ");
        sb.append("Street4 :" + this.street4 + ", ");
        sb.append("Street5 :" + this.street5 + ", ");
        sb.append("City :" + this.city + ", ");
        sb.append("State :" + this.state + ", ");
        sb.append("Zip :" + this.zipCode + ", ");
        sb.append("ZipAddonCode :" + this.zipAddOnCode + ", ");
        sb.append("Country :" + this.country);
        return sb.toString();
    }

}
