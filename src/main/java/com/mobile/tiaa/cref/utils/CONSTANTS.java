/*
 * Gathers the app's shared fixed values in one place: date and number format patterns, validation
 * regexes and length limits, HTTP header values, user-facing messages and service addresses.
 * Service paths are templates whose {name} tokens and %s slots callers fill in; most begin with
 * '/' and carry no host, while a few are absolute. Every String and primitive field is set from a
 * literal, so it is a compile-time constant: its value is copied into each class that reads it,
 * and a change takes effect only after those classes are recompiled. The three arrays and the
 * MONTHS list are the only fields not fixed at compile time, and their contents can still be
 * changed through the final references.
 */
package com.mobile.tiaa.cref.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Has only static fields and no methods, so members are read as CONSTANTS.NAME without creating an
 * instance.
 */
public class CONSTANTS {
    public static final String UPLOAD_FILE_TCS_CODE = "IWC";
    public static final String UPLOAD_FILE_CID_CODE = "1331989133081";
    /**
     * Ends with '/', so a method name appended to it must not begin with one, or the address gets
     * a double slash.
     */
    public static final String LOCATION_SERVICE_URL = "https://m.finance.example/public/atm/LocatorSearchAPI.asmx/";
    /**
     * Month comes before day, each padded to two digits, then a four-digit year; swapping MM and
     * dd would misread any day from 1 to 12 without an error.
     */
    public static final String PRR_DATE_REQUEST_FORMAT = "MM/dd/yyyy";
    /**
     * hh is the twelve-hour field (01–12) and the pattern has no am/pm marker, so 13:45 and 01:45
     * both format as 01:45, unlike HH in MOD_DATE_FORMAT.
     */
    public static final String ROR_DATE_FORMAT = "yyyy-MM-dd-hh:mm";
    /**
     * Groups thousands and keeps exactly one decimal, with DecimalFormat's default half-even
     * rounding: 1234.56 gives "1,234.6" and 0.04 gives "0.0".
     */
    public static final String PERCENT_DECIMAL_FORMAT = "###,##0.0";
    /**
     * Always two decimals and no grouping: 5 gives "5.00" and 1234.5 gives "1234.50".
     */
    public static final String PERCENT_DECIMAL_FORMAT_DUO = "##0.00";
    /**
     * No integer digit is required, so 0.5 gives ".5", while 12.34 gives "12.3".
     */
    public static final String PERCENT_WO_DECIMAL_FORMAT = "#.0";
    /**
     * Keeps at least two and at most four decimals: 2 gives "2.00" and 3.14159 gives "3.1416".
     */
    public static final String PERCENT_LONG_DECIMAL_FORMAT = "####0.00##";
    /**
     * Grouped, with exactly two decimals: 1234567.891 gives "1,234,567.89".
     */
    public static final String PRICE_DECIMAL_FORMAT = "###,###,##0.00";
    /**
     * Decimals appear only when nonzero and the integer part may vanish: 100 gives "100", 1234.5
     * gives "1,234.5" and 0.25 gives ".25".
     */
    public static final String PRICE_WO_DECIMAL_FORMAT = "###,###,###.##";
    /**
     * Two to four decimals with grouping: 12.5 gives "12.50" and 1234.56789 gives "1,234.5679".
     */
    public static final String PRICE_DECIMAL_FORMAT_PRECISE = "###,###,##0.00##";
    /**
     * 'T' and 'Z' are quoted, so both are literal letters; no offset is written or read, and the
     * clock fields match UTC only when the formatter's time zone is UTC.
     */
    public static final String DateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public final static String IREST_HEADER_ACCEPT = "application/json";
    /**
     * The unquoted Z writes a numeric offset, so 14:30:05.250 at five hours behind UTC prints as
     * "T14:30:05.250-0500"; parsing likewise expects an offset in that position.
     */
    public final static String IREST_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * HH is the 24-hour field and there are no milliseconds or zone, so the value is read in the
     * formatter's own time zone.
     */
    public final static String MOD_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public final static String RISK_DISPLAY_DATE_FORMAT = "yyyy-MM-dd";
    public final static String RSA_LOGIN_DATE_FORMAT = "c MMM dd hh:mm:ss z yyyy";
    public final static String SETTINGS_PERSONAL_INFO = "Your Personal Information";
    public final static String SETTINGS_TOUCHID = "Fingerprint";
    public final static String SETTINGS_COMM_PREF = "Your Communication Preferences";
    /**
     * MMM gives the locale's short month name, so in English the day is written as, for example,
     * "Mar 05, " followed by the year.
     */
    public final static String DATE_DISPLAY_FORMAT = "MMM dd, yyyy";
    public final static String STATUS_ASSIGNED = "Assigned";
    public final static String STATUS_ORPHAN = "Orphan";
    public final static String digitsOnly = "digits only";
    public final static String PARTICIPANT = "Participant";
    public final static String KEY_ATTRIBUTES = "attributes";
    public final static String KEY_ATTRIBUTE = "attribute";
    public final static String KEY_NextResource = "NextResource";
    public final static String KEY_IdentityQuestions = "IdentityQuestions";
    public final static String KEY_IdentityQuestion = "IdentityQuestion";
    public final static String KEY_Answer = "Answer";
    public final static String KEY_QuestionTYPE = "Type";
    public final static String KEY_Question = "Question";
    public final static String KEY_CustomerNumber = "CustomerNumber";
    public final static String KEY_LOCATION = "locations";
    /**
     * final fixes only the array reference: any code can assign into these twelve slots, and the
     * change is seen wherever the array is read.
     */
    public final static String[] MESSAGE_CENTER_EXTRA_SIEBEL_JUNK = {"THREAD ID", "Subject", "Email", "Client PIN", "Contact First Name", "Contact Last Name", "Contact Middle Name", "TIAA-CREF participant", "TIAA participant", "Web Center Email", "INAW", "Freetext Subject"};

