/*
 * Turns each app request event into one request through the connection manager, or into none.
 * sendRequest switches on the event's request ID and hands the event to one private builder. The
 * builder reads its inputs from the event's request-parameter map or service contract, joins a
 * base address from the shared data-handler singleton's environment to a path template, and takes
 * headers and most bodies from that singleton. Each builder sends the finished NWData, stores the
 * response on the event with setNWData and returns it, but sendRequest drops those return values,
 * so callers must read the outcome from the event. Some builders return null without sending when
 * they cannot form a body or the contract has another type, which leaves the event's earlier
 * NWData in place. Most paths go through injectPinInPath, account, message, folder and plan IDs
 * are filled in with String.replace, and the login, challenge and polling steps take their path
 * from a NEXT_URL parameter supplied by the caller.
 */
package com.mobile.tiaa.cref.business;

import android.telephony.PhoneNumberUtils;

import com.syvitec.mobilesdk.XfaMobileSdk;
import com.mobile.tiaa.cref.business.REQUEST.REQ_ID;
import com.mobile.tiaa.cref.business.REQUEST.REQ_PARAM;
import com.mobile.tiaa.cref.io.ConnectionManager;
import com.mobile.tiaa.cref.io.HttpsConnectionManager;
import com.mobile.tiaa.cref.io.HttpsConnectionManager.CONNECTION_TYPE;
import com.mobile.tiaa.cref.io.MockConnectionManager;
import com.mobile.tiaa.cref.io.NWData;
import com.mobile.tiaa.cref.model.AdvisorsScheduleCallbackDetails;
import com.mobile.tiaa.cref.model.Communications;
import com.mobile.tiaa.cref.model.CreateAlert;
import com.mobile.tiaa.cref.model.Credential;
import com.mobile.tiaa.cref.model.FatwireResponse;
import com.mobile.tiaa.cref.model.FundAllNavData;
import com.mobile.tiaa.cref.model.FundBenchmark;
import com.mobile.tiaa.cref.model.FundProfile;
import com.mobile.tiaa.cref.model.InsightNewsDetail;
import com.mobile.tiaa.cref.model.InsightNewsHolder;
import com.mobile.tiaa.cref.model.MFAccount;
import com.mobile.tiaa.cref.model.MailMessageContract;
import com.mobile.tiaa.cref.model.MorningStar;
import com.mobile.tiaa.cref.model.MoveTo;
import com.mobile.tiaa.cref.model.MutualFundPendingTransactions;
import com.mobile.tiaa.cref.model.Notification;
import com.mobile.tiaa.cref.model.NotificationUpdateHelper;
import com.mobile.tiaa.cref.model.OnUpdateRulesContract;
import com.mobile.tiaa.cref.model.PhoneContact;
import com.mobile.tiaa.cref.model.PhoneContact.PHONE_TYPE;
import com.mobile.tiaa.cref.model.QuestionSet;
import com.mobile.tiaa.cref.model.RHSPPlan;
import com.mobile.tiaa.cref.model.RegistrationAccessContract;
import com.mobile.tiaa.cref.model.RegistrationInitiateContract;
import com.mobile.tiaa.cref.model.RegistrationSubmitDetailsContract;
import com.mobile.tiaa.cref.model.RegistrationUserIdStatusContract;
import com.mobile.tiaa.cref.model.RequestCallbackContract;
import com.mobile.tiaa.cref.model.Risk;
import com.mobile.tiaa.cref.model.SharedFileUpdateHelper;
import com.mobile.tiaa.cref.model.SharedFolderUpdateHelper;
import com.mobile.tiaa.cref.model.TIAAFund;
import com.mobile.tiaa.cref.model.TokenContract;
import com.mobile.tiaa.cref.model.UPCContract;
import com.mobile.tiaa.cref.model.UploadFileContract;
import com.mobile.tiaa.cref.model.WorldMarkets;
import com.mobile.tiaa.cref.utils.Logger;
import com.mobile.tiaa.cref.utils.NullChecker;
import com.mobile.tiaa.cref.utils.Utils;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state apart from the connection manager, so one instance can serve many
 * events in turn. Every builder reads the singleton's environment again on each call instead of
 * caching it, so a change of environment there affects the next request but not the transport
 * already chosen.
 */
public class TiaaCrefManager {
	public static boolean DEBUG;
	/**
	 * Set once by the constructor and used by every builder. The dummy-data flag is read only at
	 * that moment, so changing it later has no effect on an existing instance, and a new instance
	 * must be created to switch between the mock and the HTTPS transport.
	 */
	private ConnectionManager mConnectionManager;

	public TiaaCrefManager() {
		super();
		// The global configs are read here, so they must already be loaded when the instance is
		// built if mock data is wanted; while they are still null the HTTPS manager is chosen.
		mConnectionManager = getConnectionManager();
	}

