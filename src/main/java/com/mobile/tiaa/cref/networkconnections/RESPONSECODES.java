/*
 * Holds string codes returned by an authentication and enrollment service and groups them into
 * category lists that static predicates test with ArrayList.contains. That test uses equals, so it
 * is case-sensitive and returns false for null. One code can sit in several lists; CHALLENGE_OOB,
 * for example, is in BLOCKED_CODES, LOCKED_CODES and RESTRICTED_CODES, so the order in which
 * callers test predicates decides which category wins. The lists are public, mutable ArrayLists,
 * and adding to one changes every predicate that reads it.
 */
package com.mobile.tiaa.cref.networkconnections;

import java.util.ArrayList;
import java.util.Arrays;

public class RESPONSECODES {

	//ESB RESPONSE General - Keys
	public static final String STATUS = "Status";
	/**
	 * Key name, not a status value; it is compared against response fields, never against the
	 * lists below.
	 */
	public static final String TIAA_ESB_RESPONSE = "TIAA-ESB ResponseStatus";
	public static final String USER_ALREADY_EXIST = "USER_ALREADY_EXIST";

	// ESB RESPONSE Codes - services
	public static final String USER_ID_NOT_EXISTS = "USER_ID_NOT_EXISTS";
	public static final String SUCCESS = "SUCCESS";
	public static final String FAILURE = "FAILURE";
	public static final String MDM_ADDRESS_UPDATE_FAILED = "MDM_ADDRESS_UPDATE_FAILED";

    // Define Authentication Status Codes
	// successfully completed
	public static final String RESP_CODE_AUTHENTICATION_COMPLETED = "AUTHENTICATION_COMPLETED";
	public static final String EMAIL_SENT = "EMAIL_SENT";

	// Forced Password Update
	public static final String FORCED_CHANGE_TEMP_PASSWORD = "FORCED_CHANGE_TEMP_PASSWORD";
	public static final String RSA_TRANSACTION_ID_EXPIRED = "RSA_TRANSACTION_ID_EXPIRED";
	public static final String FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED = "FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED";
	public static final String IDENTITY_VERIFICATION_COMPLETED = "IDENTITY_VERIFICATION_COMPLETED";

	// Define Authentication Challenge labels
	public static final String CHALLENGE_QUESTION = "CHALLENGE_QUESTION";
	public static final String CHALLENGE_SSN = "CHALLENGE_SSN";
	public static final String CHALLENGE_SSN_QUESTION = "CHALLENGE_SSN_QUESTION";
	public static final String CHALLENGE_OOB = "CHALLENGE_OOB";
	/**
	 * The constant's name and its value differ; the same value, PHONE_NO_ANSWER, is also written
	 * out as a literal in BLOCKED_CODES, LOCKED_CODES and PHONE_AUTH_FAIL.
	 */
	public static final String NO_ANSWER = "PHONE_NO_ANSWER";

