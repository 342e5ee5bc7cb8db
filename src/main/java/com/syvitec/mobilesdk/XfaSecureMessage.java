/*
 * Holds one secure message (relationship, text, response settings, select options, expiry and
 * processing time) and converts it to and from a TransactionItem XML element. fromString copies
 * raw XML into a static buffer, decodes it with a static parser into a static XmlMessage, and
 * passes the first sub-element of the first body to fromXml, which fills fields from the element's
 * attributes. toXml writes the fields back as attributes and puts historyTableIndex in the element
 * text, which fromXml parses to restore the processing time. fromXml appends to the text fields,
 * so init or a fresh instance is needed before loading to avoid concatenated values.
 */
package com.syvitec.mobilesdk;

import com.syvitec.utilities.DataPoolObject;
import com.syvitec.utilities.DecodeHelpers;
import com.syvitec.utilities.XmlEncode;
import com.syvitec.utilities.xml.XmlElement;
import com.syvitec.utilities.xml.XmlMessage;
import com.syvitec.utilities.xml.XmlParam;
import com.syvitec.utilities.xml.XmlParser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class XfaSecureMessage {

	public static final int XFA_SECURE_MSG_TYPE_CONFIRMATION = 2;
	public static final int XFA_SECURE_MSG_TYPE_MSG_DELIVERY = 1;
	public static final int XFA_SECURE_MSG_TYPE_QUERY = 3;
	public static final int XFA_SECURE_MSG_TYPE_SELECT = 4;
	public static final int XFA_SECURE_MSG_TYPE_LOGIN = 5;
	public static final int XFA_SECURE_MSG_TYPE_SWITCH_ENVIRONMENT = 6;
	public static final int XFA_SECURE_MSG_TYPE_REQUEST_AUTHENTIFIER = 7;
	public static final int XFA_SECURE_MSG_TYPE_QUERY_NFC = 8;
	public static final int XFA_SECURE_MSG_TYPE_RENEW_RELATIONSHIP = 9;
	public static final int XFA_SECURE_MSG_RSP_TYPE_ALPHA = 2;
	public static final int XFA_SECURE_MSG_RSP_TYPE_ALPHANUM = 3;
	public static final int XFA_SECURE_MSG_RSP_TYPE_DROPDOWN = 4;
	public static final int XFA_SECURE_MSG_RSP_TYPE_RADIO = 5;
	public static final int XFA_SECURE_MSG_RSP_TYPE_NUMERIC = 1;
	
	public static final int XFA_SECURE_MSG_RSP_STATUS_UNEXPECTED = 2;
	public static final int XFA_SECURE_MSG_RSP_STATUS_CONFIRM = 3;
	public static final int XFA_SECURE_MSG_RSP_STATUS_DENY = 4;
	public static final int XFA_SECURE_MSG_RSP_STATUS_TIMEOUT = 9999;
	public static final int XFA_SECURE_MSG_RSP_STATUS_ACKNOWLEDGED = 1;
	
	StringBuilder associationId;
	StringBuilder businessName;
	StringBuilder businessTransactionId;
	int transactionType;
	StringBuilder msgText;
	StringBuilder rspText;
	int rspCode;
	StringBuilder buttonText;   // this is text assoicated to the Ok or Login button
	StringBuilder declineButtonText;
   	StringBuilder timeProcessed;
	StringBuilder summary;
	StringBuilder soHelp;
	StringBuilder id;
	/**
	 * Milliseconds since the epoch, set by setTimeProcessed; toXml writes it as the element text
	 * so it survives a save and reload.
	 */
	public long historyTableIndex;
	boolean waitForInformAck;
	int credToCreate;
	int rspMaxChars;
	int rspInputType;
	/**
	 * Absolute Unix time in seconds taken from the expires attribute; timeExpires holds its local
	 * short time-of-day string.
	 */
	public long expireTimeSeconds;
	public StringBuilder timeExpires;
	
	/**
	 * These static objects are shared by every instance: each fromString call clears and refills
	 * them, so decoded data is only valid until the next call.
	 */
	private static XmlMessage xmlMsg = new XmlMessage();
	private static StringBuilder internalBuffer = new StringBuilder();
	
	private static XmlParser xmlParser = new XmlParser();
	/**
	 * Per-instance month-day-year format used for the timeProcessed string.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");	
 	
	/**
	 * Keys are assigned from 0 in attribute order by fromXml; the TreeMap keeps them sorted, so
	 * toXml emits options in that same order.
	 */
	public Map<Integer, String> selectOptionsMap;
	
	public XfaSecureMessage() {
		associationId = new StringBuilder();
		businessName = new StringBuilder();
		businessTransactionId = new StringBuilder();
		msgText = new StringBuilder();
		rspText = new StringBuilder();
		buttonText = new StringBuilder();
		declineButtonText = new StringBuilder();
	   	timeProcessed = new StringBuilder();
		summary = new StringBuilder();
		soHelp = new StringBuilder();
		id = new StringBuilder();
		selectOptionsMap = new TreeMap<Integer, String>();
		timeExpires = new StringBuilder();
	}
	
	public static void clearString(StringBuffer s) {
		s.delete(0, s.length());
	}

	public static void clearString(StringBuilder s) {
		s.delete(0, s.length());
	}
	
	public static void initParser() {
		xmlParser.doMapInit();
	}
	
	/**
	 * Appends into this instance's text buffers without clearing them, and puts select options by
	 * key, replacing entries with the same index. id, timeProcessed, historyTableIndex,
	 * rspMaxChars, rspInputType, waitForInformAck, credToCreate and the expiry fields are not
	 * copied.
	 */
	public void copy(XfaSecureMessage src) {
		businessName.append(src.businessName);
		associationId.append(src.associationId);
		businessTransactionId.append(src.businessTransactionId);
		transactionType = src.transactionType;
		msgText.append(src.msgText);
		rspText.append(src.rspText);
		rspCode = src.getRspStatus();
		summary.append(src.summary);
		soHelp.append(src.soHelp);
		buttonText.append(src.buttonText);
		declineButtonText.append(src.declineButtonText);
		if( src.selectOptionsMap != null ) {
			for (Map.Entry<Integer, String> entry : src.selectOptionsMap.entrySet()) {
				selectOptionsMap.put(entry.getKey(), entry.getValue());
			}
		}
		return;
	}
	
	public void deinit() {
		return;
	}
	
	/**
	 * Returns true only when decoding succeeds and there is a body with at least one sub-element;
	 * otherwise the fields are left unchanged and false is returned.
	 */
	public boolean fromString(String rawXml) {
		XmlElement bodyElement = null;
		boolean bConverted = false;
		
		DataPoolObject.clearString(internalBuffer);
		internalBuffer.append(rawXml);
		
		xmlMsg.init();
		
		if (XmlParser.eXmlDecodeErrors.XDE_SUCCESS == xmlParser.decodeXmlMessage(internalBuffer, internalBuffer.length(), xmlMsg)) {
			if( xmlMsg.xmlBodies.size() > 0){
				bodyElement = xmlMsg.xmlBodies.elementAt(0);
				if( bodyElement.subElements.size() > 0 ) {
					bConverted = fromXml(bodyElement.subElements.elementAt(0));
				}
			}
		}
		
		return bConverted;
	}	
	
	public boolean fromXml(XmlElement myElement) {
		String value;
		int curSelIdx = 0;
		// Each attribute matches at most one branch and unknown names are ignored. Numeric
		// attributes go through Integer.parseInt, whose NumberFormatException is not caught here
		// and propagates out of fromXml and fromString.
		for( int ii = 0; ii < myElement.elementAttributes.size(); ii++) {
			XmlParam currElement = myElement.elementAttributes.get(ii);
			if( DecodeHelpers.compareStrI(currElement.queryNameString(), "id", true) ) {
				id.append(currElement.queryValueString());
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "soid", true) ) {
				associationId.append(currElement.queryValueString());					
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "soname", true) ) {
				businessName.append(currElement.queryValueString());					
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "transactionId", true) ) {
				businessTransactionId.append(currElement.queryValueString());					
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "type", true) ) {
				value = currElement.queryValueString();
				transactionType = Integer.parseInt(value);
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "msgText", true) ) {
				msgText.append(currElement.queryValueString());
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "rspCode", true) ) {
				value = currElement.queryValueString();
				rspCode = Integer.parseInt(value);
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "rspMaxChars", true) ) {
				value = currElement.queryValueString();
				rspMaxChars = Integer.parseInt(value);					
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "rspInputType", true) ) {
				value = currElement.queryValueString();
				rspInputType = Integer.parseInt(value);
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "rspText", true) ) {
				rspText.append(currElement.queryValueString());	
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "buttonText", true) ) {
				buttonText.append(currElement.queryValueString());
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "declineButtonText", true) ) {
				declineButtonText.append(currElement.queryValueString());
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "summary", true) ) {
				summary.append(currElement.queryValueString());
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "soHelp", true) ) {
				soHelp.append(currElement.queryValueString());
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "waitForInform", true) ) {
				waitForInformAck = (DecodeHelpers.compareStrI(currElement.queryValueString(),"true",true));
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "createCred", true) ) {
				value = currElement.queryValueString();
				credToCreate = Integer.parseInt(value);
			}else if( DecodeHelpers.compareStrI(myElement.elementAttributes.get(ii).queryNameString(), "expires", true) ) {
				// need to know when this message is to expire.
				value = myElement.elementAttributes.get(ii).queryValueString();
				// Parsed as an int and widened, so a value above Integer.MAX_VALUE throws instead
				// of being stored.
				expireTimeSeconds = Integer.parseInt(value);
				
				
				// The expiry is shifted from server Unix seconds to a local Calendar by adding the
				// difference to now: if expires lies 600 seconds ahead, unixDiff is 600 and the
				// calendar moves 10 minutes forward; a past expiry gives a negative difference.
				long unixTimeNow = new Date().getTime() / 1000;
				long unixDiff = expireTimeSeconds - unixTimeNow;
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.SECOND, (int)unixDiff);
				Date expires = calendar.getTime();
				
				DataPoolObject.clearString(timeExpires);					
				// Only the time of day, in the default locale's short style, is kept; the date
				// part is dropped.
				timeExpires.append(DateFormat.getTimeInstance(DateFormat.SHORT).format(expires));

				
			}else if( DecodeHelpers.compareStrI(currElement.queryNameString(), "selectOption", true) ) {
				// curSelIdx restarts at 0 on every call, so loading a second element without init
				// overwrites options from the first.
				selectOptionsMap.put(new Integer(curSelIdx++),  currElement.queryValueString());
			}
			
		}
		// Element text replaces timeProcessed. toXml writes historyTableIndex there, so a numeric
		// value restores historyTableIndex and the formatted date; other text is kept as it is.
		clearString(timeProcessed);
		timeProcessed.append(myElement.elementData);
		try {
			// Surrounding whitespace is trimmed first; empty element text also throws and is
			// caught, leaving timeProcessed empty and historyTableIndex unchanged.
			setTimeProcessed(Long.parseLong(timeProcessed.toString().trim()));
		} catch (NumberFormatException e) {
			// not a saved receive time; keep the element text
		}
		return true;
	}
	
	public String getCancelButtonText() {
		return declineButtonText.toString();
	}
	
	public int getCredToCreate() {
		return credToCreate;
	}
	
	public String getHelpText() {
		return soHelp.toString();
	}
	
	public int getMaxRspChars() {
		return rspMaxChars;
	}
	
	public String getMsgText() {
		return msgText.toString();
	}
	
	public String getOkButtonText() {
		return buttonText.toString();
	}
	
	public String getRelationshipId() {
		return associationId.toString();
	}
	
	public String getRelationshipName() {
		return businessName.toString();
	}

	public String getRspData() {
		return rspText.toString();
	}

	public int getRspInputType() {
		return rspInputType;
	}
	
	public int getRspStatus() {
		return rspCode;
	}
	
	public String getSecureMsgId() {
		return id.toString();
	}
	
	public int getSecureMsgType() {
		return transactionType;
	}
	
	public int getSelectOptionCount() {
		return selectOptionsMap.size();
	}
	
	/**
	 * Returns null for an index outside 0 to size minus one; inside that range the contiguous keys
	 * from fromXml map the index to the option in arrival order.
	 */
	public String getSelectText(int selIdx) {
		String retVal = null;
		if( selIdx < 0 || selIdx >= selectOptionsMap.size()) {
			return retVal;
		}
		Integer key = selIdx;
		retVal = selectOptionsMap.get(key);
		return retVal;
	}
	
	public boolean getWaitForInformAck() {
		return waitForInformAck;
	}
	
	/**
	 * Restores defaults before reuse: rspInputType becomes 2, the alphabetic response type, and
	 * waitForInformAck becomes true. transactionType, rspCode, historyTableIndex and
	 * expireTimeSeconds keep their previous values.
	 */
	public void init() {
		clearString(associationId);
		clearString(businessName);
		clearString(businessTransactionId);
		clearString(msgText);
		clearString(rspText);
		clearString(buttonText);
		clearString(declineButtonText);
		clearString(timeProcessed);
		clearString(timeExpires);
		clearString(summary);
		clearString(soHelp);
		clearString(id);
		selectOptionsMap.clear();
		rspMaxChars = 0;
		rspInputType = 2;
		waitForInformAck = true;
		credToCreate = 0;
	}

	
	// records the response that the user chose	
	public void setRspData(String inData) {
		clearString(rspText);
		rspText.append(inData);
	}
	
	public void setRspStatus(int rspStatus) {
		rspCode = rspStatus;
	}
	
	public void setTimeProcessed() {
		// Setting exact time of processing.
		historyTableIndex = System.currentTimeMillis();
		Date timeStamp = new Date(historyTableIndex);
	    clearString(timeProcessed);
		timeProcessed.append(dateFormat.format(timeStamp));
	}
	
	public void setTimeProcessed(long whenProcessed) {
		// Manually setting time of processing.
		this.historyTableIndex=whenProcessed;
		Date timeStamp = new Date(historyTableIndex);
	    clearString(timeProcessed);
		timeProcessed.append(dateFormat.format(timeStamp));
	}
	
	/**
	 * Writes soid when associationId is non-empty and soname only otherwise, never both; select
	 * options are written only for the select message type. rspMaxChars, rspInputType,
	 * waitForInform, createCred and expires are not written, so a toXml and fromXml round trip
	 * does not restore them.
	 */
	public void toXml(StringBuilder inSb) {
		XmlEncode.addXmlBegTag(inSb, "TransactionItem", true);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "id", id);
		inSb.append (" ");
		if( associationId.length() > 0 ) {
			XmlEncode.addXmlParam(inSb, "soid", associationId);
		}else {
			XmlEncode.addXmlParam(inSb, "soname", businessName);
		}
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "transactionId", businessTransactionId);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "type", transactionType);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "msgText", msgText);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "rspCode", rspCode);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "rspText", rspText);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "buttonText", buttonText);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "declineButtonText", declineButtonText);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "summary", summary);
		inSb.append (" ");
		XmlEncode.addXmlParam(inSb, "soHelp", soHelp);
		
		if( transactionType == XFA_SECURE_MSG_TYPE_SELECT ) {
			for (Map.Entry<Integer, String> entry : selectOptionsMap.entrySet()) {
				inSb.append (" ");
				XmlEncode.addXmlParam(inSb, "selectOption", entry.getValue());				
			}
		}
		inSb.append (">");
		// this is to persist when the message was received
		inSb.append(Long.toString(historyTableIndex));
		
		XmlEncode.addXmlEndTag(inSb, "TransactionItem");
	}
}
