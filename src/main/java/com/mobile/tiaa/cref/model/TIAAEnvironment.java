/*
 * Holds the service base URLs for one named deployment environment. The constructor first fills
 * per-environment defaults through populateBackup, then overwrites them with any values present in
 * the JSON. The JSON never supplies oauth or tiaaPublicTools, so those come only from the defaults
 * or a later setter. Several getters build full endpoints by appending fixed paths to the single
 * userSecurity base, so that one JSON value drives the user security, communication center and
 * participant portfolio URLs.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TIAAEnvironment {

    /**
     * Each constant carries a lowercase key that toString returns. equalsIgnoreCase compares that
     * key with a plain string, so IT_1 matches "it1" or "IT1" but not "IT_1".
     */
    public enum EnvironmentName {
        DEV_INT("devint"), DEV_INT2("devint2"), IT_1("it1"), ST_2("st2"), ST_4("st4"), AT("at"), PRODUCTION(
            "production");

        private String type;

        EnvironmentName(final String type) {

            this.type = type;
        }

        public boolean equalsIgnoreCase(final String otherName) {

            return type.equalsIgnoreCase(otherName);
        }

        @Override
        public String toString() {

            return type;
        }
    }

    /**
     * Set in the constructor after the defaults are chosen. Calling setName later changes only
     * this field, not the URLs already picked for the old environment.
     */
    private EnvironmentName name;

    /**
     * iRest, userSecurity, analytics, media, mCMS and secureTools are filled only from the JSON
     * and stay null when their tags are absent.
     */
    private String iRest;
    private String userSecurity;
    private String analytics;
    private String media;
    private String mCMS;
    private String secureTools;
    private String smtpEmail;
    private String extPartyComm;

    private String findAdvisorService;
    private String publicTier2;

    /**
     * Keys read from the environment JSON. The user security key is the service name itself and
     * supplies the base that several getters extend.
     */
    private static final String JSON_TAG_IREST = "irest";
    private static final String JSON_TAG_USER_SECURITY = "ext-user-security-rs-v1";
    private static final String JSON_TAG_ANALYTICS = "analytics";
    private static final String JSON_TAG_MEDIA = "media";
    private static final String JSON_TAG_CMS = "cms";
    private static final String JSON_TAG_SECURE_TOOLS = "secure-tools";
    private static final String JSON_TAG_SMTP_EMAIL = "smtpEmail";
    private static final String JSON_TAG_PMC = "pmc";
    private static final String JSON_TAG_FIND_ADVISOR = "findAdvisorService";
    private static final String JSON_TAG_PUBLIC_TIER_2 = "publicT2";

    private String tiaaPublicTools;
    private String oauth;

    /**
     * TIAAEnvironment CTOR
     */
    public TIAAEnvironment(final JSONObject environmentData, final EnvironmentName name) throws JSONException {

        // The defaults must be written before the JSON is read so that JSON values replace them.
        // Reversing the order would let the defaults overwrite whatever the JSON supplied.
        populateBackup(name);
        this.name = name;

        // Each tag is guarded by has(), so a missing key keeps the default or null instead of
        // making getString throw JSONException.
        if (environmentData.has(JSON_TAG_ANALYTICS)) {
            this.analytics = environmentData.getString(JSON_TAG_ANALYTICS);
        }
        if (environmentData.has(JSON_TAG_MEDIA)) {
            this.media = environmentData.getString(JSON_TAG_MEDIA);
        }
        if (environmentData.has(JSON_TAG_IREST)) {
            this.iRest = environmentData.getString(JSON_TAG_IREST);
        }
        if (environmentData.has(JSON_TAG_USER_SECURITY)) {
            this.userSecurity = environmentData.getString(JSON_TAG_USER_SECURITY);
        }
        if (environmentData.has(JSON_TAG_CMS)) {
            this.mCMS = environmentData.getString(JSON_TAG_CMS);
        }

        if (environmentData.has(JSON_TAG_SECURE_TOOLS)) {
            this.secureTools = environmentData.getString(JSON_TAG_SECURE_TOOLS);
        }
        if (environmentData.has(JSON_TAG_PMC)) {
            // The pmc value is treated as a host base and the service path is appended, e.g. "B"
            // becomes "B/ext-party-communication-rs-v1". The result replaces the full URL that
            // populateBackup chose.
            this.extPartyComm = environmentData.getString(JSON_TAG_PMC) + "/ext-party-communication-rs-v1";
        }
        if (environmentData.has(JSON_TAG_FIND_ADVISOR)) {
            this.findAdvisorService = environmentData.getString(JSON_TAG_FIND_ADVISOR);
        }
        if (environmentData.has(JSON_TAG_PUBLIC_TIER_2)) {
            this.publicTier2 = environmentData.getString(JSON_TAG_PUBLIC_TIER_2);
        }

        // When the tag is absent, smtpEmail falls back to a fixed address, so it is never left
        // null by the constructor.
        if (environmentData.has(JSON_TAG_SMTP_EMAIL)) {
            smtpEmail = environmentData.getString(JSON_TAG_SMTP_EMAIL);
        }
        else {
            smtpEmail = "CustomerAccount@company.example";
        }
        findAdvisorService = "https://www.company.example/public/cs/Satellite";
    }

    /**
     * Sets extPartyComm, tiaaPublicTools, findAdvisorService, publicTier2 and oauth for the given
     * environment. DEV_INT2 has no case here, so for it those fields stay null unless the JSON
     * fills them. DEV_INT gets an empty tiaaPublicTools string.
     */
    private void populateBackup(final EnvironmentName name) {

        switch (name) {
            case DEV_INT:
                setExtPartyComm("http://dev-int.ops.company.example:4221/private/ext2/ext-party-communication-rs-v1");
                setTiaaPublicTools("");
                findAdvisorService = "https://www.company.example/public/cs/Satellite";
                publicTier2 = "http://dev-int.ops.company.example:4221/public/ext2";
                oauth = "https://origin-publictools-it1.test.company.example/as/token.oauth2";
                break;
            case ST_2:
                setExtPartyComm("https://origin-service-st2.test.company.example/private/ext2/ext-party-communication-rs-v1");
                setTiaaPublicTools("https://origin-shared-st2.test.company.example");
                findAdvisorService = "https://www.company.example/public/cs/Satellite";
                publicTier2 = "https://origin-service-st2.test.company.example/public/ext2";
                oauth = "https://origin-publictools-it1.test.company.example/as/token.oauth2";
                break;
            case ST_4:
                setExtPartyComm("https://origin-service-st4.test.company.example/private/ext2/ext-party-communication-rs-v1");
                setTiaaPublicTools("https://origin-shared-st4.test.company.example");
                publicTier2 = "https://origin-service-st4.test.company.example/public/ext2";
                findAdvisorService = "https://www.company.example/public/cs/Satellite";
                oauth = "https://origin-publictools-it1.test.company.example/as/token.oauth2";
                break;
            case IT_1:
                setExtPartyComm("https://origin-service-it1.test.company.example/private/ext2/ext-party-communication-rs-v1");
                setTiaaPublicTools("https://origin-shared-it1.test.company.example");
                findAdvisorService = "https://www.company.example/public/cs/Satellite";
                publicTier2 = "https://origin-service-it1.test.company.example/public/ext2";
                oauth = "https://origin-publictools-it1.test.company.example/as/token.oauth2";
                break;
            case AT:
                setExtPartyComm("https://public-service-at.test.company.example/private/ext2/ext-party-communication-rs-v1");
                setTiaaPublicTools("https://public-shared-at.test.company.example");
                findAdvisorService = "https://www.company.example/public/cs/Satellite";
                publicTier2 = "https://public-service-at.test.company.example/public/ext2";
                oauth = "https://origin-publictools-it1.test.company.example/as/token.oauth2";
                break;
            // Only production uses its own oauth token host; every other listed environment shares
            // the same one.
            case PRODUCTION:
                setExtPartyComm("https://service.company.example/private/ext2/ext-party-communication-rs-v1");
                setTiaaPublicTools("https://shared.company.example");
                findAdvisorService = "https://www.company.example/public/cs/Satellite";
                publicTier2 = "https://service.company.example/public/ext2";
                oauth = "https://publictools.company.example/as/token.oauth2";
                break;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    public String getAnalytics() {

        return analytics;
    }

    public String getCMS() {

        return mCMS;
    }

    /**
     * This is the base URI for the "Communication Center" service
     */
    public String getCommCenterBase() {

        // Derived from userSecurity, not from extPartyComm, so it follows the
        // ext-user-security-rs-v1 tag. For example, base B gives
        // B/private/ext2/ext-party-communication-rs-v1.
        return userSecurity + "/private/ext2/ext-party-communication-rs-v1";
    }

    public String getEnvironmentBase() {

        // Returns the raw base with no path appended; the other userSecurity-based getters extend
        // this same value.
        return userSecurity;
    }

    public String getExtPartyComm() {

        return extPartyComm;
    }

    public String getFindAdvisorService() {

        return findAdvisorService;
    }

    public String getMedia() {

        return media;
    }

    public EnvironmentName getName() {

        return name;
    }

    public String getOauth() {

        return oauth;
    }

    /**
     * This is the Base URI for the "Participant Portfolio" service
     */
    public String getParticipantPortfolioBase() {

        // Appends the private ext2 participant portfolio path to the same userSecurity base used
        // by getCommCenterBase.
        return userSecurity + "/private/ext2/ext-participant-portfolio-rs-v1";
    }

    public String getPublicTier2() {

        return publicTier2;
    }

    public String getSecureTools() {

        return secureTools;
    }

    public String getSmtpEmail() {

        return smtpEmail;
    }

    public String getTiaaPublicTools() {

        return tiaaPublicTools;
    }

    /**
     * This is the base URI for the User Security service
     */
    public String getUserSecurity() {

        // The public ext3 path; getUserSecurityPrivate differs only in the private segment.
        return userSecurity + "/public/ext3/ext-user-security-rs-v1";
    }


    /**
     * Private end point of the User Security service
     */
    public String getUserSecurityPrivate() {

        return userSecurity + "/private/ext3/ext-user-security-rs-v1";
    }

    public String getiRest() {

        return iRest;
    }

    public void setExtPartyComm(final String extPartyComm) {

        this.extPartyComm = extPartyComm;
    }

    public void setName(final EnvironmentName name) {

        this.name = name;
    }

    public void setSmtpEmail(final String smtpEmail) {

        this.smtpEmail = smtpEmail;
    }

    public void setTiaaPublicTools(final String toolUrl) {

        this.tiaaPublicTools = toolUrl;
    }
}