	// Login Challenge Questions Authentication Status
	public static final String AUTHENTICATE_CREDENTIALS = "AUTHENTICATE_CREDENTIALS";
	public static final String INVALID_CREDENTIALS_AUTHENTICATE_CREDENTIAL = "INVALID_CREDENTIALS_AUTHENTICATE_CREDENTIAL";
	public static final String AUTHENTICATE_CHALLENGE_QUESTION = "AUTHENTICATE_CHALLENGE_QUESTION";
	public static final String INVALID_ANSWER_CHALLENGE_QUESTION = "INVALID_ANSWER_CHALLENGE_QUESTION";
	public static final String INCORRECT_IDENTITY_ANSWERS_RETRY = "INCORRECT_IDENTITY_ANSWERS_RETRY";
	public static final String RETRIEVE_CONTACT_DETAILS = "RETRIEVE_CONTACT_DETAILS";
	public static final String RETRIEVE_IDENTITY_QUESTIONS = "RETRIEVE_IDENTITY_QUESTIONS";
	public static final String AUTHENTICATE_PASSWORD = "AUTHENTICATE_PASSWORD";
	public static final String INVALID_PASSWORD_CHALLENGE_PASSWORD = "INVALID_PASSWORD_CHALLENGE_PASSWORD";
	public static final String INVALID_SSN = "INVALID_SSN";
	public static final String INVALID_TELEPHONE_NUMBER = "INVALID_TELEPHONE_NUMBER";
	public static final String INVALID_USERID = "INVALID_USERID";
	public static final String VERIFY_IDENTITY_QUESTIONS = "VERIFY_IDENTITY_QUESTIONS";
	public static final String SSN_MAX_ATTEMPTS_REACHED = "SSN_MAX_ATTEMPTS_REACHED";
	public static final String NO_RECORD_FOUND = "NO_RECORD_FOUND";
	/**
	 * Name and value differ: OTP_SMS holds AUTHENTICATE_OOB_SMS, and OTP_EMAIL holds
	 * AUTHENTICATE_OTP_EMAIL.
	 */
	public static final String OTP_SMS = "AUTHENTICATE_OOB_SMS";
	public static final String OTP_EMAIL = "AUTHENTICATE_OTP_EMAIL";

	// Reset password responses
	public static final String EMAIL_NOT_FOUND = "EMAIL_NOT_FOUND";
	/**
	 * Name and value differ here and for PASSWORD_RESET_FORCED_UPDATE, so match on the value, not
	 * the name.
	 */
	public static final String RESET_PASSWORD_IMPLICIT_FAILURE = "FORGOT_PASSWORD_IMPLICIT_LOGIN_FAILED";
	public static final String RESET_PASSWORD_LDAP_FAILURE = "RESET_PASSWORD_LDAP_FAILURE";
	public static final String PASSWORD_ALREADY_USED = "PASSWORD_ALREADY_USED";
	public static final String PASSWORD_RESET_FORCED_UPDATE = "SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD";

	// Enrollment status
	public static final String ENROLLMENT_NOT_SUPPORTED = "ENROLLMENT_NOT_SUPPORTED";

	// Blocking and Disabling
	public static final ArrayList<String> BLOCKED_CODES = new ArrayList<String>(Arrays.asList("DENY_LOGIN",
			"OOB_LOCKED_CALL_NCC", "FORGOT_ANSWER_NOT_SUPPORTED", "FORGOT_PASSWORD_NOT_SUPPORTED",
			"ADVISOR_NO_MASTER_DENY_LOGIN", "ADVISOR_REVOKED_DENY_LOGIN", "ADVISOR_NO_CLIENTS",
			"CHALLENGE_QUESTION_LOCKED_CHALLENGE_OOB",RETRIEVE_CONTACT_DETAILS,"RETRIEVE_CONTACT_DETAILS_FAILED",
			CHALLENGE_OOB,OTP_EMAIL,OTP_SMS,"INVALID_OOB_TOKEN_CHALLENGE_OOB","GET_OOB_AUTH_STATUS",
			"PHONE_TECHINCAL_PROBLEM_CHALLENGE_OOB",
			"PHONE_NUMBER_INVALID","PHONE_NUMBER_BUSY","PHONE_NO_ANSWER","PHONE_DISCONNECTED","PHONE_CODE_NOT_ENTERED",
			"SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD_USERID_NUMRIC", "CHECK_USER_ID",OTP_EMAIL,
			"OTP_AUTHENTICATION_SUCCESS_VALIDATE_USERID", "DENY_ENROLLMENT",
			"USERID_NOT_AVAILABLE_ENTER_DIFFERENT_USERID", "AVAILABLE_RETRIEVE_IMAGES", "BROWSE_IMAGES",
			"BROWSE_CATEGORY", "ENROLL_USER","ENROLLMENT_COMPLETED" ,"RETRIEVE_IMAGES", "OTP_SUCCESSFULLY_AUTHENTICATED_RETRIEVE_IMAGES",
            "DENY_ENROLLMENT", CHALLENGE_SSN,CHALLENGE_SSN_QUESTION,FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED,
			"INVALID_CUSTOMER_NUMBER", "USER_RETRIEVED_UPDATE_USER", "UPDATE_PROFILE_SUCCESS", "UPDATE_PROFILE_FAILED", EMAIL_NOT_FOUND, EMAIL_SENT,
			"CHALLENGE_QUESTION_LOCKED_CHALLENGE_OOB", "RETRIEVE_IMAGE_PHONE_FAILED",
			"RETRIEVE_CHALLENGE_FAILED", "COHERENCE_KEY_NOT_FOUND"));

