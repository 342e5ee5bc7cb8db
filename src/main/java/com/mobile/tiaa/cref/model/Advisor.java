/*
 * Models an advisor record built from a JSON object, with an inner OfficeAddress for the office
 * location. The JSON constructor copies only keys that are present, lets a non-empty preferredName
 * replace firstName, and hands officeAddress to setOfficeAddressfromJson. Identity for equals and
 * hashCode rests on firstName, lastName and racfId, while compareTo orders by displayOrder with 0
 * placed last. The image file and main-advisor flag come only from setters, and
 * getYearsWithTIAACREF clears values below one year when read.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.utils.NullChecker;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ordering uses only displayOrder while equality uses names and racfId, so compareTo returning 0
 * does not imply equals.
 */
public class Advisor implements Comparable<Advisor> {
    private String assignmentStatus;
    private String coverageJobDescription;
    private String email;
    private String employmentStatus;
    /**
     * May hold the preferredName value instead of the JSON firstName; part of equals and hashCode.
     */
    private String firstName;
    private String imageName;
    private String jobDescription;
    private String jobTitle;
    private String lastName;
    private String middleName;
    private String phone;
    private String positionType;
    /**
     * One of the three fields that decide equals and hashCode.
     */
    private String racfId;
    private String role;
    private String startDate;
    private String workPhoneExtension;
    /**
     * Kept as text and expected to parse as a number once read through getYearsWithTIAACREF, which
     * may set it to null.
     */
    private String yearsWithTIAACREF;
    /**
     * Defaults to 0 when the JSON lacks the key; 0 means no order and sorts after every nonzero
     * value.
     */
    private int displayOrder;
    private boolean hasValidCoverageTeam;
    /**
     * Never set from JSON; filled only through setImageFile.
     */
    private File mImageFile;
    /**
     * Not read from JSON; false until setIsMainAdvisor is called.
     */
    private boolean mIsMainAdvisor;
    /**
     * Null unless the JSON had officeAddress or a setter supplied one.
     */
    private OfficeAddress officeAddress;

    /**
     * @param jsonobject
     * @throws JSONException
     */
    public Advisor(JSONObject jsonobject) throws JSONException {
        // A null object leaves every field at its default; each key is copied only when present,
        // and a value of the wrong type, such as a non-numeric displayOrder, makes the getter
        // throw JSONException.
        if (jsonobject != null) {
            if (jsonobject.has("assignmentStatus"))
                this.setAssignmentStatus(jsonobject.getString("assignmentStatus"));
            if (jsonobject.has("coverageJobDescription"))
                this.setCoverageJobDescription(jsonobject.getString("coverageJobDescription"));
            // getInt accepts a number or numeric text; anything else throws, so the advisor is not
            // built.
            if (jsonobject.has("displayOrder"))
                this.setDisplayOrder(jsonobject.getInt("displayOrder"));
            if (jsonobject.has("email"))
                this.setEmail(jsonobject.getString("email"));
            if (jsonobject.has("employmentStatus"))
                this.setEmploymentStatus(jsonobject.getString("employmentStatus"));
            if (jsonobject.has("firstName"))
                this.setFirstName(jsonobject.getString("firstName"));
            // Absent key leaves the flag false.
            if (jsonobject.has("hasValidCoverageTeam"))
                this.setHasValidCoverageTeam(jsonobject.getBoolean("hasValidCoverageTeam"));
            if (jsonobject.has("jobDescription"))
                this.setJobDescription(jsonobject.getString("jobDescription"));
            if (jsonobject.has("jobTitle"))
                this.setJobTitle(jsonobject.getString("jobTitle"));
            if (jsonobject.has("lastName"))
                this.setLastName(jsonobject.getString("lastName"));
            if (jsonobject.has("middleName"))
                this.setMiddleName(jsonobject.getString("middleName"));
            if (jsonobject.has("phone"))
                this.setPhone(jsonobject.getString("phone"));
            if (jsonobject.has("positionType"))
                this.setPositionType(jsonobject.getString("positionType"));
            if (jsonobject.has("racfId"))
                this.setRacfId(jsonobject.getString("racfId"));
            if (jsonobject.has("role"))
                this.setRole(jsonobject.getString("role"));
            if (jsonobject.has("startDate"))
                this.setStartDate(jsonobject.getString("startDate"));
            if (jsonobject.has("workPhoneExtension"))
                this.setWorkPhoneExtension(jsonobject.getString("workPhoneExtension"));
            if (jsonobject.has("yearsWithTIAACREF"))
                this.setYearsWithTIAACREF(jsonobject.getString("yearsWithTIAACREF"));
            if (jsonobject.has("imageName"))
                this.setImageName(jsonobject.getString("imageName"));
            // Checked after firstName so a non-empty preferredName wins, e.g. firstName X with
            // preferredName Y yields Y.
            if (jsonobject.has("preferredName")
                    && !NullChecker.isNullOrEmpty(jsonobject.getString("preferredName")))
                this.setFirstName(jsonobject.getString("preferredName"));
            // Builds a fresh OfficeAddress; getJSONObject throws JSONException if the value is not
            // an object.
            if (jsonobject.has("officeAddress")) {
                this.setOfficeAddressfromJson(jsonobject.getJSONObject("officeAddress"));
            }

        }

    }

