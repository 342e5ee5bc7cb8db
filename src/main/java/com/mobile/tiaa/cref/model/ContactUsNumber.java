/*
 * Holds one contact-us entry: a type, a header, two phone numbers each with messages above and
 * below it, and two bodies. The JSON constructor copies each of these keys that it finds into the
 * matching field through the setters. Keys that are missing leave their field null, and a null
 * object yields an empty entry. The no-arg constructor and the setters let callers build or adjust
 * an entry by hand.
 */
package com.mobile.tiaa.cref.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsNumber
{
	/**
	 * Keys looked up in the JSON object. Each one fills exactly one field below, and the keys
	 * ending in 2 fill the second number and its texts.
	 */
	private static final String JSON_PARSER_BODY = "body";
	private static final String JSON_PARSER_BODY2 = "body2";
	private static final String JSON_PARSER_HEADER = "header";
	private static final String JSON_PARSER_MESSAGE_ABOVE_NUMBER = "messageAboveNumber";
	private static final String JSON_PARSER_MESSAGE_ABOVE_NUMBER2 = "messageAboveNumber2";
	private static final String JSON_PARSER_MESSAGE_BELOW_NUMBER = "messageBelowNumber";
	private static final String JSON_PARSER_MESSAGE_BELOW_NUMBER2 = "messageBelowNumber2";
	private static final String JSON_PARSER_PHONE_NUMBER = "phoneNumber";
	private static final String JSON_PARSER_PHONE_NUMBER2 = "phoneNumber2";
	private static final String JSON_PARSER_TYPE = "type";
	/**
	 * Every field stays null until it is set from JSON or through a setter; nothing is defaulted.
	 */
	private String mBody;
	private String mBody2;
	private String mHeader;
	private String mMessageAboveNumber;
	private String mMessageAboveNumber2;
	private String mMessageBelowNumber;
	private String mMessageBelowNumber2;
	private String mPhoneNumber;
	private String mPhoneNumber2;
	private String mType;

	/**
	 * Gives an entry with all fields null, to be filled through the setters.
	 */
	public ContactUsNumber()
	{
		
	}
                
	/**
	 * ContactUs
	 *  
	 * @param serviceResponse
	 */
	public ContactUsNumber(JSONObject serviceResponse) throws JSONException
	{
		// A null object is accepted and simply produces an entry with every field null.
		if(serviceResponse!=null){
			
			// Each key is checked with has before it is read, so a missing key skips its field
			// instead of throwing.
			if(serviceResponse.has(JSON_PARSER_TYPE)){
				
				// Any JSONException from reading a value propagates to the caller, as the
				// constructor declares, and leaves the entry unbuilt.
				setType(serviceResponse.getString(JSON_PARSER_TYPE));
			}
			
			if(serviceResponse.has(JSON_PARSER_HEADER)){
				
				setHeader(serviceResponse.getString(JSON_PARSER_HEADER));
			}
			
			if(serviceResponse.has(JSON_PARSER_MESSAGE_ABOVE_NUMBER)){
				
				setMessageAboveNumber(serviceResponse.getString(JSON_PARSER_MESSAGE_ABOVE_NUMBER));
			}
                        
			// The second set of messages is read independently of the first. An entry can
			// therefore carry a second message with no second phone number.
			if(serviceResponse.has(JSON_PARSER_MESSAGE_ABOVE_NUMBER2)){
				
				setMessageAboveNumber2(serviceResponse.getString(JSON_PARSER_MESSAGE_ABOVE_NUMBER2));
			}
                        
			// Phone numbers are kept as the strings received, with no formatting or validation.
			if(serviceResponse.has(JSON_PARSER_PHONE_NUMBER)){
				
				setPhoneNumber(serviceResponse.getString(JSON_PARSER_PHONE_NUMBER));
			}
                        
			// The second number is optional; callers must expect null when the key is missing.
			if(serviceResponse.has(JSON_PARSER_PHONE_NUMBER2)){
				
				setPhoneNumber2(serviceResponse.getString(JSON_PARSER_PHONE_NUMBER2));
			}
			// The messages below each number are read in the same way as those above.
			if(serviceResponse.has(JSON_PARSER_MESSAGE_BELOW_NUMBER)){
				
				setMessageBelowNumber(serviceResponse.getString(JSON_PARSER_MESSAGE_BELOW_NUMBER));
			}
			if(serviceResponse.has(JSON_PARSER_MESSAGE_BELOW_NUMBER2)){
				
				setMessageBelowNumber2(serviceResponse.getString(JSON_PARSER_MESSAGE_BELOW_NUMBER2));
			}
			
			// The body texts are stored exactly as sent.
			if(serviceResponse.has(JSON_PARSER_BODY)){
				
				setBody(serviceResponse.getString(JSON_PARSER_BODY));
			}
			
			// body2 is the last key read; the order of the reads does not matter because each key
			// fills a different field.
			if(serviceResponse.has(JSON_PARSER_BODY2)){
				
				setBody2(serviceResponse.getString(JSON_PARSER_BODY2));
			}
			
		}
                
	}
                
	/**
	 * @return the body
	 */
	public String getBody()
	{
		return mBody;
	}

	/**
	 * @return the body2
	 */
	public String getBody2()
	{
		return mBody2;
	}

	/**
	 * @return the header
	 */
	public String getHeader()
	{
		return mHeader;
	}

	/**
	 * @return the messageAboveNumber
	 */
	public String getMessageAboveNumber()
	{
		return mMessageAboveNumber;
	}

	/**
	 * @return the messageAboveNumber2
	 */
	public String getMessageAboveNumber2()
	{
		return mMessageAboveNumber2;
	}

	/**
	 * @return the messageBelowNumber
	 */
	public String getMessageBelowNumber()
	{
		return mMessageBelowNumber;
	}

	/**
	 * @return the messageBelowNumber2
	 */
	public String getMessageBelowNumber2()
	{
		return mMessageBelowNumber2;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber()
	{
		return mPhoneNumber;
	}
	
	/**
	 * @return the phoneNumber2
	 */
	public String getPhoneNumber2()
	{
		return mPhoneNumber2;
	}

	/**
	 * @return the type
	 */
	public String getType()
	{
		return mType;
	}
	
	/**
	 * @param body
	 *            the body to set
	 */
	public void setBody(String body)
	{
		// Stores the value as given, null included, with no trimming.
		mBody = body;
	}
	
	/**
	 * @param body2
	 *            the body2 to set
	 */
	public void setBody2(String body2)
	{
		mBody2 = body2;
	}
	
	/**
	 * @param header
	 *            the header to set
	 */
	public void setHeader(String header)
	{
		mHeader = header;
	}
	
	/**
	 * @param messageAboveNumber
	 *            the messageAboveNumber to set
	 */
	public void setMessageAboveNumber(String messageAboveNumber)
	{
		mMessageAboveNumber = messageAboveNumber;
	}
	
	/**
	 * @param messageAboveNumber2
	 *            the messageAboveNumber2 to set
	 */
	public void setMessageAboveNumber2(String messageAboveNumber2)
	{
		mMessageAboveNumber2 = messageAboveNumber2;
	}
	
	/**
	 * @param messageBelowNumber
	 *            the messageBelowNumber to set
	 */
	public void setMessageBelowNumber(String messageBelowNumber)
	{
		mMessageBelowNumber = messageBelowNumber;
	}

	/**
	 * @param messageBelowNumber2
	 *            the messageBelowNumber2 to set
	 */
	public void setMessageBelowNumber2(String messageBelowNumber2)
	{
		mMessageBelowNumber2 = messageBelowNumber2;
	}
	
	/**
	 * @param phoneNumber
	 *            the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber)
	{
		mPhoneNumber = phoneNumber;
	}	
	
	/**
	 * @param phoneNumber2
	 *            the phoneNumber2 to set
	 */
	public void setPhoneNumber2(String phoneNumber2)
	{
		mPhoneNumber2 = phoneNumber2;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type)
	{
		// Stores the type string as given; it is not checked against any fixed set of values.
		mType = type;
	}
}