	/**
	 * True when code is in either BLOCKED_CODES or LOCKED_CODES. LOCKED_CODES is declared below,
	 * but every static field is set when the class loads, before any call can reach this method.
	 * ACCOUNT_DISABLED is only in LOCKED_CODES and DENY_LOGIN only in BLOCKED_CODES, yet both
	 * return true.
	 */
	public static boolean IsBlockedOrLocked(String code) {
		boolean retVal = false;
		if (BLOCKED_CODES.contains(code) || LOCKED_CODES.contains(code))
			retVal = true;
		return retVal;
	}

	/**
	 * Shares entries such as CHALLENGE_OOB and PHONE_NUMBER_BUSY with BLOCKED_CODES.
	 * isAccoutLocked reads only this list, so ACCOUNT_DISABLED counts as locked while DENY_LOGIN
	 * does not.
	 */
	public static final ArrayList<String> LOCKED_CODES = new ArrayList<String>(Arrays.asList("ALL_METHODS_LOCKED_CALL_NCC",
			FORCED_CHANGE_TEMP_PASSWORD, "ACCOUNT_DISABLED", "INVALID_PASSWORD_LOCKED",
			RETRIEVE_CONTACT_DETAILS, CHALLENGE_OOB, "PHONE_TECHINCAL_PROBLEM_CHALLENGE_OOB",
			"PHONE_NUMBER_BUSY","PHONE_NO_ANSWER", OTP_EMAIL,
			"ENROLLMENT_COMPLETED", CHALLENGE_SSN,CHALLENGE_SSN_QUESTION,FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED, "UPDATE_PROFILE_SUCCESS"));

	/**
	 * USER_DECEASED_DENY_LOGIN appears in no other list in this class, so isHighRisk is the only
	 * predicate that returns true for it.
	 */
	public static final ArrayList<String> HIGH_RISK_CODES = new ArrayList<String>(Arrays.asList(
			"CHALLENGE_QUESTION_LOCKED_CHALLENGE_OOB", "SSN_MAX_ATTEMPTS_REACHED",
			"RETRIEVE_CONTACT_DETAILS", "OOB_LOCKED_CALL_NCC", "USER_DECEASED_DENY_LOGIN"));

	/**
	 * MANDATORY_FIELDS_MISSING is also in UNABLE_TO_VERIFY_CODES, so that one code satisfies
	 * invalidOTP and that list at once.
	 */
	public static final ArrayList<String> OTP_FAIL_AUTH_CODES = new ArrayList<String>(Arrays.asList(INVALID_SSN,
			INVALID_ANSWER_CHALLENGE_QUESTION,"INVALID_OOB_TOKEN_CHALLENGE_OOB" ,"INVALID_OTP_LENGTH", "INVALIDATED_OTP_CODE",
			"MANDATORY_FIELDS_MISSING", "INVALIDATED_OOB_SMS_TOKEN"));

    /**
     * All six entries also appear in BLOCKED_CODES, so a true result from didPhoneAuthFailed
     * implies a true result from isBlocked for the same code.
     */
    public static final ArrayList<String> PHONE_AUTH_FAIL = new ArrayList<String>(Arrays.asList("PHONE_TECHINCAL_PROBLEM_CHALLENGE_OOB",
            "PHONE_NUMBER_INVALID", "PHONE_NUMBER_BUSY", "PHONE_NO_ANSWER", "PHONE_DISCONNECTED", "PHONE_CODE_NOT_ENTERED"));

