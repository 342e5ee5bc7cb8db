/*
 * Holds one advisor's contact and address details as plain strings plus an optional local image
 * file, each set and read through its own accessor with no checks or conversion. The PARSER_
 * constants are key strings paired with most of the fields, and nothing in this class reads them.
 * compareTo orders by city first, then by full name, so sorting a list groups advisors by city and
 * puts each city's advisors in name order.
 */
package com.mobile.tiaa.cref.model;

import java.io.File;

public class FindMyAdvisor implements Comparable<FindMyAdvisor> {
    /**
     * Each key is case-sensitive text kept exactly as written, for example the mixed case of
     * "BSMemail" and "WMDemail".
     */
    public static final String PARSER_BSM_EMAIL = "BSMemail";
    public static final String PARSER_CITY = "city";
    public static final String PARSER_CONTACT_LABEL = "ContactLabel";
    public static final String PARSER_CONTACT_ME = "ContactMe";
    public static final String PARSER_CONTACT_URL = "ContactURL";
    public static final String PARSER_EMAIL = "email";
    public static final String PARSER_FULLNAME = "fullname";
    public static final String PARSER_IMAGE = "image";
    public static final String PARSER_IMAGE_URL = "imageURL";
    public static final String PARSER_PHONE = "phone";
    public static final String PARSER_STATE = "state";
    public static final String PARSER_STREET_ADDRESS = "streetaddress";
    public static final String PARSER_STREET_ADDRESS_2 = "streetaddress2";
    public static final String PARSER_TITLE = "title";
    public static final String PARSER_WMD_EMAIL = "WMDemail";
    public static final String PARSER_ZIP = "zip";

    private String mBSMEmail;
    private String mCity;
    private String mContactLabel;
    private String mContactMe;
    private String mContactUrl;
    private String mEmail;
    private String mFullName;
    private String mImage;
    /**
     * This is the only field that holds a File rather than text, and no key constant is paired
     * with it, so setImageFile is the only way it gets filled.
     */
    private File mImageFile;
    private String mImageUrl;
    private String mPhone;
    private String mState;
    private String mStreetAddress;
    private String mStreetAddress2;
    private String mTitle;
    private String mWDMEmail;
    private String mZip;

    /**
     * Compares city first, then full name, using case-sensitive String.compareTo on each. City
     * must be non-null on both objects, and so must full name when the cities match, or the call
     * throws NullPointerException. Example: "Austin" vs "Boston" is negative on city alone, and
     * two advisors in "Boston" named "Ann Lee" and "Bob Ray" give a negative result from the
     * names. Because the comparison is case-sensitive, "boston" sorts after "Denver".
     */
    @Override
    public int compareTo(FindMyAdvisor other) {
        int compareValue = getCity().compareTo(other.getCity());

        // The name is checked only when the cities tie, so advisors with equal city and equal name
        // compare as 0 even when their other fields differ.
        if (compareValue != 0) {
            return compareValue;
        } else {
            return getFullName().compareTo(other.getFullName());
        }
    }

    public String getBSMEmail() {
        return mBSMEmail;
    }

    public String getCity() {
        return mCity;
    }

    public String getContactLabel() {
        return mContactLabel;
    }

    public String getContactMe() {
        return mContactMe;
    }

    public String getContactUrl() {
        return mContactUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFullName() {
        return mFullName;
    }

    public String getImage() {
        return mImage;
    }

    public File getImageFile() { return mImageFile; }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getState() {
        return mState;
    }

    public String getStreetAddress() {
        return mStreetAddress;
    }

    public String getStreetAddress2() {
        return mStreetAddress2;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getWDMEmail() {
        return mWDMEmail;
    }

    public String getZip() {
        return mZip;
    }

    public void setBSMEmail(final String BSMEmail) {
        mBSMEmail = BSMEmail;
    }

    public void setCity(final String city) {
        mCity = city;
    }

    public void setContactLabel(final String contactLabel) {
        mContactLabel = contactLabel;
    }

    public void setContactMe(final String contactMe) {
        mContactMe = contactMe;
    }

    public void setContactUrl(final String contactUrl) {
        mContactUrl = contactUrl;
    }

    public void setEmail(final String email) {
        mEmail = email;
    }

    public void setFullName(final String fullName) {
        mFullName = fullName;
    }

    public void setImage(final String image) {
        mImage = image;
    }

    public void setImageFile(final File imageFile) {
        mImageFile = imageFile;
    }

    public void setImageUrl(final String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setPhone(final String phone) {
        mPhone = phone;
    }

    public void setState(final String state) {
        mState = state;
    }

    public void setStreetAddress(final String streetAddress) {
        mStreetAddress = streetAddress;
    }

    public void setStreetAddress2(final String streetAddress2) {
        mStreetAddress2 = streetAddress2;
    }

    public void setTitle(final String title) {
        mTitle = title;
    }

    public void setWDMEmail(final String WDMEmail) {
        mWDMEmail = WDMEmail;
    }

    public void setZip(final String zip) {
        mZip = zip;
    }
}