    public static final String Cookie_Domain = ".finance.example";
    public static final String Cookie_Path = "/";
    public static final String DefaultUserName = "demo_user";
    public static final boolean IS_ALPHA_BUILD = true;
    public static final boolean ENABLE_BROKERAGE = false;
    /**
     * The same vendor JSON media type serves as both Accept and Content-Type, so requests and
     * responses share one body format.
     */
    public static final String RSA_HEADER_ACCEPT_JSON = "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd";
    public static final String RSA_HEADER_CONTENT_TYPE_JSON = "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd";
    public final static String IREST_HEADER_CONTENT_TYPE = "application/json; charset=UTF-8";
    public final static String IREST_HEADER_SENDER = "Android";
    public final static String IREST_HEADER_CONSUMER = "Android";
    public final static String IREST_HEADER_CONSUMER_WEAR = "WearableAndroid";
    public final static String IREST_HEADER_CONSUMER_WEAR_IOS = "WearableAndroid";
    /**
     * Differs from UPC_HEADER_ACCEPT only by the '_validateAndUpdate' suffix before '+json', so
     * the two ask the same service for different representations.
     */
    public final static String UPC_HEADER_ACCEPT_NEW = "application/vnd.tiaa.party-communication-rs-v1.0_validateAndUpdate+json";
    public final static String UPC_HEADER_ACCEPT = "application/vnd.tiaa.party-communication-rs-v1.0+json";
    public final static String UPC_HEADER_CONTENT = "application/vnd.tiaa.party-communication-rs-v1.0+json";
    public final static String LOC_SERVICE_USER = "LOC_SERVICE_USER_PLACEHOLDER";
    public final static String LOC_SERVICE_PASSWORD = "LOC_SERVICE_PASSWORD_PLACEHOLDER";
    public final static String REGISTRATION_APP_VERSION = "4.1";
    public final static String CHANNEL_TYPE = "MOBILE_APP";
    public final static String CONTACT_FIND_ATM = "Find an ATM";
    public final static String CONTACT_US_FIND_LOCAL_OFFICE = "Find a local office";
    public final static String CONTACT_US_CALL_US = "Call us";
    public final static String CONTACT_US_SEND_A_MESSAGE = "Send a message";
    public final static String CONTACT_US_SCHEDULE_A_CALL = "Schedule a call";
    /**
     * Has no trailing slash while the relative paths below start with '/', so plain concatenation
     * such as MODUrl + fundProfileUrl puts exactly one slash between host and path.
     */
    public final static String MODUrl = "https://api.marketdata.example";
    public final static String PPV1_HEADER_ACCEPT = "application/vnd.tiaa.participant-portfolio-rs-v1.0+json";