	/**
	 * Form-encodes the value as UTF-8, then turns the '+' that URLEncoder writes for a space into
	 * %20. A literal plus in the input has already become %2B, so only spaces are affected.
	 * Example: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc". String.valueOf turns a null into
	 * the text null, so a missing value is sent as those four letters instead of throwing.
	 */
	private static String encodeQueryValue(String value) throws IOException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}

	private ConnectionManager getConnectionManager() {
		// Both checks are needed because with null configs the second call would throw. A missing
		// configuration therefore falls through to the HTTPS manager, and only a loaded
		// configuration that asks for dummy data selects the mock.
		if ((TiaaCrefDataHandler.getInstance().getGlobalConfigs() != null)
				&& TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.isUseDummyData()) {
			return new MockConnectionManager();
		}
		return new HttpsConnectionManager();
	}

	/**
	 * Reads the communication definition for a fixed abbreviated name from the party-communication
	 * base. It is a GET but uses the POST-style header builder, with the party-communication media
	 * type passed as the Accept value.
	 */
	private NWData getCommAlertKey(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/communications/configuration/definition?AbbreviatedName=FILESPART"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		// The response is stored on the event before it is returned, and every other builder does
		// the same; since the dispatcher ignores return values, the event is the only place a
		// caller sees the result.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Reads a fixed configuration file and sends null headers. It never touches getGlobalConfigs,
	 * so unlike the environment-based builders it does not depend on the environment having been
	 * loaded.
	 */
	private NWData getConfigs(TiaaCrefEvent iTiaaCrefEvent) throws IOException {

		NWData nwData = new NWData(
				"https://www.company.example/public/ui/android/configs.json",
				null, "", null, iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Fixed media address sent with the common headers. The environment is not consulted, so the
	 * same file is fetched whichever environment is active.
	 */
	private NWData getOffices(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(
				"https://media.company.example/mobile/Offices.json", null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Downloads a fixed CSV file with no headers; turning the text into data is left to whatever
	 * reads the event's NWData afterwards.
	 */
	private NWData getExploreFunds(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {

		NWData nwData = new NWData(
				"https://www.company.example/public/ui/android/modexternalization.csv",
				null, "", null, iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Builds a filter of the form kind%7Cvalue, where %7C is the percent-encoded '|' character,
	 * and picks locationId or planId from a boolean flag. Both GET_FIND_MY_ADVISORS and
	 * GET_FIND_LOCATION are dispatched here, so both produce the same request shape.
	 */
	private NWData getFindMyAdvisors(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {

		NWData nwData = null;

		// The flag must be present. A missing entry makes the Boolean cast yield null, and
		// unboxing it then throws NullPointerException before any URL is built.
		boolean isZipCodesearch = ((Boolean) iTiaaCrefEvent
				.getRequestParams(REQ_PARAM.ADVISOR_ZIP_OR_STATE)).booleanValue();
		String src = (String) iTiaaCrefEvent
				.getRequestParams(REQ_PARAM.ADVISOR_ZIP_OR_STATE_VALUE);
		String newString;
		// Example: flag true with value 12345 gives filters=locationId%7C12345, and flag false
		// with value P1 gives filters=planId%7CP1. The value is appended without encoding, so it
		// has to be URL-safe already.
		if (isZipCodesearch) {
			newString = "locationId%7C" + src;
		} else {
			newString = "planId%7C" + src;
		}
		nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getFindAdvisorService()
						+ "?pagename=secure_site_snippets&tcs=TCPublic&category=AdvisorMap&filters="
						+ newString, null, "", TiaaCrefDataHandler
						.getInstance().getFWHeaders(),
				iTiaaCrefEvent.getContext());

		// Sent as GET_FW together with the FW header set taken from the singleton; the ATM search
		// below uses the same pairing.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET_FW);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Latitude and longitude are cast to String and spliced into the query without encoding, so a
	 * missing coordinate shows up as the text null. Every address field in the query is left
	 * empty, so the search rests on the two coordinates alone.
	 */
	private NWData getFindATM(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = null;
		String latitude = (String) iTiaaCrefEvent
				.getRequestParams(REQ_PARAM.LAT);
		String longitude = (String) iTiaaCrefEvent
				.getRequestParams(REQ_PARAM.LNG);
		nwData = new NWData(
				"https://m.company.example/public/atm/LocatorSearchAPI.asmx/FindLocations?UserName=YOUR_ATM_USERNAME&Password=YOUR_ATM_PASSWORD&AddressLine=&City=&State=&PostalCode="
						+ "&Country=&Latitude="
						+ latitude
						+ "&Longitude="
						+ longitude + "&Type=1&Offset=", null, "",
				TiaaCrefDataHandler.getInstance().getFWHeaders(),
				iTiaaCrefEvent.getContext());

		// Same GET_FW type and FW headers as the advisor search, so both go through the same
		// handling in the connection manager.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET_FW);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Sends a contact form entirely as a query string in a POST with an empty body. Every
	 * user-typed field goes through encodeQueryValue, while the fixed literals below are inserted
	 * as they are.
	 */
	private NWData postSendMessage(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// First name, last name, email and state may each be missing. encodeQueryValue then sends
		// the text null for that field instead of failing.
		String firstName = (String) requestParameters
				.get(REQ_PARAM.CONTACT_US_FIRST_NAME);
		String lastName = (String) requestParameters
				.get(REQ_PARAM.CONTACT_US_LAST_NAME);
		String emailAddress = (String) requestParameters
				.get(REQ_PARAM.CONTACT_US_EMAIL);
		String state = (String) requestParameters
				.get(REQ_PARAM.CONTACT_US_STATE);
		// These four literals fill fixed slots. By the argument order of the format call below,
		// the plantID and accountNumber values land in addressLine1 and city, and country and
		// zipCode go into their own query fields.
		String plantID = "Android";
		String accountNumber = "Android";
		String zipCode = "28262";
		String country = "226";
		// The message entry must be present, because trim is called on it directly and a null
		// would throw NullPointerException. Whitespace at both ends is removed before the fixed
		// prefix is added in front.
		String message = "From an Android user: "
				+ ((String) requestParameters
						.get(REQ_PARAM.CONTACT_US_MESSAGE)).trim();
		// String.valueOf accepts any object here, so a non-String product or service is sent in
		// its toString form, and a missing one is sent as null.
		String product = String.valueOf(requestParameters
				.get(REQ_PARAM.CONTACT_US_PRODUCT));
		String service = String.valueOf(requestParameters
				.get(REQ_PARAM.CONTACT_US_SERVICE));
		// The eleven %s slots are filled strictly by position: product, service, message, first
		// name, last name, plantID, accountNumber, state, country, zip code and email. Adding,
		// dropping or reordering a field means changing the template and the argument list
		// together, or values shift into the wrong query fields.
		String url = String
				.format("https://www3.company.example/contact/contact.php?product="
						+ "%s&service=%s"
						+ "&emailMesg=%s&participantRadio=No&contactFirstName=%s"
						+ "&contactLastName=%s&addressLine1=%s&addressLine2="
						+ "&city=%s&state=%s&province=&country=%s&zipCode=%s"
						+ "&homeNumberac=&homeNumberex=&homeNumbernu="
						+ "&businessNumberac=&businessNumberex=&businessNumbernu="
						+ "&businessExtension=&alternateNumberac=&alternateNumberex="
						+ "&alternateNumbernu=&bestTimeToCall=0&emailAddress=%s"
						+ "&preferredMethodOfContact=", encodeQueryValue(product),
						encodeQueryValue(service), encodeQueryValue(message),
						encodeQueryValue(firstName), encodeQueryValue(lastName),
						plantID, accountNumber, encodeQueryValue(state), country,
						zipCode, encodeQueryValue(emailAddress));

		// The user's text is form-encoded above, so '&' and '#' cannot break the query.
		url = url.replaceAll(" ", "%20");

		// Uses the dedicated send-message header set rather than the common headers used by most
		// other builders.
		NWData nwData = new NWData(url, null, "",
				TiaaCrefDataHandler.getInstance().getSendMessageHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Fills five query slots in order: first name, last name, state (always empty), phone number
	 * and best time. The names are form-encoded; otherwise only spaces are encoded afterwards.
	 */
	private NWData postScheduleCall(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParams = iTiaaCrefEvent.getRequestParams();
		String firstName = (String) requestParams
				.get(REQ_PARAM.CONTACT_US_FIRST_NAME);
		String lastName = (String) requestParams
				.get(REQ_PARAM.CONTACT_US_LAST_NAME);
		String state = (String) "";
		// Phone number and best time are inserted without form-encoding, so the only escaping they
		// receive is the space replacement after formatting.
		String phoneNumber = (String) requestParams
				.get(REQ_PARAM.CONTACT_US_PHONE_NUMBER);
		String bestTime = (String) requestParams
				.get(REQ_PARAM.CONTACT_US_BEST_TIME);
		String url = String
				.format("https://www.company.example/ucm/idcplg?IdcService="
						+ "FH_HANDLE_FORM&siteId=tcpub&FORM_ID=consolidation_contact&prefix="
						+ "&firstName=%s&lastName=%s&state=%s&phoneNo=%s&altPhoneNo="
						+ "&bestTime=%s&participantEmail=&subjectLine="
						+ "Consolidation web contact request&emailAddressTo="
						+ "solutions-team@company.example&thanksURL="
						+ "https://www3.company.example/secure/consolidation/consolidation_form_thx.html"
						+ "&doMail=true&doTabFile=false&del=contactme&tab=false",
						encodeQueryValue(firstName), encodeQueryValue(lastName), state, phoneNumber, bestTime);
		// Runs on the whole formatted URL, so it also encodes the spaces inside the template's
		// fixed subjectLine text, not only those in the raw phone and time values. Example: a best
		// time of "9 am" is sent as 9%20am.
		url = url.replaceAll(" ", "%20");
		NWData nwData = new NWData(url, null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());
		// Sent as POST with the whole form in the query string and an empty body, using the common
		// headers.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Reads contact details for the current PIN. Unlike most iRest reads here it adds no version
	 * query, so the URL ends at contact-details.
	 */
	private NWData getContactDetails(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath(
								"/irest/phs/{pin}/contact-details")
				+ "", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Wearable variant of the products summary. Its base address, PIN and bearer token all come
	 * from values Utils has stored for the given context, not from the singleton's environment.
	 * Utils.getPinWear feeds both the two-argument injectPinInPath and the header builder, so the
	 * path and the header carry the same PIN, and the token is sent with the prefix "Bearer ".
	 */
	private NWData getMiniProducts(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {

		NWData nwData = new NWData(
				Utils.getLastEnvironment(iTiaaCrefEvent.getContext())
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/wearable/irest/phs/{pin}/pducts-mini",
										Utils.getPinWear(iTiaaCrefEvent
												.getContext())),
				null,
				"",
				TiaaCrefDataHandler.getInstance().getMiniProductsHeader(
						"Bearer "
								+ Utils.getToken(iTiaaCrefEvent.getContext()),
						Utils.getPinWear(iTiaaCrefEvent.getContext())),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Retirement summary read at /ret with version 1.1 and the common headers. Many of the reads
	 * that follow share this shape and differ only in the path segment after the PIN.
	 */
	private NWData getRET(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/ret")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Lists contract sub-plans under /ret/splans with the same version query and common headers as
	 * the summary read.
	 */
	private NWData getAllContracts(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getiRest()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/irest/phs/{pin}/ret/splans")
						+ "?version=1.1", null, "", TiaaCrefDataHandler
						.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * External accounts read, built the same way as the retirement summary but under /external.
	 */
	private NWData getOther(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/external")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Trust accounts read under /trust, same shape as the other plain iRest reads.
	 */
	private NWData getTrust(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/trust")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Mutual fund summary under /mf. The history and pending builders below extend this path with
	 * an account number.
	 */
	private NWData getMF(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/mf")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The service contract must be an MFAccount. Its account number fills {account-number} after
	 * injectPinInPath and must be non-null, because String.replace throws NullPointerException for
	 * a null replacement. Example: account A1 gives
	 * .../mf/plans/A1/transaction-history?version=1.1.
	 */
	private NWData getMFHistory(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		MFAccount mfAccount = (MFAccount) iTiaaCrefEvent
				.getServiceContract();
		String urlSuffix = "/irest/phs/{pin}/mf/plans/{account-number}/transaction-history";
		urlSuffix = TiaaCrefDataHandler.getInstance().injectPinInPath(urlSuffix)
				.replace("{account-number}", mfAccount.getAccountNumber());
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ urlSuffix
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Same shape as the mutual fund history, but the contract must be a
	 * MutualFundPendingTransactions and the path ends in pending-transactions.
	 */
	private NWData getMFPending(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		MutualFundPendingTransactions mfPending = (MutualFundPendingTransactions) iTiaaCrefEvent
				.getServiceContract();
		String urlSuffix = "/irest/phs/{pin}/mf/plans/{account-number}/pending-transactions";
		urlSuffix = TiaaCrefDataHandler.getInstance().injectPinInPath(urlSuffix)
				.replace("{account-number}", mfPending.getAccountNumber());
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ urlSuffix
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Pending transactions across retirement products, keyed only by PIN with no account segment.
	 */
	private NWData getRETPending(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/pending-transactions")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The PIN is injected into a local first and the result is then joined to the base, which
	 * yields the same URL shape as the inline form used by the other reads.
	 */
	private NWData getRHSPPending(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		String urlSuffix = "/irest/phs/{pin}/rhsp/pending-transactions";
		urlSuffix = TiaaCrefDataHandler.getInstance().injectPinInPath(urlSuffix);
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ urlSuffix
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Transaction history across all products for the PIN, with the usual version query.
	 */
	private NWData getRETAllHistory(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/transaction-history")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Banking summary under /banking, same shape as the other plain iRest reads.
	 */
	private NWData getBank(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/banking")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Life insurance read under the extra-products path segment li.
	 */
	private NWData getLifeInsurance(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/pducts-extra/li")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Annuity list under the extra-products path segment ia. The contract-level read below appends
	 * a contract number to this same path.
	 */
	private NWData getInsuranceAnnuity(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/irest/phs/{pin}/pducts-extra/ia")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * With no parameter map the contract number stays empty, giving a path ending in /ia/ before
	 * ?version=1.1. When a map is present, IA_CONTRACT_NUM must be in it, because a null from get
	 * would make the replace call throw NullPointerException.
	 */
	private NWData getInsuranceAnnuityContract(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String accountNumber = "";
		if (requestParameters != null) {
			accountNumber = (String) requestParameters
					.get(REQ_PARAM.IA_CONTRACT_NUM);
		}
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getiRest()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/irest/phs/{pin}/pducts-extra/ia/{contract-number}")
								.replace("{contract-number}", accountNumber)
						+ "?version=1.1", null, "", TiaaCrefDataHandler
						.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Extra-products read for the segment ata, same shape as the life insurance and annuity reads.
	 */
	private NWData getATA(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/pducts-extra/ata")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Summary read under /rhsp. getRHSPPlan further down reads a single plan and contract below
	 * this same path.
	 */
	private NWData getRHSP(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/rhsp")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Brokerage summary under /brokerage with the common headers and the version query.
	 */
	private NWData getBrokerage(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/irest/phs/{pin}/brokerage")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Balances come from a path outside /irest but on the iRest base. It uses the UPC header set
	 * instead of the common one and no version query, and here the PIN sits at the end of the
	 * path.
	 */
	private NWData getBrokerageBalance(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/brokerageio-details-and-trades/balances/{pin}"),
				null, "", TiaaCrefDataHandler.getInstance()
						.getCommonUPCHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);

		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Full products read under /pducts. The mini variants above return a smaller summary from a
	 * related path.
	 */
	private NWData getPducts(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/irest/phs/{pin}/pducts")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/* Posts the process-token request, for Touch ID or for the wearable */
	private NWData getToken(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		// Token processing goes to the private user-security base, not to iRest, and uses the RSA
		// JSON header set that includes the user.
		String tokenUrl = TiaaCrefDataHandler.getInstance().getGlobalConfigs()
				.getEnvironment().getUserSecurityPrivate();
		tokenUrl += "/secure-authentication/process-token";

		NWData nwData = null;
		Hashtable headers = TiaaCrefDataHandler.getInstance()
				.getRSAHeadersJSONWithUser();
		nwData = new NWData(tokenUrl, null, "", headers,
				iTiaaCrefEvent.getContext());

		JSONObject obj = new JSONObject();
		// Only PROCESS_TOKEN takes this branch, and its body also carries the PIN, the
		// relationship ID and the device ID. GET_TOKEN, which the dispatcher also routes here,
		// falls to the else branch and sends only its activity type plus the optional SMToken.
		if (iTiaaCrefEvent.getRequestID() == REQ_ID.PROCESS_TOKEN) {
			obj.put("ActivityType", "TouchID");
			obj.put("CustomerNumber", TiaaCrefDataHandler.getInstance().getPin());
			// SMToken is added only when the contract is a TokenContract, and instanceof is
			// already false for null, so a missing contract just leaves the key out. If
			// getSMCookie returns null, org.json's put removes the key, so it is left out then
			// too.
			if ((iTiaaCrefEvent.getServiceContract() != null)
					&& (iTiaaCrefEvent.getServiceContract() instanceof TokenContract)) {
				String smCookie = ((TokenContract) iTiaaCrefEvent
						.getServiceContract()).getSMCookie();
				obj.put("SMToken", smCookie);
			}
			obj.put("RelationshipId",
					Utils.getRelationshipID(iTiaaCrefEvent.getContext()));
			obj.put("DeviceId", TiaaCrefDataHandler.getInstance().getDeviceID(
					iTiaaCrefEvent.getContext()));
		} else {
			obj.put("ActivityType", "Wearable");
			if ((iTiaaCrefEvent.getServiceContract() != null)
					&& (iTiaaCrefEvent.getServiceContract() instanceof TokenContract)) {
				String smCookie = ((TokenContract) iTiaaCrefEvent
						.getServiceContract()).getSMCookie();
				obj.put("SMToken", smCookie);
			}
		}
		// The JSON replaces the empty string given to the NWData constructor; without this line
		// the POST would go out with no body.
		nwData.setData(obj.toString());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The only iRest path in this class built without injectPinInPath. It has no {pin}
	 * placeholder, so its URL does not depend on the PIN held by the singleton.
	 */
	private NWData getPin(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ "/irest/phs/pi" + "?version=1.1", null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Message list read for the PIN. The single-message read below adds a message ID and an
	 * optional draft query to this path.
	 */
	private NWData getSecureMessages(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/irest/phs/{pin}/communication/messages")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Folder list from the party-communication base, sent as GET with the common headers plus the
	 * party-communication media type as Accept.
	 */
	private NWData getSharedFolders(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/folders"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData getSecureMessage(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// Both parameters are optional: with no MESSAGE_ID the ID is empty, and MESSAGE_DRAFT
		// defaults to false. When MESSAGE_DRAFT is present it must hold a Boolean, since it is
		// cast and unboxed directly.
		String messageID = "";
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.MESSAGE_ID)) {
			messageID = (String) requestParameters.get(REQ_PARAM.MESSAGE_ID);
		}
		boolean isDraft = false;
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.MESSAGE_DRAFT)) {
			isDraft = ((Boolean) requestParameters.get(REQ_PARAM.MESSAGE_DRAFT))
					.booleanValue();
		}

		// The draft query is appended before injectPinInPath runs, and the message ID is replaced
		// after it. For ID M1 with draft true the path ends /messages/M1?type=draft; with no ID it
		// ends /messages/. Unlike the list read, no version query is added.
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getiRest()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/irest/phs/{pin}/communication/messages/{message-id}"
												+ (isDraft ? "?type=draft" : ""))
								.replace("{message-id}", messageID), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData getNotifications(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		// Notification list under the communication path, with the usual version query and common
		// headers.
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath(
								"/irest/phs/{pin}/communication/notifications")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData getNotificationsCount(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		// Unread count under the communication path; the response holds only the count, not the
		// notifications themselves.
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/irest/phs/{pin}/communication/unread/count")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Reads the same products summary path as the wearable builder, but on the singleton's iRest
	 * base with its wear headers, without the /wearable prefix and without a version query.
	 */
	private NWData getWear(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		NWData nwData = null;
		Hashtable headers = TiaaCrefDataHandler.getInstance().getWearHeaders();
		nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler.getInstance().injectPinInPath(
						"/irest/phs/{pin}/pducts-mini"), null, "", headers,
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The contract must be an InsightNewsHolder. Its page number is appended to the page query of
	 * the market news endpoint, which is sent with the common headers.
	 */
	private NWData getInsightNews(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		InsightNewsHolder insightNews = (InsightNewsHolder) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Markets/News?page="
						+ insightNews.getPageNumber(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Reads one article by the document ID from the InsightNewsDetail contract; the ID is appended
	 * without encoding.
	 */
	private NWData getInsightNewsDetail(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		InsightNewsDetail insightNewsDetail = (InsightNewsDetail) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Markets/NewsArticle?documentid="
						+ insightNewsDetail.getDocumentId(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Fetches a fixed table-of-contents XML file with the common headers; the URL does not change
	 * between calls.
	 */
	private NWData getWeeklyUpdates(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		InsightNewsHolder insightNews = (InsightNewsHolder) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://media.company.example/mobile/toc.xml", null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The WorldMarkets contract's ticker list string goes into the symbol query of the profile
	 * endpoint that getFundProfile also uses for a single ticker.
	 */
	private NWData getWatchlistData(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		WorldMarkets worldMarketData = (WorldMarkets) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Investment/Profile?symbol="
						+ worldMarketData.getTickerList(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Fixed world markets endpoint with no query; every call returns the same overview request.
	 */
	private NWData getWorldMarketData(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(
				"https://api.markets-data.example/Markets/WorldMarkets", null,
				"", TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Advisor team read for the PIN, with no version query.
	 */
	private NWData getAdvisorsTeam(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/advisors"), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Reads the callback details. The posting counterpart further down uses the same path but adds
	 * a racfId query filled from the singleton.
	 */
	private NWData getScheduleCallbackDetails(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getiRest()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/irest/phs/{pin}/advisors/callback"), null,
				"", TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Holdings read under /holdings with the version query.
	 */
	private NWData getCACDATA(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = null;
		nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ TiaaCrefDataHandler
						.getInstance()
						.injectPinInPath("/irest/phs/{pin}/holdings")
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Registration questions from the user-security base with RSA JSON headers. The path carries
	 * no PIN.
	 */
	private NWData getRegistrationQuestions(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = null;
		String registrationQuestionsUrl = TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity();
		registrationQuestionsUrl += "/questions";
		Hashtable headers = TiaaCrefDataHandler.getInstance()
				.getRSAHeadersJSON();
		nwData = new NWData(registrationQuestionsUrl, null, "", headers,
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * File list from the party-communication base. The move, rename and delete builders below
	 * write back to paths under this one.
	 */
	private NWData getSharedFiles(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/files"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * GET on the mobile upload path under the public tools base. postUploadFile posts to the same
	 * path segment, but under the secure tools base.
	 */
	private NWData getCSRFToken(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getTiaaPublicTools()
				+ "/private/securetools/mobileupload/sendfiles", null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The contract must be a FundProfile, or the cast throws ClassCastException. Its ticker is
	 * appended unencoded to the profile endpoint.
	 */
	private NWData getFundProfile(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		FundProfile fundProfileData = (FundProfile) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Investment/Profile?symbol="
						+ fundProfileData.getTicker(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The contract must be a MorningStar instance, whose ticker is appended to its own investment
	 * endpoint.
	 */
	private NWData getFundMngStr(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		MorningStar morningStarData = (MorningStar) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Investment/Morningstar?symbol="
						+ morningStarData.getTicker(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The contract must be a Risk instance. Its ticker selects the risk data from the investment
	 * endpoint.
	 */
	private NWData getFundRiskStr(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		Risk riskData = (Risk) iTiaaCrefEvent.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Investment/Risk?symbol="
						+ riskData.getTicker(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The contract must be a TIAAFund. Its ticker symbol is looked up on the symbol lookup
	 * endpoint, and the response is left on the event for the caller to read.
	 */
	private NWData lookupIssueId(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		TIAAFund lookupIssueId = (TIAAFund) iTiaaCrefEvent.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Lookup/Symbol?symbol="
						+ lookupIssueId.getTickerSymbol(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The contract must be a FundAllNavData. The fixed historydays value is sent before the symbol
	 * on every call, so callers cannot choose the window here.
	 */
	private NWData getFundNavData(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		FundAllNavData fundAllNavData = (FundAllNavData) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/Investment/NavData?historydays=3660"
						+ "&symbol=" + fundAllNavData.getTicker(), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * The flag comes from the dispatcher: the quarterly request ID passes true and adds
	 * &quarterly=True, while the monthly ID passes false and adds nothing. Example: ticker X gives
	 * ...BenchmarkPerformance?symbol=X&quarterly=True in the quarterly case.
	 */
	private NWData getFundBenchmarkPerf(TiaaCrefEvent iTiaaCrefEvent,
			boolean isQuarterly) throws Exception {
		FundBenchmark fundBenchmarkPerf = (FundBenchmark) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				"https://api.markets-data.example/RetirementPlan/BenchmarkPerformance?symbol="
						+ fundBenchmarkPerf.getTicker()
						+ (isQuarterly ? "&quarterly=True" : ""), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	/**
	 * Reads all preference categories for the PIN, limited by service type, from the
	 * communication-centre base with the UPC headers.
	 */
	private NWData getUPCPreferences(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getCommCenterBase()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/upc/party/PIN/{pin}/preferences")
						+ "?preferenceCategory=ALL&service-type=MY_TC_MOBILE",
				null, "", TiaaCrefDataHandler.getInstance()
						.getCommonUPCHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Reads the list of preference categories for the same service type, again with the UPC
	 * headers.
	 */
	private NWData getUPCPreferenceCategories(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getCommCenterBase()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/upc/preferencecategories?service-type=MY_TC_MOBILE"),
				null, "", TiaaCrefDataHandler.getInstance()
						.getCommonUPCHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Sends no query when START_DATE is absent. With a start date, EndDate is always added even if
	 * it is missing, and then it reads null. The plan pair is added only when PLAN_NUMBER is
	 * present, and SubPlanNumber again without a check. Example: start S, end E, plan P, sub-plan
	 * Q give ?StartDate=S&EndDate=E&PlanNumber=P&SubPlanNumber=Q. None of the values are encoded.
	 */
	private NWData getPRR(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		String suffixUrl = "";
		if (iTiaaCrefEvent.getRequestParams(REQ_PARAM.START_DATE) != null) {
			suffixUrl = "?StartDate="
					+ iTiaaCrefEvent.getRequestParams(REQ_PARAM.START_DATE)
					+ "&EndDate="
					+ iTiaaCrefEvent.getRequestParams(REQ_PARAM.END_DATE);
			if (iTiaaCrefEvent.getRequestParams(REQ_PARAM.PLAN_NUMBER) != null) {
				suffixUrl += "&PlanNumber="
						+ iTiaaCrefEvent.getRequestParams(REQ_PARAM.PLAN_NUMBER)
						+ "&SubPlanNumber="
						+ iTiaaCrefEvent
								.getRequestParams(REQ_PARAM.SUB_PLAN_NUMBER);
			}
		}
		// GET on the participant portfolio base, using the POST-style header builder with the
		// portfolio media type as Accept.
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getParticipantPortfolioBase()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/participants/{pin}/personal-rate-of-returns")
						+ suffixUrl, null, "", TiaaCrefDataHandler.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.participant-portfolio-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	/** KBA Auth Challenge */
	private NWData doAnswerRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		// The parameter map may be null for the two reads just below, but the URL step after them
		// reads NEXT_URL without a check, so a null map throws there.
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		String username = "";
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.USERNAME)) {
			username = (String) requestParameters.get(REQ_PARAM.USERNAME);
		}

		ArrayList<Credential> questionList = null;
		if (requestParameters != null) {
			if (requestParameters.containsKey(REQ_PARAM.CREDENTIAL_LIST)) {
				questionList = (ArrayList<Credential>) requestParameters
						.get(REQ_PARAM.CREDENTIAL_LIST);
			}
		}

		// When no credential list is given, both objects stay empty and the posted body is {} with
		// no UserId.
		JSONObject object = new JSONObject();
		JSONObject objToken = new JSONObject();
		if (questionList != null) {
			JSONArray credentialArray = new JSONArray();
			// Each Credential becomes an object with Type, ChallengeQuestion, Answer and
			// ChallengeID. org.json's put removes a key when given null, so a null Type or Answer
			// is left out just as the guarded fields are. Example: type T and answer A with no
			// question or ID give {"Type":"T","Answer":"A"}.
			for (int i = 0; i < questionList.size(); i++) {
				Credential credentialResp = questionList.get(i);
				JSONObject objCredential = new JSONObject();
				objCredential.put("Type", credentialResp.getType());
				if (credentialResp.getType() != null) {
					objCredential.put("Type", credentialResp.getType());
				}
				if (credentialResp.getChallengeQuestion() != null) {
					objCredential.put("ChallengeQuestion",
							credentialResp.getChallengeQuestion());
				}
				objCredential.put("Answer", credentialResp.getAnswer());
				if (credentialResp.getChallengeID() != null) {
					objCredential.put("ChallengeID",
							credentialResp.getChallengeID());
				}
				credentialArray.put(objCredential);
			}
			// Resulting body: {"UserId":..., "Credentials":{"Credential":[...]}}. An empty list
			// still produces an empty Credential array rather than {}.
			objToken = new JSONObject();
			objToken.put("Credential", credentialArray);

			object.put("UserId", username);
			object.put("Credentials", objToken);
		}

		// The path is the user-security base joined to NEXT_URL. A missing NEXT_URL is joined as
		// the text null, so callers must carry it over from the previous step's response.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(object.toString());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData doKBAReq(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		String transactionId = "";
		String pin = "";

		// The PIN and transaction ID are read only when CUSTOMER_NUMBER is present. Otherwise both
		// stay empty and generatePOSTKBAReqBody receives two empty strings.
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.CUSTOMER_NUMBER)) {
			pin = (String) requestParameters.get(REQ_PARAM.CUSTOMER_NUMBER);
			transactionId = (String) requestParameters
					.get(REQ_PARAM.TRANSACTION_ID);
		}

		// Same NEXT_URL rule as the other challenge steps: the map must be non-null and should
		// carry the path.
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance().generatePOSTKBAReqBody(
				pin, transactionId));

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** KBA Auth */
	private NWData doKBAAuth(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		// The question list stays null when QUESTION_LIST is absent, and it is passed to
		// generatePOSTKBAAuthBody as it is.
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		ArrayList<QuestionSet> questionList = null;
		if (requestParameters != null) {
			if (requestParameters.containsKey(REQ_PARAM.QUESTION_LIST)) {
				questionList = (ArrayList<QuestionSet>) requestParameters
						.get(REQ_PARAM.QUESTION_LIST);
			}
		}

		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance().generatePOSTKBAAuthBody(
				questionList));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** Login Challenge Auth */
	private NWData doLoginChallengeAuth(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String username = "";
		String rememberUser = "";

		Credential credential = null;
		// Username, credential and remember flag are read together, and only when USERNAME is
		// present. Otherwise the generator receives an empty username, a null credential and an
		// empty remember string.
		if (requestParameters != null) {
			if (requestParameters.containsKey(REQ_PARAM.USERNAME)) {
				username = (String) requestParameters.get(REQ_PARAM.USERNAME);
				credential = (Credential) requestParameters
						.get(REQ_PARAM.CREDENTIAL);
				// REMEMBER_USER must be present whenever USERNAME is, because its Boolean is
				// unboxed directly. It is passed on as the text true or false.
				boolean localRemember = ((Boolean) requestParameters
						.get(REQ_PARAM.REMEMBER_USER)).booleanValue();
				if (localRemember) {
					rememberUser = "true";
				} else {
					rememberUser = "false";
				}
			}
		}

		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());

		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePOSTChallengeAuthBody(username, credential,
						rememberUser));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** Temp Reset Password */
	private NWData doResetPasswordRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		// Username and password are read without presence checks, so missing entries reach
		// generatePostTempResetPassword as null. The map itself must be non-null.
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());

		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePostTempResetPassword(
						(String) requestParameters.get(REQ_PARAM.USERNAME),
						(String) requestParameters.get(REQ_PARAM.PASSWORD)));

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** Forgot Id */
	public NWData forgotId(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		// Public, unlike most builders, so it can also be called directly, not only through
		// sendRequest. The email is appended to the path unencoded. With no EMAIL entry the path
		// ends in /forgot-userId/ and is sent as GET with the RSA JSON headers.
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String email = "";
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.EMAIL)) {
			email = (String) requestParameters.get(REQ_PARAM.EMAIL);
		}

		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ "/forgot-userId/" + email, null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** Registration use case implementation */
	private NWData postInitiateValidations(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		// The contract must be a RegistrationInitiateContract. Its template body is posted to
		// /validations/initiate with the RSA JSON headers.
		RegistrationInitiateContract registrationInitiateContract = ((RegistrationInitiateContract) iTiaaCrefEvent
				.getServiceContract());
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ "/validations/initiate", null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler
				.getInstance()
				.generatePostRegistrationInitiateTemplate(
						registrationInitiateContract));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** Post submit details res use case implementation */
	private NWData postRegistrationSubmitDetails(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		RegistrationSubmitDetailsContract registrationSubmitDetailsContract = (RegistrationSubmitDetailsContract) iTiaaCrefEvent
				.getServiceContract();
		// The transaction ID must be non-null even when a next resource will be used, because the
		// replace runs first and throws NullPointerException for a null replacement.
		String urlSuffix = "/registrations/{transaction-id}".replace(
				"{transaction-id}",
				registrationSubmitDetailsContract.getTransactionId());
		// A non-empty next resource replaces the default path completely. Example: transaction T1
		// with no next resource posts to /registrations/T1, while a next resource of
		// /registrations/T1/step is used as it is.
		if (!NullChecker.isNullOrEmpty(registrationSubmitDetailsContract
				.getNextResource())) {
			urlSuffix = registrationSubmitDetailsContract.getNextResource();
		}

		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ urlSuffix, null, "", TiaaCrefDataHandler.getInstance()
				.getRSAHeadersJSON(), iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePostSubmitDetailsTemplate(
						((RegistrationSubmitDetailsContract) iTiaaCrefEvent
								.getServiceContract())));

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postRegistrationAccess(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		// The contract must be a RegistrationAccessContract. The context is also passed to its
		// template generator, and the body is posted to /registrations.
		RegistrationAccessContract accessContract = (RegistrationAccessContract) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ "/registrations", null, "", TiaaCrefDataHandler.getInstance()
				.getRSAHeadersJSON(), iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePostRegistrationAccessTemplate(accessContract,
						iTiaaCrefEvent.getContext()));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postUserIDStatus(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		// The contract must be a RegistrationUserIdStatusContract, whose template is posted to
		// /user/user-id-status.
		RegistrationUserIdStatusContract registrationUserIDStatusContract = (RegistrationUserIdStatusContract) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ "/user/user-id-status", null, "", TiaaCrefDataHandler
				.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePostUserIdStatusTemplate(
						registrationUserIDStatusContract));

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/** END Registration use case implementation */

	private NWData postPermDeleteSharedFile(TiaaCrefEvent iTiaaCrefEvent)
			throws JSONException, IOException {
		// The helper both supplies the body and decides whether anything is sent. A delete goes to
		// the /files/delete path as POST rather than as an HTTP DELETE.
		SharedFileUpdateHelper sharedFileUpdateHelper = (SharedFileUpdateHelper) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/files/delete"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		// The NWData is built before the body is checked. A null body returns null before sending,
		// so setNWData is not called and the event keeps its previous NWData.
		String requestData = sharedFileUpdateHelper.getPermDeleteRequest();
		if (requestData == null) {
			return null;
		}
		nwData.setData(requestData);
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Rename goes to the files path as PUT, with the body taken from the helper.
	 */
	private NWData postRenameSharedFile(TiaaCrefEvent iTiaaCrefEvent)
			throws JSONException, IOException {
		SharedFileUpdateHelper sharedFileUpdateHelper = (SharedFileUpdateHelper) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/files"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		// As with delete, a null rename body returns null without sending or updating the event.
		String requestData = sharedFileUpdateHelper.getRenameRequest();
		if (requestData == null) {
			return null;
		}
		nwData.setData(requestData);
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.PUT);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * New folders are posted to the folders path. The helper's null body again means nothing is
	 * sent.
	 */
	private NWData postNewFolder(TiaaCrefEvent iTiaaCrefEvent)
			throws JSONException, IOException {
		SharedFolderUpdateHelper sharedFolderUpdateHelper = (SharedFolderUpdateHelper) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/folders"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		String requestData = sharedFolderUpdateHelper.getPostNewFolder();
		if (requestData == null) {
			return null;
		}
		nwData.setData(requestData);
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postUpdateFolder(TiaaCrefEvent iTiaaCrefEvent)
			throws JSONException, IOException {
		SharedFolderUpdateHelper sharedFolderUpdateHelper = (SharedFolderUpdateHelper) iTiaaCrefEvent
				.getServiceContract();
		// The folder ID is replaced inside the argument before injectPinInPath runs, which is the
		// reverse of the order the other builders use. It must be non-null, or replace throws
		// NullPointerException.
		String folderid = sharedFolderUpdateHelper.getFolderId();
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/fileshare/PIN/{pin}/folders/{folder-id}"
												.replace("{folder-id}", folderid)),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		String requestData = sharedFolderUpdateHelper.getPostUpdateFolder();
		if (requestData == null) {
			return null;
		}
		nwData.setData(requestData);
		// The update is posted to the folder's own path, while deleteSharedFolder sends a DELETE
		// to that same path.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/* handle for GET_FATWIRE_CONTENT requestID */
	@SuppressWarnings("resource")
	private NWData getFatwireContent(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		// Only a contract of this response type is handled. Any other contract, or none, returns
		// null without sending and leaves the event's NWData as it was.
		if (iTiaaCrefEvent.getServiceContract() instanceof FatwireResponse) {
			// The PIN is injected first, then String.format fills the two %s slots with the tcs
			// and cid values, which are not encoded. Example: tcs a and cid b give
			// .../content?pagename=secure_site_wrapper&tcs=a&cid=b.
			NWData nwData = new NWData(
					TiaaCrefDataHandler
							.getInstance()
							.getGlobalConfigs()
							.getEnvironment()
							.getiRest()
							+ String.format(
									TiaaCrefDataHandler
											.getInstance()
											.injectPinInPath(
													"/irest/phs/{pin}/content?pagename=secure_site_wrapper&tcs=%s&cid=%s"),
									((FatwireResponse) iTiaaCrefEvent
											.getServiceContract())
											.getTCS(),
									((FatwireResponse) iTiaaCrefEvent
											.getServiceContract())
											.getCID()),

					null, "", TiaaCrefDataHandler.getInstance()
							.getCommonHeaders(), iTiaaCrefEvent.getContext());
			NWData nwDataRet = mConnectionManager.sendRequest(nwData,
					CONNECTION_TYPE.GET);
			iTiaaCrefEvent.setNWData(nwDataRet);
			return nwDataRet;
		}
		return null;

	}

	/**
	 * The transaction ID from the parameters is placed in the path. The map must be non-null, and
	 * a missing ID is sent as the text null.
	 */
	private NWData getContactRequest(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ "/password-reset/"
						+ requestParameters.get(REQ_PARAM.TRANSACTION_ID)
						+ "/oob-contact-details", null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData touchPoll(TiaaCrefEvent iTiaaCrefEvent) throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// FIRST_TIME must be present, because its Boolean is unboxed directly. The device
		// registration step runs only when it is true.
		boolean firstTime = ((Boolean) requestParameters
				.get(REQ_PARAM.FIRST_TIME)).booleanValue();

		if (firstTime) {
			// The one-time code is registered without its first four characters
			String otc = (String) requestParameters.get(REQ_PARAM.OTC);
			String newOtc = otc.substring(4, otc.length());
			// The OTC must have at least four characters, or substring throws
			// StringIndexOutOfBoundsException. The status returned by addDevice is only logged,
			// and the poll below is sent whatever value it has.
			int stats = XfaMobileSdk.instance().addDevice(newOtc);
			Logger.e("stats", "" + stats);
			Logger.e("OTC", "OTC sent");
		}

		// The joined URL is itself the format string and has no arguments, so it must contain no
		// '%'. A sequence such as %2F would be read as a format specifier and throw.
		String url = String.format(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurityPrivate()
				+ requestParameters.get(REQ_PARAM.NEXT_URL));
		// Spaces are replaced after formatting, so the %20 produced here never reaches the
		// formatter. Example: NEXT_URL /poll/a b gives .../poll/a%20b.
		url = url.replaceAll(" ", "%20");

		NWData nwData = new NWData(url, null, "", TiaaCrefDataHandler
				.getInstance().getCommonHeadersTouch(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData enrollRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		JSONArray array = new JSONArray();
		JSONObject obj = new JSONObject();

		// Any exception while the body is built is logged and swallowed. The request is still sent
		// with whatever keys were put before the failure.
		try {
			array.put("SamsungFingerprintReader");
			JSONObject objAuthentifier = new JSONObject();
			objAuthentifier.put("Authentifier", array);
			obj.put("DeviceId", TiaaCrefDataHandler.getInstance().getDeviceID(
					iTiaaCrefEvent.getContext()));
			// The session cookie is found by a case-insensitive name match, and the first match
			// wins. With no cookie store or no matching cookie, SMToken is left out of the body.
			if (TiaaCrefDataHandler.getInstance().getCookieStore() != null) {
				List<HttpCookie> cookieList = TiaaCrefDataHandler
						.getInstance().getCookieStore().getCookies();
				for (HttpCookie cookie : cookieList) {
					if (cookie.getName().equalsIgnoreCase("SMSESSION")) {
						obj.put("SMToken", cookie.getValue());
						break;
					}
				}
			}
			obj.put("ClientType", "TIAA");
			obj.put("MobileAppVersion", TiaaCrefDataHandler.getInstance()
					.getAppVersion());
			obj.put("CustomerNumber", TiaaCrefDataHandler.getInstance().getPin());
			obj.put("CodeDeliveryType", "Scan");
			obj.put("CustomerType", "SECURE_PARTICIPANT");
		} catch (Exception e) {
			Logger.e("JSONException", e.getMessage());
		}

		// Enrollment goes to the private user-security base. The same format-string rule applies:
		// the joined URL must contain no '%'.
		String url = String.format(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurityPrivate()
				+ "/secure-authentication/enroll");
		url = url.replaceAll(" ", "%20");

		// Uses the touch header set shared with the touch polling and login builders.
		NWData nwData = new NWData(url, null, "", TiaaCrefDataHandler
				.getInstance().getCommonHeadersTouch(),
				iTiaaCrefEvent.getContext());
		nwData.setData(obj.toString());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData touchLoginRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// The refresh token and relationship ID may be missing. org.json's put then drops those
		// keys instead of sending null values.
		String refreshToken = (String) requestParameters
				.get(REQ_PARAM.REFRESHTOKEN);
		String relationID = (String) requestParameters
				.get(REQ_PARAM.RELATIONSHIPID);
		JSONArray array = new JSONArray();
		JSONObject obj = new JSONObject();

		// As in enrollment, a failure while building the body is only logged, and the partial body
		// is still posted.
		try {
			array.put("SamsungFingerprintReader");
			JSONObject objAuthentifier = new JSONObject();
			objAuthentifier.put("Authentifier", array);
			obj.put("DeviceId", TiaaCrefDataHandler.getInstance().getDeviceID(
					iTiaaCrefEvent.getContext()));
			obj.put("ClientType", "TIAA");
			obj.put("MobileAppVersion", TiaaCrefDataHandler.getInstance()
					.getAppVersion());
			obj.put("RelationshipId", relationID);
			obj.put("RefreshToken", refreshToken);
			obj.put("ChannelType", "MOBILE_APP");
		} catch (Exception e) {
			Logger.e("JSONException", e.getMessage());
		}

		// Login goes to the public user-security base, whereas enrollment and the first-time poll
		// use the private one.
		String url = String.format(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ "/secure-authentication/login");
		url = url.replaceAll(" ", "%20");

		NWData nwData = new NWData(url, null, "", TiaaCrefDataHandler
				.getInstance().getCommonHeadersTouch(),
				iTiaaCrefEvent.getContext());
		nwData.setData(obj.toString());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData touchLoginPoll(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		// GET on the public user-security base joined to NEXT_URL, with the touch headers. The
		// same '%' and space rules as touchPoll apply.
		String url = String.format(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ requestParameters.get(REQ_PARAM.NEXT_URL));
		url = url.replaceAll(" ", "%20");
		NWData nwData = new NWData(url, null, "", TiaaCrefDataHandler
				.getInstance().getCommonHeadersTouch(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData contactMePhone(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		PhoneContact contact = null;

		int contactType = -1;

		// Keys are checked in the order PHONE_CONTACT, EMAIL, TEXT, and the first one present sets
		// the type to 1, 2 or 3. Each of them must hold a PhoneContact, the EMAIL entry included,
		// or the cast throws ClassCastException. With none present the type stays -1, a debug line
		// is logged and the body is {}.
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.PHONE_CONTACT)) {
			contactType = 1;
			contact = (PhoneContact) requestParameters
					.get(REQ_PARAM.PHONE_CONTACT);
		} else if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.EMAIL)) {
			contactType = 2;
			contact = (PhoneContact) requestParameters.get(REQ_PARAM.EMAIL);
		} else if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.TEXT)) {
			contactType = 3;
			contact = (PhoneContact) requestParameters.get(REQ_PARAM.TEXT);
		} else {
			Logger.d("TIAA-MANAGER", "incorrect request");
		}

		JSONObject object = new JSONObject();
		JSONArray credentialArray = new JSONArray();
		JSONObject objToken = new JSONObject();

		// Type 1 builds an OOB_PHONE body unless the contact's type equals EMAIL and its number
		// type equals MOBILE. In that one case no branch below matches and the body is {}. Example
		// result:
		// {"Credentials":{"Credential":[{"Type":"OOB_PHONE"}]},"Phone":{"AreaCode":...,"CountryCode":...,"PhoneNumber":...,"PhoneNumberType":...}}.
		if ((contactType == 1)
				&& (!contact.getType().equals(PHONE_TYPE.EMAIL) || !contact
						.getPhoneNumberType().equals(PHONE_TYPE.MOBILE))) {
			objToken.put("Type", "OOB_PHONE");
			credentialArray.put(objToken);
			JSONObject objCred = new JSONObject();
			objCred.put("Credential", credentialArray);
			object.put("Credentials", objCred);
			JSONObject objPhone = new JSONObject();

			objPhone.put("AreaCode", contact.getAreaCode());
			objPhone.put("CountryCode", contact.getCountryCode());
			objPhone.put("PhoneNumber", contact.getPhoneNumber());
			objPhone.put("PhoneNumberType", contact.getPhoneNumberType());
			object.put("Phone", objPhone);

		} else if ((contactType == 3) && contact.getType() != null) {
			// Type 3 sends OOB_SMS with the same Phone object, but only when the contact's type is
			// non-null. A null type leaves the body as {}.
			objToken.put("Type", "OOB_SMS");
			credentialArray.put(objToken);
			JSONObject objCred = new JSONObject();
			objCred.put("Credential", credentialArray);
			object.put("Credentials", objCred);
			JSONObject objPhone = new JSONObject();

			objPhone.put("AreaCode", contact.getAreaCode());
			objPhone.put("CountryCode", contact.getCountryCode());
			objPhone.put("PhoneNumber", contact.getPhoneNumber());
			objPhone.put("PhoneNumberType", contact.getPhoneNumberType());
			object.put("Phone", objPhone);
		} else if (contactType == 2) {
			// Type 2 sends only the OTP_EMAIL credential, with no Phone object.
			objToken.put("Type", "OTP_EMAIL");
			credentialArray.put(objToken);
			JSONObject objCred = new JSONObject();
			objCred.put("Credential", credentialArray);
			object.put("Credentials", objCred);
		}

		Logger.v("json", object.toString());

		// Posted to the user-security base joined to NEXT_URL. The map must be non-null here even
		// when none of the three keys were found.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(object.toString());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData getPollRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// GET on the user-security base joined to NEXT_URL, with the RSA JSON headers and no body.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData doLoginAuthenticate(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String username = "";
		String password = "";

		// The password is read only together with USERNAME. Without USERNAME both stay empty
		// strings.
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.USERNAME)) {
			username = (String) requestParameters.get(REQ_PARAM.USERNAME);
			password = (String) requestParameters.get(REQ_PARAM.PASSWORD);
		}

		// The password is handed to the singleton before the request is sent, so it is stored even
		// if the call then fails. With no USERNAME an empty string is stored.
		TiaaCrefDataHandler.getInstance().setPassword(password);
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePOSTAuthenticateBody(username, password));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	public NWData doPasswordReset(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		// Public, like forgotId. It sends a GET to /password-reset/{transaction-id}/credential,
		// and a missing transaction ID appears in the path as null.
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getUserSecurity()
				+ "/password-reset/"
				+ requestParameters.get(REQ_PARAM.TRANSACTION_ID)
				+ "/credential", null, "", TiaaCrefDataHandler.getInstance()
				.getRSAHeadersJSON(), iTiaaCrefEvent.getContext());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData doLoginChallengeRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		// The challenge request body is produced by the singleton with no inputs from the event.
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePOSTChallengeRequestBody());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData doLoginLegacy(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String username = "";
		String password = "";
		String answer = "";
		String questionType = "";
		// All four fields are read only when USERNAME is present; otherwise every one stays empty.
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.USERNAME)) {
			username = (String) requestParameters.get(REQ_PARAM.USERNAME);
			password = (String) requestParameters.get(REQ_PARAM.PASSWORD);
			answer = (String) requestParameters.get(REQ_PARAM.ANSWER);
			questionType = (String) requestParameters
					.get(REQ_PARAM.QUESTION_TYPE);
		}

		// A null or empty question type becomes QUESTION, and any other value is passed through.
		// Example: "" becomes QUESTION, while OTP stays OTP.
		if (NullChecker.isNullOrEmpty(questionType)){
			questionType = "QUESTION";
		}
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePostLegacyBody(username, password,questionType, answer));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData doNewPasswordRequest(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {

		JSONObject object = new JSONObject();
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		// Each key is added only when present in the map, and values are put as they are. A key
		// that is present with a null value is dropped by put.
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.USERNAME)) {
			object.put("UserId", requestParameters.get(REQ_PARAM.USERNAME));
		}
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.PASSWORD)) {
			object.put("Password", requestParameters.get(REQ_PARAM.PASSWORD));
		}
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.TRANSACTION_ID)) {
			object.put("TransactionId",
					requestParameters.get(REQ_PARAM.TRANSACTION_ID));
		}
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.IS_RSA_ENROLLED)) {
			object.put("IsRSAEnrolled",
					requestParameters.get(REQ_PARAM.IS_RSA_ENROLLED));
		}
		// ClientType is always set, so even with an empty map the body is
		// {"ClientType":"Android"}.
		object.put("ClientType", "Android");

		// Posted to the user-security base joined to NEXT_URL, with the RSA JSON headers.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(object.toString());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	/**
	 * Builds the same body and sends it the same way as doNewPasswordRequest. The two are reached
	 * through separate request IDs in the dispatcher.
	 */
	private NWData doNewPasswordRequestAuthenticate(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {

		JSONObject object = new JSONObject();
		Map requestParameters = iTiaaCrefEvent.getRequestParams();

		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.USERNAME)) {
			object.put("UserId", requestParameters.get(REQ_PARAM.USERNAME));
		}
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.PASSWORD)) {
			object.put("Password", requestParameters.get(REQ_PARAM.PASSWORD));
		}
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.TRANSACTION_ID)) {
			object.put("TransactionId",
					requestParameters.get(REQ_PARAM.TRANSACTION_ID));
		}
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.IS_RSA_ENROLLED)) {
			object.put("IsRSAEnrolled",
					requestParameters.get(REQ_PARAM.IS_RSA_ENROLLED));
		}
		object.put("ClientType", "Android");

		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ requestParameters.get(REQ_PARAM.NEXT_URL), null, "",
				TiaaCrefDataHandler.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(object.toString());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData getRHSPPlan(TiaaCrefEvent iTiaaCrefEvent) throws IOException {

		NWData nwData = null;
		// The PIN is injected first. The two remaining placeholders are filled from the contract
		// below.
		String urlSuffix = TiaaCrefDataHandler
				.getInstance()
				.injectPinInPath("/irest/phs/{pin}/rhsp/plans/{plan-number}/splans/{contract-number}");

		RHSPPlan rhspPlan = (RHSPPlan) iTiaaCrefEvent.getServiceContract();
		// The contract must be an RHSPPlan with a non-null plan number and ID, since replace
		// throws on null. Example: plan P and ID C give .../rhsp/plans/P/splans/C?version=1.1.
		urlSuffix = urlSuffix.replace("{plan-number}", rhspPlan.getPlanNumber())
				.replace("{contract-number}", rhspPlan.getId());

		nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest()
				+ urlSuffix
				+ "?version=1.1", null, "", TiaaCrefDataHandler.getInstance()
				.getCommonHeaders(), iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData, CONNECTION_TYPE.GET);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postUpdateRule(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		// The contract must be an OnUpdateRulesContract. The UPC contract nested inside it is
		// turned into the body and posted with the UPC headers.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getCommCenterBase()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/upc/rules/onupdaterules?service-type=MY_TC_MOBILE"),
				null, "", TiaaCrefDataHandler.getInstance()
						.getCommonUPCHeaders(), iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler
				.getInstance()
				.generatePOSTUpdateRulesTemplate(
						((OnUpdateRulesContract) iTiaaCrefEvent
								.getServiceContract()).getUpcContract()));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData putUPCPreferences(TiaaCrefEvent iTiaaCrefEvent,
			boolean fromDetailsPage) throws Exception {
		String urlSuffix = TiaaCrefDataHandler.getInstance().injectPinInPath(
				"/upc/party/PIN/{pin}/preferences");
		// Only the details-page path adds ?on-update-rule=RUN. The dispatcher passes true for
		// PUT_UPC_PREFS_EDELIVERY and false for PUT_UPC_PREFS.
		if (fromDetailsPage) {
			urlSuffix = urlSuffix + "?on-update-rule=RUN";
		}

		// The same flag picks the header set: true uses getCommonUPCHeaders and false uses
		// getCommonUPCHeadersNew. It is also passed to the body template, so path, headers and
		// body change together.
		Hashtable headers = fromDetailsPage ? TiaaCrefDataHandler
				.getInstance().getCommonUPCHeaders() : TiaaCrefDataHandler
				.getInstance().getCommonUPCHeadersNew();

		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getCommCenterBase()
				+ urlSuffix, null, "",
				headers, iTiaaCrefEvent.getContext());
		// The contract must be a UPCContract. The update is sent as PUT.
		nwData.setData(TiaaCrefDataHandler.getInstance().generatePutUPCTemplate(
				(UPCContract) iTiaaCrefEvent.getServiceContract(), fromDetailsPage));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.PUT);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postAlert(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/communications/PIN/{pin}/communication"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());
		CreateAlert createAlert;
		Object object = iTiaaCrefEvent.getServiceContract();
		// A contract that is not a CreateAlert, including none at all, is replaced by a newly
		// built CreateAlert, so an alert body is always posted.
		if (object instanceof CreateAlert) {
			createAlert = (CreateAlert) iTiaaCrefEvent.getServiceContract();
		} else {
			createAlert = new CreateAlert();
		}
		nwData.setData(createAlert.getAlert());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postNewMessage(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {
		// Always posts a normal message. The draft suffix in the shared builder is chosen only
		// when true is passed.
		return commonPostNewMessage(iTiaaCrefEvent, false);

	}

	private NWData commonPostNewMessage(TiaaCrefEvent iTiaaCrefEvent,
			boolean isDraft) throws IOException, JSONException {
		MailMessageContract mailMessageContract = (MailMessageContract) iTiaaCrefEvent
				.getServiceContract();

		// When isDraft is true, the suffix turns .../communication/message into
		// .../communication/messages/draft. No version query is added in either case.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getiRest()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/irest/phs/{pin}/communication/message")
						+ (isDraft ? "s/draft" : ""), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		// The contract must be a MailMessageContract, which builds its own post body.
		nwData.setData(mailMessageContract.buildPostMessageBody());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postScheduleCallbackDetailsSMTP(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {
		AdvisorsScheduleCallbackDetails callbackDetails = (AdvisorsScheduleCallbackDetails) iTiaaCrefEvent
				.getServiceContract();

		String urlSuffix = TiaaCrefDataHandler.getInstance().injectPinInPath(
				"/irest/phs/{pin}/advisors/send-email");
		// The joined URL is used as a format string with no arguments, so it must contain no '%'.
		String url = String.format(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest() + urlSuffix);

		// The body goes in as the constructor's third argument instead of through setData, and the
		// URL has no version query.
		NWData nwData = new NWData(url, null,
				callbackDetails.generateJSON(), TiaaCrefDataHandler
						.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postScheduleCallbackDetails(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String firstName = (String) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_FIRST_NAME);
		String lastName = (String) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_LAST_NAME);
		String phoneNumber = (String) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_PHONE_NUMBER);
		String comment = (String) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_COMMENTS);
		String bestTime = (String) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_BEST_TIME);
		// The topic list must be present, because the loop below iterates it directly and a null
		// throws NullPointerException.
		@SuppressWarnings("unchecked")
		ArrayList<String> topicList = (ArrayList<String>) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_TOPIC);
		String bestDay = (String) requestParameters
				.get(REQ_PARAM.SCHEDULE_CALLBACK_DATE);
		JSONObject object = new JSONObject();
		JSONArray arrayTopic = new JSONArray();
		for (String topic : topicList) {
			arrayTopic.put(topic);
		}
		JSONObject objResp = new JSONObject();
		JSONObject objCallback = new JSONObject();
		// Example: first A, last B, day D, time T give "First Name : A Last Name : B Phone Number
		// : <formatted> Best Day to Call : D Best Time : T". The number is formatted by the
		// platform's PhoneNumberUtils.formatNumber.
		String description = "First Name : " + firstName + " Last Name : "
				+ lastName + " Phone Number : "
				+ PhoneNumberUtils.formatNumber(phoneNumber)
				+ " Best Day to Call : " + bestDay + " Best Time : " + bestTime;
		// Body shape:
		// {"resp":{"scheduleCallback":{"callbackTopics":[...],"comments":...,"description":...}}}.
		// A JSONException is printed and swallowed, and the request is still sent.
		try {
			objCallback.put("callbackTopics", arrayTopic);
			objCallback.put("comments", comment);
			objCallback.put("description", description);
			objResp.put("scheduleCallback", objCallback);
			object.put("resp", objResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Logger.e("JSON", object.toString());

		// The PIN placeholder is filled first, then the advisor racfId placeholder, each by its
		// own injector on the singleton.
		String urlSuffix = "/irest/phs/{pin}/advisors/callback?racfId={advisorRacfid}";
		urlSuffix = TiaaCrefDataHandler.getInstance().injectPinInPath(urlSuffix);
		urlSuffix = TiaaCrefDataHandler.getInstance().injectRacfIDInPath(
				urlSuffix);
		// Same format-string rule as the other formatted URLs. The later replaceAll turns any
		// spaces coming from the injected values into %20.
		String url = String.format(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest() + urlSuffix);
		url = url.replaceAll(" ", "%20");

		NWData nwData = new NWData(url, null, object.toString(),
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postOtherPref(TiaaCrefEvent iTiaaCrefEvent) throws IOException {

		Hashtable headerInfo = null;
		String urlSuffix = TiaaCrefDataHandler
				.getInstance()
				.injectPinInPath("/irest/phs/{pin}/external/preferences");
		// The common headers and the version query are used as for the plain iRest reads.
		headerInfo = TiaaCrefDataHandler.getInstance().getCommonHeaders();
		urlSuffix += "?version=1.1";

		NWData nwData = new NWData(TiaaCrefDataHandler.getInstance()
				.getGlobalConfigs().getEnvironment().getiRest() + urlSuffix,
				null, "", headerInfo, iTiaaCrefEvent.getContext());

		// The EXTERNAL_ACC parameter is cast to a raw ArrayList and turned into the body by the
		// singleton's generator.
		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePOSTOtherPrefBody(
						(ArrayList) iTiaaCrefEvent
								.getRequestParams(REQ_PARAM.EXTERNAL_ACC)));

		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData postUploadFile(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {
		UploadFileContract uploadFileContract = (UploadFileContract) iTiaaCrefEvent
				.getServiceContract();

		// The boolean prints as true or false. Example: processing true and folder F give
		// ?submitForProcessing=true&folderId=F. A null folder ID is sent as null.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getSecureTools()
						+ "/mobileupload/sendfiles"
						+ String.format("?submitForProcessing=%s&folderId=%s",
								uploadFileContract.isTransactionProcessing(),
								uploadFileContract.getFolderId()), null, "",
				TiaaCrefDataHandler.getInstance().getHeadersForUploadFile(
						uploadFileContract.getSplitBoundary()),
				iTiaaCrefEvent.getContext());

		// The body is set as raw bytes rather than text, and the event's progress listener is
		// attached so upload progress can be reported.
		nwData.setDataBytes(uploadFileContract.buildPostBody());
		nwData.setProgressEventCallbackListener(iTiaaCrefEvent
				.getProgressListener());
		// POST_FILE, not POST, so the connection manager handles this request as a file upload.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST_FILE);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postMoveSecureMessage(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String messageId = (String) requestParameters.get(REQ_PARAM.MESSAGE_ID);
		String moveTo = (String) requestParameters.get(REQ_PARAM.MESSAGE_MOVE);

		// MESSAGE_MOVE must be non-null. A value that matches the DELETE string, ignoring case, is
		// replaced by the permanent-delete string, so deleting from this flow always removes the
		// message permanently.
		if (moveTo.equalsIgnoreCase(MoveTo.DELETE.getMoveToString())) {
			moveTo = MoveTo.DELETE_PERM.getMoveToString();
		}

		// The target is appended to the path before injectPinInPath runs, and it is not encoded.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getiRest()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/irest/phs/{pin}/communication/messages/move?to="
												+ moveTo), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		// The single-ID body comes from Communications.moveSecureMessage with one ID.
		nwData.setData(Communications.moveSecureMessage(messageId));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postMoveSecureMessages(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// The list variant applies the same delete mapping and path as the single move. Only the
		// body differs.
		@SuppressWarnings("unchecked")
		ArrayList<String> messageIds = (ArrayList<String>) requestParameters
				.get(REQ_PARAM.MESSAGE_IDS);
		String moveTo = (String) requestParameters.get(REQ_PARAM.MESSAGE_MOVE);
		if (moveTo.equalsIgnoreCase(MoveTo.DELETE.getMoveToString())) {
			moveTo = MoveTo.DELETE_PERM.getMoveToString();
		}
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getiRest()
						+ TiaaCrefDataHandler
								.getInstance()
								.injectPinInPath(
										"/irest/phs/{pin}/communication/messages/move?to="
												+ moveTo), null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());

		// The list overload of moveSecureMessage builds a body for every ID at once.
		nwData.setData(Communications.moveSecureMessage(messageIds));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postSMTPMessage(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {
		// The contract must be a MailMessageContract. Its SMTP body is posted to the send-email
		// path, which here carries the version query.
		MailMessageContract mailMessageContract = (MailMessageContract) iTiaaCrefEvent
				.getServiceContract();

		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getiRest()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/irest/phs/{pin}/advisors/send-email")
						+ "?version=1.1", null, "",
				TiaaCrefDataHandler.getInstance().getCommonHeaders(),
				iTiaaCrefEvent.getContext());
		nwData.setData(mailMessageContract.buildPostSMTPMessageBody());
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData postUpdateNotifications(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {

		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		NotificationUpdateHelper notificationUpdateHelper = (NotificationUpdateHelper) iTiaaCrefEvent
				.getServiceContract();

		String moveTo = (String) requestParameters.get(REQ_PARAM.MESSAGE_MOVE);

		// The path has no PIN, so the notifications themselves must identify the party through the
		// body that Communications builds.
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ "/communications",
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		String requestData = Communications.updateNotifications(moveTo,
				notificationUpdateHelper.getNotifications());
		// A null or empty body means nothing is sent. null is returned and the event's NWData is
		// left unchanged.
		if (NullChecker.isNullOrEmpty(requestData)) {
			return null;
		}
		nwData.setData(requestData);
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData postUpdateNotification(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {

		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		// The contract must be a single Notification. It is moved to the MESSAGE_MOVE target the
		// same way as the list variant above.
		Notification notification = (Notification) iTiaaCrefEvent
				.getServiceContract();

		String moveTo = (String) requestParameters.get(REQ_PARAM.MESSAGE_MOVE);
		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ "/communications",
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		// Uses the same empty-body rule: no request is sent when Communications returns nothing.
		String updateRequest = Communications.updateNotification(moveTo,
				notification);
		if (NullChecker.isNullOrEmpty(updateRequest)) {
			return null;
		}

		nwData.setData(updateRequest);
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData postMoveSharedFile(TiaaCrefEvent iTiaaCrefEvent)
			throws IOException, JSONException {

		SharedFileUpdateHelper sharedFileUpdateHelper = (SharedFileUpdateHelper) iTiaaCrefEvent
				.getServiceContract();
		Map requestParams = iTiaaCrefEvent.getRequestParams();
		String moveTo = (String) requestParams.get(REQ_PARAM.MESSAGE_MOVE);

		// The MESSAGE_MOVE string is mapped to a MoveTo value, and that value picks which request
		// body the helper builds.
		MoveTo mvTo = MoveTo.getFromString(moveTo);

		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/files"),
				null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"application/vnd.tiaa.party-communication-rs-v1.0+json"),
				iTiaaCrefEvent.getContext());

		String requestData = null;

		// READ and UNREAD build the read-state body with true or false. MOVE_FILE and DELETE both
		// use the move body, and FAVORE uses the favourite body. Any other value leaves the body
		// null.
		if (mvTo == MoveTo.READ) {
			requestData = sharedFileUpdateHelper.getMarkAsReadUnread(true);
		} else if (mvTo == MoveTo.UNREAD) {
			requestData = sharedFileUpdateHelper.getMarkAsReadUnread(false);
		} else if (mvTo == MoveTo.MOVE_FILE) {
			requestData = sharedFileUpdateHelper.getMoveRequest();
		} else if (mvTo == MoveTo.DELETE) {
			requestData = sharedFileUpdateHelper.getMoveRequest();
		} else if (mvTo == MoveTo.FAVORE) {
			requestData = sharedFileUpdateHelper.getFavoriteRequest();
		}

		// A null or empty body returns null without sending, so an unrecognised move target
		// quietly does nothing.
		if (NullChecker.isNullOrEmpty(requestData)) {
			return null;
		}

		nwData.setData(requestData);
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.PUT);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData deleteSharedFolder(TiaaCrefEvent iTiaaCrefEvent)
			throws JSONException, IOException {
		SharedFolderUpdateHelper sharedFolderUpdateHelper = (SharedFolderUpdateHelper) iTiaaCrefEvent
				.getServiceContract();
		// The folder ID must be non-null, since it is substituted with String.replace before the
		// PIN is injected.
		String folderid = sharedFolderUpdateHelper.getFolderId();

		Hashtable headers = TiaaCrefDataHandler
				.getInstance()
				.getCommonPostHeadersCustomAccept(
						"application/vnd.tiaa.party-communication-rs-v1.0+json");
		// Adds the party-id-type header to the returned table before the table is handed to
		// NWData.
		headers.put("party-id-type", "PIN");

		NWData nwData = new NWData(
				TiaaCrefDataHandler
						.getInstance()
						.getGlobalConfigs()
						.getEnvironment()
						.getExtPartyComm()
						+ TiaaCrefDataHandler.getInstance().injectPinInPath(
								"/fileshare/PIN/{pin}/folders/{folder-id}"
										.replace("{folder-id}", folderid)),
				null, "", headers, iTiaaCrefEvent.getContext());

		// Sent as an HTTP DELETE with no body.
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.DELETE);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;

	}

	private NWData postRequestCallback(TiaaCrefEvent iTiaaCrefEvent)
			throws Exception {
		// The contract must be a RequestCallbackContract. Its body comes from the singleton, and
		// the request goes to the public tier base with an XML media type as Accept.
		RequestCallbackContract callbackContract = (RequestCallbackContract) iTiaaCrefEvent
				.getServiceContract();
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getPublicTier2()
						+ "/ext-individual-crm-rs-v1/message/siebel", null,
				"",
				TiaaCrefDataHandler
						.getInstance()
						.getCommonPostHeadersCustomAccept(
								"Application/vnd.tiaa.individual-crm-rs-v1.0+xml"),
				iTiaaCrefEvent.getContext());

		nwData.setData(TiaaCrefDataHandler.getInstance()
				.generatePOSTReqCallbackBody(callbackContract));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	private NWData postLoginResp(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		Map requestParameters = iTiaaCrefEvent.getRequestParams();
		String username = "";
		boolean rememberUser = false;
		String rememberUserString = "";
		// The username and remember flag are read only when USERNAME is present. REMEMBER_USER
		// must then hold a Boolean, and it is sent as the text true or false.
		if ((requestParameters != null)
				&& requestParameters.containsKey(REQ_PARAM.USERNAME)) {
			username = (String) requestParameters.get(REQ_PARAM.USERNAME);
			rememberUser = ((Boolean) requestParameters
					.get(REQ_PARAM.REMEMBER_USER)).booleanValue();
			if (rememberUser) {
				rememberUserString = "true";
			} else {
				rememberUserString = "false";
			}
		}

		// Stored cookies for this username are loaded before the login is posted, so they are in
		// place for this request.
		Utils.getCookiesFromPreferences(iTiaaCrefEvent.getContext(), username);
		// The username is recorded on the singleton before the request. This happens even when it
		// is empty.
		TiaaCrefDataHandler.getInstance().setUserName(username);
		// Posted to /logins with version-number=1 and the RSA JSON headers. The context is passed
		// to the body generator.
		NWData nwData = new NWData(
				TiaaCrefDataHandler.getInstance().getGlobalConfigs()
						.getEnvironment().getUserSecurity()
						+ "/logins?version-number=1", null, "", TiaaCrefDataHandler
						.getInstance().getRSAHeadersJSON(),
				iTiaaCrefEvent.getContext());
		nwData.setData(TiaaCrefDataHandler.getInstance().generatePOSTLoginBody(
				username, rememberUserString,iTiaaCrefEvent.getContext()));
		NWData nwDataRet = mConnectionManager.sendRequest(nwData,
				CONNECTION_TYPE.POST);
		iTiaaCrefEvent.setNWData(nwDataRet);
		return nwDataRet;
	}

	/**
	 * Entry point: routes the event to exactly one builder, or logs when its ID has no case.
	 * Return values are discarded and exceptions from the builders propagate to the caller, so the
	 * caller reads the response through the event's NWData.
	 */
	public void sendRequest(TiaaCrefEvent iTiaaCrefEvent) throws Exception {
		Logger.v(getClass().getSimpleName(), "TiaaCrefEvent - "
				+ iTiaaCrefEvent);
		// Switching on the enum requires a non-null request ID, because a null throws
		// NullPointerException before any case is tried.
		switch (iTiaaCrefEvent.getRequestID()) {
		case POST_LOGIN_AUTHENTICATE:
			doLoginAuthenticate(iTiaaCrefEvent);
			break;
		case POST_LOGIN_LEGACY:
			doLoginLegacy(iTiaaCrefEvent);
			break;
		case POST_LOGIN_CHALLENGE_REQUEST:
			doLoginChallengeRequest(iTiaaCrefEvent);
			break;
		case POST_LOGIN_CHALLENGE_AUTH:
			doLoginChallengeAuth(iTiaaCrefEvent);
			break;
		case POST_KBA_REQUEST:
			doKBAReq(iTiaaCrefEvent);
			break;
		case POST_KBA_AUTH:
			doKBAAuth(iTiaaCrefEvent);
			break;

		case GET_PIN:
			getPin(iTiaaCrefEvent);
			break;
		case GET_PDUCTS:
			getPducts(iTiaaCrefEvent);
			break;
		case GET_BROKERAGE:
			getBrokerage(iTiaaCrefEvent);
			break;
		case MINI_PDUCTS:
			getMiniProducts(iTiaaCrefEvent);
			break;
		// GET_TOKEN and PROCESS_TOKEN share getToken. Only PROCESS_TOKEN gets the fuller body, so
		// this case sends the shorter one.
		case GET_TOKEN:
			getToken(iTiaaCrefEvent);
			break;
		case GET_MF:
			getMF(iTiaaCrefEvent);
			break;
		case GET_RET:
			getRET(iTiaaCrefEvent);
			break;
		case GET_ALL_CONTRACTS:
			getAllContracts(iTiaaCrefEvent);
			break;
		case GET_TRUST:
			getTrust(iTiaaCrefEvent);
			break;
		case GET_OTHER:
			getOther(iTiaaCrefEvent);
			break;
		case POST_OTHER_PREF:
			postOtherPref(iTiaaCrefEvent);
			break;
		case POST_LOGIN_USERNAME:
			postLoginResp(iTiaaCrefEvent);
			break;
		case GET_BANK:
			getBank(iTiaaCrefEvent);
			break;
		case GET_LI:
			getLifeInsurance(iTiaaCrefEvent);
			break;
		case GET_ATA:
			getATA(iTiaaCrefEvent);
			break;
		case GET_IA:
			getInsuranceAnnuity(iTiaaCrefEvent);
			break;
		case GET_IA_CONTRACT:
			getInsuranceAnnuityContract(iTiaaCrefEvent);
			break;
		case GET_RHSP:
			getRHSP(iTiaaCrefEvent);
			break;
		case GET_MF_HISTORY:
			getMFHistory(iTiaaCrefEvent);
			break;
		case GET_MF_PENDING:
			getMFPending(iTiaaCrefEvent);
			break;

		case GET_RHSPPLAN:
			getRHSPPlan(iTiaaCrefEvent);
			break;
		case GET_ALL_HISTORY:
			getRETAllHistory(iTiaaCrefEvent);
			break;
		case GET_RET_PENDING:
			getRETPending(iTiaaCrefEvent);
			break;
		case GET_RHSP_PENDING:
			getRHSPPending(iTiaaCrefEvent);
			break;
		case POST_SCHEDULE_CALL:
			postScheduleCall(iTiaaCrefEvent);
			break;
		case POST_SEND_MESSAGE:
			postSendMessage(iTiaaCrefEvent);
			break;
		case GET_OFFICES:
			getOffices(iTiaaCrefEvent);
			break;
		case GET_FUND_NAV_DATA:
			getFundNavData(iTiaaCrefEvent);
			break;
		case GET_FUND_PROFILE:
			getFundProfile(iTiaaCrefEvent);
			break;
		case GET_FUND_MNG_STR:
			getFundMngStr(iTiaaCrefEvent);
			break;
		case GET_FUND_RISK:
			getFundRiskStr(iTiaaCrefEvent);
			break;
		case GET_EXPLORE_FUNDS:
			getExploreFunds(iTiaaCrefEvent);
			break;
		// The quarterly and monthly IDs share one builder and differ only in the flag passed.
		case GET_FUND_BENCHMARK_PERF_QUARTERLY:
			getFundBenchmarkPerf(iTiaaCrefEvent, true);
			break;
		case GET_FUND_BENCHMARK_PERF_MONTHLY:
			getFundBenchmarkPerf(iTiaaCrefEvent, false);
			break;
		case GET_INSIGHT_NEWS:
			getInsightNews(iTiaaCrefEvent);
			break;
		case GET_INSIGHT_NEWS_DETAIL:
			getInsightNewsDetail(iTiaaCrefEvent);
			break;
		case GET_WORLDMARKETDATA:
			getWorldMarketData(iTiaaCrefEvent);
			break;
		case GET_WATCHLIST_DATA:
			getWatchlistData(iTiaaCrefEvent);
			break;
		case LOOKUP_ISSUEID:
			lookupIssueId(iTiaaCrefEvent);
			break;
		case GET_INSIGHT_WEEKLY_UPDATES:
			getWeeklyUpdates(iTiaaCrefEvent);
			break;
		case GET_SECURE_MESSAGES:
			getSecureMessages(iTiaaCrefEvent);
			break;
		case GET_SECURE_MESSAGE:
			getSecureMessage(iTiaaCrefEvent);
			break;
		case GET_NOTIFICATIONS:
			getNotifications(iTiaaCrefEvent);
			break;
		case GET_SHARED_FILES:
			getSharedFiles(iTiaaCrefEvent);
			break;
		case GET_SHARED_FOLDERS:
			getSharedFolders(iTiaaCrefEvent);
			break;
		case POST_MOVE_SECURE_MESSAGE:
			postMoveSecureMessage(iTiaaCrefEvent);
			break;
		case POST_MOVE_SECURE_MESSAGES:
			postMoveSecureMessages(iTiaaCrefEvent);
			break;
		case POST_UPDATE_NOTIFICATION:
			postUpdateNotification(iTiaaCrefEvent);
			break;
		case POST_UPDATE_NOTIFICATIONS:
			postUpdateNotifications(iTiaaCrefEvent);
			break;
		case POST_MOVE_SHARED_FILE:
			postMoveSharedFile(iTiaaCrefEvent);
			break;
		case POST_DELETE_SHARED_FILE:
			postPermDeleteSharedFile(iTiaaCrefEvent);
			break;
		case POST_RENAME_SHARED_FILE:
			postRenameSharedFile(iTiaaCrefEvent);
			break;
		case POST_CREATE_NEW_FOLDER:
			postNewFolder(iTiaaCrefEvent);
			break;
		case DELETE_SHARED_FOLDER:
			deleteSharedFolder(iTiaaCrefEvent);
			break;
		case UPDATE_SHARED_FOLDER:
			postUpdateFolder(iTiaaCrefEvent);
			break;
		case POST_MAIL_MESSAGE:
			postNewMessage(iTiaaCrefEvent);
			break;
		case GET_COMM_ALERT_KEY:
			getCommAlertKey(iTiaaCrefEvent);
			break;
		case POST_COMM_ALERT:
			postAlert(iTiaaCrefEvent);
			break;
		case GET_ADVISORS_TEAM:
			getAdvisorsTeam(iTiaaCrefEvent);
			break;
		case GET_SCHEDULE_CALLBACK_DETAILS:
			getScheduleCallbackDetails(iTiaaCrefEvent);
			break;
		case POST_SCHEDULE_CALLBACK_DETAILS:
			postScheduleCallbackDetails(iTiaaCrefEvent);
			break;
		case SCHEDULE_CALLBACK_SMTP:
			postScheduleCallbackDetailsSMTP(iTiaaCrefEvent);
			break;
		case GET_NOTIFICATIONS_COUNT:
			getNotificationsCount(iTiaaCrefEvent);
			break;
		case GET_CSRFTOKEN:
			getCSRFToken(iTiaaCrefEvent);
			break;
		case POST_UPLOAD_FILE:
			postUploadFile(iTiaaCrefEvent);
			break;
		case GET_FIND_MY_ADVISORS:
			getFindMyAdvisors(iTiaaCrefEvent);
			break;
		// GET_FIND_LOCATION reuses the advisor search, so its request depends on the same flag and
		// value parameters.
		case GET_FIND_LOCATION:
			getFindMyAdvisors(iTiaaCrefEvent);
			break;
		case GET_FIND_ATM:
			getFindATM(iTiaaCrefEvent);
			break;
		case GET_UPC_PREFS:
			getUPCPreferences(iTiaaCrefEvent);
			break;
		// The two preference IDs share one builder. The flag chooses the path, the headers and the
		// template mode.
		case PUT_UPC_PREFS:
			putUPCPreferences(iTiaaCrefEvent, false);
			break;
		case PUT_UPC_PREFS_EDELIVERY:
			putUPCPreferences(iTiaaCrefEvent, true);
			break;
		case GET_UPC_PREFCATEGORIES:
			getUPCPreferenceCategories(iTiaaCrefEvent);
			break;
		case POST_UPC_UPDATE_RULE:
			postUpdateRule(iTiaaCrefEvent);
			break;

		case GET_CAC:
			getCACDATA(iTiaaCrefEvent);
			break;
		case GET_PASSWORD_RESET:
			doPasswordReset(iTiaaCrefEvent);
			break;
		case POST_ANSWER_QUESTION:
			doAnswerRequest(iTiaaCrefEvent);
			break;
		case GET_NEW_PASSWORD:
			doNewPasswordRequest(iTiaaCrefEvent);
			break;
		case GET_RESETPASSWORD_AUTHENTICATE:
			doNewPasswordRequestAuthenticate(iTiaaCrefEvent);
			break;
		case POST_TEMP_RESET_PASSWORD:
			doResetPasswordRequest(iTiaaCrefEvent);
			break;
		case GET_CONTACT_DETAILS:
			getContactDetails(iTiaaCrefEvent);
			break;
		case GET_REG_CONTACT_DETAILS:
			getContactRequest(iTiaaCrefEvent);
			break;
		case CONTACT_ME_PHONE:
			contactMePhone(iTiaaCrefEvent);
			break;
		case CONTACT_POLL:
			getPollRequest(iTiaaCrefEvent);
			break;
		case POST_INITIATE_VALIDATIONS:
			postInitiateValidations(iTiaaCrefEvent);
			break;
		case POST_REGISTRATION_ACCESS:
			postRegistrationAccess(iTiaaCrefEvent);
			break;
		case POST_USERID_STATUS:
			postUserIDStatus(iTiaaCrefEvent);
			break;
		case GET_REGISTRATION_QUESTIONS:
			getRegistrationQuestions(iTiaaCrefEvent);
			break;
		case POST_REGISTRATION_SUBMIT_DETAILS:
			postRegistrationSubmitDetails(iTiaaCrefEvent);
			break;
		case GET_FORGOTID:
			forgotId(iTiaaCrefEvent);
			break;
		case GET_PRR:
			getPRR(iTiaaCrefEvent);
			break;
		case POST_SMTP_MESSAGE:
			postSMTPMessage(iTiaaCrefEvent);
			break;
		case POST_REQUEST_CALLBACK:
			postRequestCallback(iTiaaCrefEvent);
			break;
		case GET_FATWIRE_CONTENT:
			getFatwireContent(iTiaaCrefEvent);
			break;
		case GET_CONFIGS:
			getConfigs(iTiaaCrefEvent);
			break;
		case TOUCH_ENROLL:
			enrollRequest(iTiaaCrefEvent);
			break;
		case TOUCH_POLL:
			touchPoll(iTiaaCrefEvent);
			break;
		case TOUCH_LOGIN:
			touchLoginRequest(iTiaaCrefEvent);
			break;

		case TOUCH_LOGIN_POLL:
			touchLoginPoll(iTiaaCrefEvent);
			break;
		// Same builder as GET_TOKEN, but this ID takes the branch that adds the PIN, relationship
		// ID and device ID.
		case PROCESS_TOKEN:
			getToken(iTiaaCrefEvent);
			break;
		case GET_BROKERAGE_BALANCES:
			getBrokerageBalance(iTiaaCrefEvent);
			break;
		// An unhandled ID only logs an error. Nothing is sent and the event's NWData is not
		// touched.
		default:
			Logger.e("TIAA MANAGER", "NETWORK case not Defined");
		}

	}

}