    public static boolean didPhoneAuthFailed(String code) {
        return PHONE_AUTH_FAIL.contains(code);
    }

    public static boolean invalidOTP(String code){
        return OTP_FAIL_AUTH_CODES.contains(code);
    }

    //Identity verification error messages
	public static final ArrayList<String> VERIFY_UNAVAILABLE_CODES = new ArrayList<String>(Arrays.asList(
            "INCOMPLETE_IDENTITY_PROFILE_CALL_NCC",
            "SMSERVERSESSIONID_NOT_FOUND",
            "INCOMPLETE_IDENTITY_PROFILE_CALL_NCC",
            "IDENTITY_QUESTIONS_UNAVAILABLE",
            "IDENTITY_VERIFICATION_SERVICE_TIMEOUT",
            "IDENTITY_VERIFICATION_SERVICE_ERROR",
            "IDENTITY_VERIFICATION_ATTEMPTS_EXCEEDED",
            "IDENTITY_VERIFICATION_FAILURE_CALL_NCC",
			"IDENTITY_VERIFICATION_SERVICE_ERROR_CALL_NCC"));
	/**
	 * IDENTITY_VERIFICATION_SERVICE_TIMEOUT and IDENTITY_VERIFICATION_SERVICE_ERROR_CALL_NCC are
	 * in both this list and VERIFY_UNAVAILABLE_CODES, so they fall under whichever list the caller
	 * checks first.
	 */
	public static final ArrayList<String> UNABLE_TO_VERIFY_CODES = new ArrayList<String>(Arrays.asList(
            "MANDATORY_FIELDS_MISSING",
            "INCORRECT_IDENTITY_ANSWERS_RETRY_EXCEEDED",
            "IDENTITY_VERIFICATION_SERVICE_TIMEOUT",
            "IDENTITY_VERIFICATION_SERVICE_UNAVAILABLE",
            "IDENTITY_VERIFICATION_SERVICE_ERROR_CALL_NCC"));

    /**
     * The first entry matches the value of RESP_CODE_AUTHENTICATION_COMPLETED, and each
     * FORCED_UPDATE_* code also counts as complete for isAuthComplete.
     */
    public static final ArrayList<String> AUTH_COMPLETE_CODES = new ArrayList<String>(Arrays.asList(
            "AUTHENTICATION_COMPLETED",
            "FORCED_UPDATE_CHALLENGE_QUESTION",
            "FORCED_UPDATE_PASSWORD_USERID_NUMERIC",
            "FORCED_UPDATE_CONTACT_DETAILS",
            "FORCED_UPDATE_OOB",
            "FORCED_UPDATE_CHALLENGE_QUESTION_OOB",
            "FORCED_UPDATE_PASSWORD"));

    /**
     * Reads RESTRICTED_CODES, which is declared further down and is already populated once the
     * class has loaded.
     */
    public static boolean isAccountRestricted(String code) {
        return RESTRICTED_CODES.contains(code);
    }

    /**
     * Checks LOCKED_CODES alone, unlike IsBlockedOrLocked, which also accepts blocked codes.
     */
    public static boolean isAccoutLocked(String code) {
        return LOCKED_CODES.contains(code);
    }

    public static boolean isAuthComplete(String code) {
        return AUTH_COMPLETE_CODES.contains(code);
    }

	/**
	 * Adds FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED to the AUTH_COMPLETE_CODES test. Only that
	 * added comparison ignores case, so "forgot_password_implicit_login_completed" returns true
	 * while "authentication_completed" returns false. A null code fails both tests and returns
	 * false.
	 */
	public static boolean isAuthFromPasswordResetComplete(final String code) {
		if (AUTH_COMPLETE_CODES.contains(code) || FORGOT_PASSWORD_IMPLICIT_LOGIN_COMPLETED.equalsIgnoreCase(code)) return true;
		else return false;
	}