    public final static String FA_PRIV_YES = "Y"; //Financial account privileges
    public final static String FA_PRIV_NO = "N"; //Financial account privileges
    public final static String EMPLOYMENT_STATUS_A = "A"; //Active
    public final static String CLIENT_ID = "";
    /**
     * String.matches must match the whole input, so the surrounding .* makes these "contains at
     * least one" tests: "abc1" passes ALPHA_REGEX and NUM_REGEX, "1234" only NUM_REGEX; '.' does
     * not cross line breaks, so input containing a newline fails.
     */
    public final static String ALPHA_REGEX = ".*[a-zA-Z].*";
    /**
     * Anchored and built on *, so the empty string passes while "ab_1" fails on the underscore.
     */
    public final static String ALPHA_NUM_REGEX = "^[a-zA-Z0-9]*$";
    /**
     * Together with ALPHA_LOW_REGEX this tests each letter case separately: "Abc" passes both,
     * "abc" passes only the lowercase test.
     */
    public final static String ALPHA_UP_REGEX = ".*[A-Z].*";
    public final static String ALPHA_LOW_REGEX = ".*[a-z].*";
    public final static String NUM_REGEX = ".*[0-9].*";
    public final static String CLIENT_TYPE = "TIAA"; //This is client Institution not CLIENT ID
    public final static String SUCCESS = "SUCCESS";
    public final static int UID_MIN_LENGTH = 6;
    public final static int UID_MAX_LENGTH = 20;
    public final static int PASS_MIN_LENGTH = 8;
    public final static int PASS_MAX_LENGTH = 20;
    public final static int MAX_EMAIL_LENGTH = 100;
    public final static String ERR_MESSAGE_NETWORK_UNAVAILABLE_TITLE = "Network Unavailable";
    /**
     * The embedded \n splits the message onto two lines when it is displayed.
     */
    public final static String ERR_MESSAGE_NETWORK_UNAVAILABLE = "Your Network is Unavailable.\nPlease check your connection and try again.";
    /**
     * Shared mutable list: index 0 holds "JAN" and index 11 "DEC", so indexOf("MAR") is 2, but
     * indexOf("Mar") is -1 because lookup uses case-sensitive equals; an add or remove through
     * this field changes it for every reader.
     */
    public final static ArrayList<String> MONTHS = new ArrayList<String>(Arrays.asList(
            "JAN", "FEB", "MAR", "APR",
            "MAY", "JUN", "JUL", "AUG",
            "SEP", "OCT", "NOV", "DEC"));
    public static final float FLOAT_MIN = -32768f;
    public static final float LINE_THICKNESS = 3.0f;
    public static final String CAPTIVA_LICENSE = "CAPTIVA_LICENSE_PLACEHOLDER";
    public static final String CAPTIVA_APPLICATION_ID = "CAPTIVA_APPLICATION_ID_PLACEHOLDER";
    public static final String CAPTIVA_USEQUADVIEW = "UseQuadView";
    public static final String CAPTIVA_USEMOTION = "UseMotion";
    public static final String NO_TRANSACTIONS = "You have no transactions available at this time.";
    public static final String NO_RECENT_TRANSACTIONS = "You have no recent transactions at this time.";
    //List of valid extensions
    public static final String[] VALID_EXTENSIONS = new String[]{"csv", "jpg", "jpeg", "tif", "tiff", "png", "bmp", "pcx", "txt", "docx", "doc", "xls", "xlsx", "ppt", "pptx", "pdf"};
    /**
     * Seven image types, each also in VALID_EXTENSIONS; both arrays hold lowercase entries with no
     * dot, so ".JPG" matches only after the dot is dropped and the case folded, unless the
     * comparison ignores case.
     */
    public static final String[] VALID_EXTENSIONS_SUBMIT_PROCESSING = new String[]{"jpg", "jpeg", "tif", "tiff", "png", "bmp", "pcx"};
    public static final String ERR_MESSAGE_PASSWORD_MISTMATCH = "The password you provided does not match. Please enter your correct password";
    public static final String ERR_MESSAGE_PASSWORD_INVALID = "The password you provided is not valid. Please enter your valid password";
    public static final String ERR_PASSWORD_ALREADY_USED = "This password has already been used with this account. Please select a new one and try again.";
    public static final String ERR_MESSAGE_INCORRECT_PASSWORD = "Invalid UserID and/or Password. Please enter the correct information and try again.";
    public static final String ERR_MESSAGE_INVALID_ANSWER = "The answer you provided does not match our records. Please enter correct answer";
    public static final String ERR_MESSAGE_INVALID_SSN = "The SSN number you provided does not match our records. Please enter your SSN number";
    public static final String ERR_MESSAGE_INVALID_SSN_AND_ANSWER = "The SSN number and answer you provided does not match our records. Please enter your SSN number and answer";
    public static final String ERR_MESSAGE_UNEXPECTED_ERROR = "Unexpected error has occurred. Please try again.";
    public static final String ERR_MESSAGE_RET_UNAVAILABLE = "Error retrieving data, please try again later";
    public static final String ERR_PASSWORD_RESET_FAILED = "Password reset failed. Please try again later.";
    public static final String ERR_PASSWORD_RESET_IMPLICIT_FAILURE = "Password reset completed. However, implicit login failed. Please login with your new password.";
    public static final String ERR_COMM_PREF_UPDATE = "We cannot apply your changes at this time.\nPlease try again later.";
    public static final String INTERNAL_ERROR = "500Error";
    public static final String LOADING_TRANSACTIONS = "Loading transactions...";
    public static final String TODAY = "Today";
    public static final String AS_OF_TODAY = "As of Today";
    public static final String AVAILABLE_BALANCE_BANKING = "Available Balance";
    public static final String PENDING_TRANSACTIONS_TEXT = "Pending transactions";
    public static final String COMPLETED_TRANSACTIONS_TEXT = "Completed transactions";
    public static final String PRICE_CHART_NOT_AVL = "Price Chart data not available";
    public static final String MS_RAT_NOT_AVL = "Rating not available";
    public static final String MS_DATA_NOT_AVL = "Morningstar data not available";
    public static final String NONE_ON_RECORD = "None on record";
    public static final String RISK_DATA_LOADING = "Loading Risk data ...";
    public static final String RISK_DATA_NOT_AVAILABLE = "Risk data not available";
    public static final String UPC_SERVICE_TYPE = "MY_TC_MOBILE";
    public static final String UPC_ACTION_BYTYPE = "PIN";
    public static final String ERR_Network = "Your Network is Unavailable.\nPlease check your connection and try again.";
    public static final String ERR_MESSAGE_INVALID_CONTACT = "Contact method selected invalid. Response received was invalid telephone number.";
    public static final String ADDRESS_FETCH_ERROR = "Error retrieving your Email and Mailing Address.";
    public static final String WEAR_FORM_URL_ENCODED = "application/x-www-form-urlencoded";
    public static final String EDELIVERY_YES = "Yes";
    public static final String EDELIVERY_NO = "NO";
    public static final String SUCCCESS = "success";
    /**
     * These paths end in "symbol=", so the symbol is appended as is; a value containing spaces or
     * '&' has to be URL-encoded first or it breaks the query.
     */
    public static final String fundProfileUrl = "/Investment/Profile?symbol=";
    public static final String fundNavDataUrl = "/Investment/NavData?historydays=3660&symbol=";
    public static final String fundBenchmarkPerfUrl = "/RetirementPlan/BenchmarkPerformance?symbol=";
    public static final String fundMngRiskUrl = "/Investment/Risk?symbol=";
    public static final String fundMngStarUrl = "/Investment/Morningstar?symbol=";
    /**
     * {cuspid} is the only token here and must be replaced before the address is requested;
     * prospectNonPropUrl uses the same token inside its query.
     */
    public static final String factSheetUrl = "http://enroll.finance.example/resources/ffs/{cuspid}.pdf";
    public static final String prospectNonPropUrl = "http://pe.newriver.com/summary.asp?cid=CLIENT_ID_PLACEHOLDER&fid={cuspid}";
    public static final String prospectPropUrl = "https://www.finance.example/public/prospectuses";
    public final static String FILESHARE_HEADER_ACCEPT = "application/vnd.tiaa.party-communication-rs-v1.0+json";
    /**
     * A comma-separated Accept list, so the server may answer with any one of these media types
     * and the response has to be handled by its actual type.
     */
    public final static String FILESHARE_SINGLE_HEADER_ACCEPT = "application/pdf,application/zip,image/tiff,text/html,image/jpeg,image/x-pcx,image/png,image/bmp,text/csv,application/vnd.ms-excel,application/vnd.openxmlformats-officedocument.spreadsheetml.sheet,text/plain";
    // URLS
    public final static String loginUrl = "/logins?version-number=1";
    /**
     * Most templates below share the {pin} token, and every {name} token must be replaced before
     * use: pin 12345 turns this path into "/irest/phs/12345/pducts".
     */
    public final static String pductsUrl = "/irest/phs/{pin}/pducts";
    /**
     * getWear holds the same path without the "/wearable" prefix.
     */
    public final static String pductsMiniUrl = "/wearable/irest/phs/{pin}/pducts-mini";
    public final static String pinUrl = "/irest/phs/pi";
    public final static String tokenUrl = "/secure-authentication/process-token";
    public static final String rhsp = "rhsp";
    public final static String rhspUrl = "/irest/phs/{pin}/rhsp";
    /**
     * Three tokens; the hyphenated names {plan-number} and {contract-number} must be matched
     * exactly by whatever replaces them.
     */
    public final static String rhspplanUrl = "/irest/phs/{pin}/rhsp/plans/{plan-number}/splans/{contract-number}";
    public final static String rhspPendingUrl = "/irest/phs/{pin}/rhsp/pending-transactions";
    public static final String ret = "ret";
    public final static String retUrl = "/irest/phs/{pin}/ret";
    public final static String retSplansUrl = "/irest/phs/{pin}/ret/splans";
    public final static String retAllHistoryUrl = "/irest/phs/{pin}/transaction-history";
    public final static String retPendingUrl = "/irest/phs/{pin}/pending-transactions";
    public final static String brokerageUrl = "/irest/phs/{pin}/brokerage";
    public final static String liUrl = "/irest/phs/{pin}/pducts-extra/li";
    public final static String iaUrl = "/irest/phs/{pin}/pducts-extra/ia";
    public final static String iaContractUrl = "/irest/phs/{pin}/pducts-extra/ia/{contract-number}";
    public final static String ataUrl = "/irest/phs/{pin}/pducts-extra/ata";
    public final static String bankUrl = "/irest/phs/{pin}/banking";
    public final static String prrUrl = "/participants/{pin}/personal-rate-of-returns";
    public final static String cacURL = "/irest/phs/{pin}/holdings";
    public final static String trust = "trust";
    public final static String trustUrl = "/irest/phs/{pin}/trust";
    public final static String mfUrl = "/irest/phs/{pin}/mf";
    public final static String insightNewsUrl = "/Markets/News?page=";
    public final static String insightNewsDetailUrl = "/Markets/NewsArticle?documentid=";
    public final static String userIdStatusUrl = "/user/user-id-status";
    public final static String getAdvisorsUrl = "/irest/phs/{pin}/advisors";
    public final static String lookupUrl = "/Lookup/Symbol?symbol=";
    public final static String worldMarket = "/Markets/WorldMarkets";
    /**
     * Absolute, unlike the relative /irest paths, so it is requested as is rather than joined to a
     * base host.
     */
    public final static String insightWeeklyUpdatesUrl = "https://media.finance.example/mobile/toc.xml";
    public final static String otherUrl = "/irest/phs/{pin}/external";
    public final static String postOtherPrefUrl = "/irest/phs/{pin}/external/preferences";
    public final static String contactDetailsUrl = "/irest/phs/{pin}/contact-details";
    public final static String iaContract = "iaContract";
    public final static String ia = "ia";
    public final static String ata = "ata";
    public final static String li = "li";
    public final static String mf = "mf";
    public final static String bk = "bk";
    public final static String bank = "depositAccounts";
    public final static String nhse = "multiVendorInstitutions";
    public final static String watchList = "/Investment/Profile?symbol=";
    public final static String registrationAccessUrl = "/registrations";
    public final static String registrationQuestionsUrl = "/questions";
    /**
     * {transaction-id} is filled from the registration step; the bare "/registrations" path above
     * carries no token.
     */
    public final static String registrationSubmitUrl = "/registrations/{transaction-id}";
    /**
     * Ends with '/', so the segment appended after it must not start with one.
     */
    public final static String passwordResetUrl = "/password-reset/";
    public final static String newMessageUrl = "/irest/phs/{pin}/communication/message";
    public final static String newSMTPMessageUrl = "/irest/phs/{pin}/advisors/send-email";
    public final static String secureMessagesURL = "/irest/phs/{pin}/communication/messages";
    public final static String secureMessageURL = "/irest/phs/{pin}/communication/messages/{message-id}";
    public final static String getScheduleCallBackDetailsUrl="/irest/phs/{pin}/advisors/callback";
    /**
     * Has a token in the path and one in the query, {advisorRacfid}; both must be replaced.
     */
    public final static String postScheduleCallBackDetailsUrl="/irest/phs/{pin}/advisors/callback?racfId={advisorRacfid}";
    public final static String secureMessageMoveURL = "/irest/phs/{pin}/communication/messages/move";
    public final static String getTouchLogin = "/secure-authentication/login";
    public final static String getEnroll = "/secure-authentication/enroll";