    /**
     * Default constructor
     */
    public Advisor() {

    }

    /**
     * Orders by displayOrder ascending with 0 last: orders 3, 0, 1 sort as 1, 3, 0. another must
     * not be null.
     */
    @Override
    public int compareTo(final Advisor another) {
        // Both unordered compare as equal, so a stable sort such as Collections.sort keeps their
        // input order.
        if ((this.displayOrder == 0) && (another.displayOrder == 0)) {
            return 0;
        } else if ((this.displayOrder != 0) && (another.displayOrder == 0)) {
            return -1;
        } else if ((this.displayOrder == 0) && (another.displayOrder != 0)) {
            return 1;
        } else {
            // Both nonzero: the sign of the difference decides, e.g. 2 vs 5 gives -3; this assumes
            // the difference fits in an int.
            return this.displayOrder - another.displayOrder;
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass rather than instanceof means a subclass instance never equals a plain Advisor.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final Advisor other = (Advisor) obj;
        // Each of the three fields matches when both are null or both are equal strings; the first
        // mismatch returns false.
        if (this.firstName != null) {
            if (!this.firstName.equals(other.firstName)) {
                return false;
            }
        } else if (other.firstName != null) {
            return false;
        }

        if (this.lastName != null) {
            if (!this.lastName.equals(other.lastName)) {
                return false;
            }
        } else if (other.lastName != null) {
            return false;
        }

        if (this.racfId != null) {
            if (!this.racfId.equals(other.racfId)) {
                return false;
            }
        } else if (other.racfId != null) {
            return false;
        }

        // All other fields, including displayOrder and email, are ignored.
        return true;
    }

    /**
     * @return the assignmentStatus
     */
    public String getAssignmentStatus() {
        return this.assignmentStatus;
    }

    /**
     * @return the coverageJobDescription
     */
    public String getCoverageJobDescription() {
        return this.coverageJobDescription;
    }

    /**
     * Joins with one space; a null part appears as the text null, e.g. first name X and no last
     * name give "X null".
     */
    public String getDisplayName() {

        return firstName + " " + lastName;

    }

    /**
     * @return the displayOrder
     */
    public int getDisplayOrder() {
        return this.displayOrder;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return this.email;
    }

    /**
     * @return the employmentStatus
     */
    public String getEmploymentStatus() {
        return this.employmentStatus;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * @return the mImageFile
     */
    public File getImageFile() {
        return this.mImageFile;
    }

    /**
     * @return the imageName
     */
    public String getImageName() {
        return this.imageName;
    }

    /**
     * @return the jobDescription
     */
    public String getJobDescription() {
        return this.jobDescription;
    }

    /**
     * @return the jobTitle
     */
    public String getJobTitle() {
        return this.jobTitle;
    }

    /**
     * @return the lastName
     */
    public String getLastName() {
        return this.lastName;
    }

    /**
     * @return the middleName
     */
    public String getMiddleName() {
        return this.middleName;
    }

    /**
     * @return the officeAddress
     */
    public OfficeAddress getOfficeAddress() {
        return this.officeAddress;
    }

    /**
     * @return the phone
     */
    public String getPhone() {
        return this.phone;
    }

    /**
     * @return the positionType
     */
    public String getPositionType() {
        return this.positionType;
    }

    /**
     * @return the racfId
     */
    public String getRacfId() {
        return this.racfId;
    }

    /**
     * @return the role
     */
    public String getRole() {
        return this.role;
    }

    /**
     * @return the startDate
     */
    public String getStartDate() {
        return this.startDate;
    }

    /**
     * @return the workPhoneExtension
     */
    public String getWorkPhoneExtension() {
        return this.workPhoneExtension;
    }

    /**
     * @return the yearsWithTIAACREF
     */
    public String getYearsWithTIAACREF() {

        // Reading has a side effect: a value that passes the NullChecker test and parses below
        // 1.0, such as "0.5", is replaced by null for good, while "3" is returned unchanged; text
        // that is not a number makes Double.valueOf throw NumberFormatException.
        if (!NullChecker.isNullOrEmpty(yearsWithTIAACREF) && Double.valueOf(yearsWithTIAACREF) < 1.0)
            yearsWithTIAACREF = null;
        // Returns null after clearing, so callers see null both for a missing value and for one
        // under a year.
        return yearsWithTIAACREF;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, with null counting as 0, so equal advisors
        // share a hash; the 31 multiplier mixes the fields in order.
        int result = this.firstName != null ? this.firstName.hashCode() : 0;
        result = (31 * result) + (this.lastName != null ? this.lastName.hashCode() : 0);
        result = (31 * result) + (this.racfId != null ? this.racfId.hashCode() : 0);
        return result;
    }

    /**
     * @return the hasValidCoverageTeam
     */
    public boolean isHasValidCoverageTeam() {
        // False unless the JSON held hasValidCoverageTeam as true or setHasValidCoverageTeam was
        // called.
        return this.hasValidCoverageTeam;
    }

    public boolean isMainAdvisor() {
        return this.mIsMainAdvisor;
    }

    /**
     * @param assignmentStatus
     *            the assignmentStatus to set
     */
    public void setAssignmentStatus(final String assignmentStatus) {
        this.assignmentStatus = assignmentStatus;
    }

    /**
     * @param coverageJobDescription
     *            the coverageJobDescription to set
     */
    public void setCoverageJobDescription(final String coverageJobDescription) {
        this.coverageJobDescription = coverageJobDescription;
    }

    /**
     * @param displayOrder
     *            the displayOrder to set
     */
    public void setDisplayOrder(final int displayOrder) {
        // Negative orders are allowed and sort before positive ones, since only 0 is treated
        // specially by compareTo.
        this.displayOrder = displayOrder;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(final String email) {
        this.email = email;
    }

    /**
     * @param employmentStatus
     *            the employmentStatus to set
     */
    public void setEmploymentStatus(final String employmentStatus) {
        this.employmentStatus = employmentStatus;
    }

    /**
     * @param firstName
     *            the firstName to set
     */
    public void setFirstName(final String firstName) {
        // Changing firstName, lastName or racfId changes hashCode, so do it before the object goes
        // into a hash-based collection.
        this.firstName = firstName;
    }

    /**
     * @param hasValidCoverageTeam
     *            the hasValidCoverageTeam to set
     */
    public void setHasValidCoverageTeam(final boolean hasValidCoverageTeam) {
        this.hasValidCoverageTeam = hasValidCoverageTeam;
    }

    /**
     * @param imageFile
     *            the mImageFile to set
     */
    public void setImageFile(final File imageFile) {
        this.mImageFile = imageFile;
    }

    /**
     * @param imageName
     *            the imageName to set
     */
    public void setImageName(final String imageName) {
        // imageName is separate from mImageFile; setting one does not touch the other.
        this.imageName = imageName;
    }

    /**
     * @param mainAdvisor
     *            the mIsMainAdvisor to set
     */
    public void setIsMainAdvisor(final boolean mainAdvisor) {
        this.mIsMainAdvisor = mainAdvisor;
    }

    /**
     * @param jobDescription
     *            the jobDescription to set
     */
    public void setJobDescription(final String jobDescription) {
        this.jobDescription = jobDescription;
    }

    /**
     * @param jobTitle
     *            the jobTitle to set
     */
    public void setJobTitle(final String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * @param lastName
     *            the lastName to set
     */
    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    /**
     * @param middleName
     *            the middleName to set
     */
    public void setMiddleName(final String middleName) {
        this.middleName = middleName;
    }

    /**
     * @param officeAddress
     *            the officeAddress to set
     */
    public void setOfficeAddress(final OfficeAddress officeAddress) {
        this.officeAddress = officeAddress;
    }

    /**
     * @throws JSONException
     */
    public void setOfficeAddressfromJson(final JSONObject officeAddress) throws JSONException {
        // Replaces any earlier address with a new one, so keys missing from this JSON stay null
        // rather than keeping old values; the argument must not be null.
        this.officeAddress = new OfficeAddress();
        // Each address key is optional; missing ones leave that field null.
        if (officeAddress.has("address1"))
            this.officeAddress.setAddress1(officeAddress.getString("address1"));
        if (officeAddress.has("address2"))
            this.officeAddress.setAddress2(officeAddress.getString("address2"));
        if (officeAddress.has("city"))
            this.officeAddress.setCity(officeAddress.getString("city"));
        if (officeAddress.has("country"))
            this.officeAddress.setCountry(officeAddress.getString("country"));
        if (officeAddress.has("locationCode"))
            this.officeAddress.setLocationCode(officeAddress.getString("locationCode"));
        if (officeAddress.has("state"))
            this.officeAddress.setState(officeAddress.getString("state"));
        if (officeAddress.has("zip"))
            this.officeAddress.setZip(officeAddress.getString("zip"));
    }

    /**
     * @param phone
     *            the phone to set
     */
    public void setPhone(final String phone) {
        this.phone = phone;
    }

    /**
     * @param positionType
     *            the positionType to set
     */
    public void setPositionType(final String positionType) {
        this.positionType = positionType;
    }

    /**
     * @param racfId
     *            the racfId to set
     */
    public void setRacfId(final String racfId) {
        this.racfId = racfId;
    }

    /**
     * @param role
     *            the role to set
     */
    public void setRole(final String role) {
        this.role = role;
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    /**
     * @param workPhoneExtension
     *            the workPhoneExtension to set
     */
    public void setWorkPhoneExtension(final String workPhoneExtension) {
        this.workPhoneExtension = workPhoneExtension;
    }

    /**
     * @param yearsWithTIAACREF
     *            the yearsWithTIAACREF to set
     */
    public void setYearsWithTIAACREF(final String yearsWithTIAACREF) {
        this.yearsWithTIAACREF = yearsWithTIAACREF;
    }

    /**
     * 
     * This class holds Advisor's OfficeAdress.
     */
    public class OfficeAddress {
        /**
         * Non-static inner class: outside Advisor an instance needs an enclosing Advisor, as in
         * advisor.new OfficeAddress(); all seven fields start null.
         */
        private String address1;
        private String address2;
        private String city;
        private String country;
        private String locationCode;
        private String state;
        private String zip;

        /**
         * @return the address1
         */
        public String getAddress1() {
            return this.address1;
        }

        /**
         * @return the address2
         */
        public String getAddress2() {
            return this.address2;
        }

        /**
         * @return the city
         */
        public String getCity() {
            return this.city;
        }

        /**
         * @return the country
         */
        public String getCountry() {
            return this.country;
        }

        /**
         * @return the locationCode
         */
        public String getLocationCode() {
            return this.locationCode;
        }

        /**
         * @return the state
         */
        public String getState() {
            return this.state;
        }

        /**
         * @return the zip
         */
        public String getZip() {
            return this.zip;
        }

        /**
         * @param address1
         *            the address1 to set
         */
        public void setAddress1(final String address1) {
            this.address1 = address1;
        }

        /**
         * @param address2
         *            the address2 to set
         */
        public void setAddress2(final String address2) {
            this.address2 = address2;
        }

        /**
         * @param city
         *            the city to set
         */
        public void setCity(final String city) {
            this.city = city;
        }

        /**
         * @param country
         *            the country to set
         */
        public void setCountry(final String country) {
            this.country = country;
        }

        /**
         * @param locationCode
         *            the locationCode to set
         */
        public void setLocationCode(final String locationCode) {
            this.locationCode = locationCode;
        }

        /**
         * @param state
         *            the state to set
         */
        public void setState(final String state) {
            this.state = state;
        }

        /**
         * @param zip
         *            the zip to set
         */
        public void setZip(final String zip) {
            // Stored as text, so a value such as 0123 keeps its leading zero.
            this.zip = zip;
        }
    }

}