    public static boolean isBlocked(String code) {
        return BLOCKED_CODES.contains(code);
    }

    /**
     * Reads ENROLLMENT_NOT_SUPPORTED_CODES, which holds more than the single
     * ENROLLMENT_NOT_SUPPORTED constant.
     */
    public static boolean isEnrollmentNotSupported(String code) {
        return ENROLLMENT_NOT_SUPPORTED_CODES.contains(code);
    }

    public static boolean isHighRisk(String code) {
		return HIGH_RISK_CODES.contains(code);
    }


    /**
     * Largely matches BLOCKED_CODES but also holds DENY_CHANGEPASSWORD,
     * USERID_AVAILABLE_RETRIEVE_IMAGES, SSN_MAX_ATTEMPTS_REACHED and ENROLLMENT_NOT_SUPPORTED,
     * none of which BLOCKED_CODES contains. isBlocked and isAccountRestricted can therefore
     * disagree on these.
     */
    public static final ArrayList<String> RESTRICTED_CODES = new ArrayList<String>(Arrays.asList("OOB_LOCKED_CALL_NCC",
			"FORGOT_ANSWER_NOT_SUPPORTED", "FORGOT_PASSWORD_NOT_SUPPORTED",	"ADVISOR_NO_MASTER_DENY_LOGIN",
			"ADVISOR_REVOKED_DENY_LOGIN",	"ADVISOR_NO_CLIENTS",	"RETRIEVE_CONTACT_DETAILS_FAILED",
			OTP_EMAIL,	OTP_SMS,	"INVALID_OOB_TOKEN_CHALLENGE_OOB",	"GET_OOB_AUTH_STATUS",	"PHONE_NUMBER_INVALID",
			"PHONE_DISCONNECTED",	"PHONE_CODE_NOT_ENTERED",	"SUCCESSFULLY_AUTHENTICATED_FORCED_UPDATE_PASSWORD_USERID_NUMRIC",	"CHECK_USER_ID",
			"OTP_AUTHENTICATION_SUCCESS_VALIDATE_USERID",	"DENY_CHANGEPASSWORD",	"USERID_NOT_AVAILABLE_ENTER_DIFFERENT_USERID",
			"USERID_AVAILABLE_RETRIEVE_IMAGES",	"BROWSE_IMAGES",	"BROWSE_CATEGORY",	"ENROLL_USER",
			"RETRIEVE_IMAGES",	"OTP_SUCCESSFULLY_AUTHENTICATED_RETRIEVE_IMAGES",
			"DENY_ENROLLMENT",	"INVALID_CUSTOMER_NUMBER",	"USER_RETRIEVED_UPDATE_USER",
			"UPDATE_PROFILE_FAILED",	EMAIL_NOT_FOUND,	EMAIL_SENT,
			"CHALLENGE_QUESTION_LOCKED_CHALLENGE_OOB",	"RETRIEVE_IMAGE_PHONE_FAILED",
			"RETRIEVE_CHALLENGE_FAILED",	SSN_MAX_ATTEMPTS_REACHED, ENROLLMENT_NOT_SUPPORTED));

    /**
     * ENROLLMENT_NOT_SUPPORTED and DENY_ENROLLMENT are also in RESTRICTED_CODES, and
     * DENY_ENROLLMENT is in BLOCKED_CODES too. Those codes therefore satisfy isAccountRestricted
     * as well as isEnrollmentNotSupported.
     */
    public static final ArrayList<String> ENROLLMENT_NOT_SUPPORTED_CODES = new ArrayList<String>(Arrays.asList(
            ENROLLMENT_NOT_SUPPORTED,"DENY_ENROLLMENT",
            "EMAILID_REQUIRED_FOR_MEDIUM_OR_HIGH_RISK_USER",
            "PROSPECT_EXISTS_LDAP", "SECURE_PARTICIPANT_REDIRECT_ENROLL",
            "EMAILID_OR_PHONE_REQUIRED_FOR_MEDIUM_OR_HIGH_RISK_USER"));

}