    /**
     * Needs both {pin} and {account-number}, like the pending-transactions path below it.
     */
    public final static String mfTransactionHistory = "/irest/phs/{pin}/mf/plans/{account-number}/transaction-history";
    public final static String mfTransactionPendingTransactions = "/irest/phs/{pin}/mf/plans/{account-number}/pending-transactions";
    public final static String getOfficesUrl = "https://media.finance.example/mobile/Offices.json";

    //contact me url
    public final static String initiateValidationsUrl="/validations/initiate";
    public final static String postCommunicationsAlert="/communications/PIN/{pin}/communication";
    public final static String postCallbackSiebel="/ext-individual-crm-rs-v1/message/siebel";

    /**
     * Holds only the opening tag with its namespace declarations; a body built from it needs a
     * matching closing </LogContactMeResponse> tag.
     */
    public final static String REQ_CALLBACK_BODY_HEADER_TAG = "<LogContactMeResponse xmlns=\"urn:tiaa-cref:schema:isv:update:log-contact-me-response:1:0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:tiaa-cref:schema:isv:update:log-contact-me-response:1:0 log-contact-me-response-1-0.xsd\">";
    public final static String CRM_HEADER_ACCEPT = "Application/vnd.tiaa.individual-crm-rs-v1.0+xml";
    public final static String UPCPrefsUrl = "/upc/party/PIN/{pin}/preferences";
    /**
     * Begins with '?', so it goes straight after UPCPrefsUrl once {pin} is filled; the
     * service-type value here and in the next two paths is written out rather than taken from
     * UPC_SERVICE_TYPE, so changing that constant leaves these unchanged.
     */
    public final static String UPCPrefsQueryParams = "?preferenceCategory=ALL&service-type=MY_TC_MOBILE";
    public final static String UPCUpdateRulesUrl = "/upc/rules/onupdaterules?service-type=MY_TC_MOBILE";
    public final static String UPCPrefCategoryUrl = "/upc/preferencecategories?service-type=MY_TC_MOBILE";
    public final static String getWear = "/irest/phs/{pin}/pducts-mini";
    public final static String globalConfigsURL = "https://www.finance.example/public/ui/android/configs.json";
    public final static String modCSVUrl = "https://www.finance.example/public/ui/android/modexternalization.csv";
    /**
     * Starts with '?' and ends in "filters=", so it follows a base address and the filter text is
     * appended last.
     */
    public final static String advisorServiceUrl = "?pagename=secure_site_snippets&tcs=TCPublic&category=AdvisorMap&filters=";
    public final static String getCSRFTokenUrl = "/private/securetools/mobileupload/sendfiles";
    /**
     * Filled with String.format, taking submitForProcessing and then folderId:
     * format(postUploadFileUrl, "true", "42") gives
     * "/mobileupload/sendfiles?submitForProcessing=true&folderId=42".
     */
    public final static String postUploadFileUrl = "/mobileupload/sendfiles?submitForProcessing=%s&folderId=%s";
    public final static String notificationsURL = "/irest/phs/{pin}/communication/notifications";
    public final static String updateNotificationURL = "/communications";
    public final static String deleteOrUpdateFolderURL = "/fileshare/PIN/{pin}/folders/{folder-id}";
    public final static String getFilesURL = "/fileshare/PIN/{pin}/files";
    public final static String getFoldersURL = "/fileshare/PIN/{pin}/folders";
    public final static String getNotificationsCountURL = "/irest/phs/{pin}/communication/unread/count";
    public final static String getConfigurationDefinition = "/communications/configuration/definition?AbbreviatedName=FILESPART";
    /**
     * Three tokens ({pin}, {doc-id}, {doc-code}) sit beside fixed query values, which are sent
     * unchanged on every request.
     */
    public final static String sharedFileUrl = "/irest/phs/{pin}/statements/{doc-id}?doc-code={doc-code}&version=1&id-type=DRI&business-unit-code=PENSION";
    /**
     * Mixes a {pin} token with two %s slots, tcs first and cid second; String.format leaves {pin}
     * untouched because braces are not format specifiers, so both kinds of filling are needed.
     */
    public final static String getFatwireContent = "/irest/phs/{pin}/content?pagename=secure_site_wrapper&tcs=%s&cid=%s";
    public final static String CS_REF = "c23721";
    public final static String oobContactDetails="/oob-contact-details";
    public final static String postDeleteFilesURL="/fileshare/PIN/{pin}/files/delete";
    /**
     * Its tokens are both in the query, so the path itself needs no substitution.
     */
    public final static String secureMessageAttachmentUrl="/private/securetools/communicationcenter/openAttachment?messageId={message-id}&attachmentId={attachment-id}";
    public static final String TOUCH_ID_ACCEPT = "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd";
    public static final String TOUCH_ID_CONTENT_TYPE = "application/vnd.tiaa.user-security-rs-v1.0+json;profile=user-security-rs-v1.0.xsd";
    public static final String RSA_HEADER_SENDER = "android";
    public static final String RSA_VERSION = "3.3";
    /**
     * Begins with '?', so it can only follow a path with no query yet; after loginUrl, which
     * already has "?version-number=1", it would add a second '?'.
     */
    public static final String versionSuffix = "?version=1.1";

    public static final String accountSequence = "accountSequence";

    /**
     * Ten # marks grouped three, three and four with hyphens; the international pattern below has
     * twelve and no separators.
     */
    public static final String domphonePattern = "###-###-####";
    public static final String intnlphonePattern = "############";
    /**
     * %7C is the percent-encoded '|', so text appended after "planId" or "locationId" is joined to
     * it by that bar once decoded.
     */
    public static final String advisorStateFilter = "planId%7C";
    public static final String advisorZIPFilter = "locationId%7C";
    public static final String external = "external";

}
