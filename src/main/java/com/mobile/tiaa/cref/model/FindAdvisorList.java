/*
 * Parses an XML advisor-search reply into a location summary and a list of advisors.
 * parseAndpopulate streams the document with a pull parser. A start tag records its name
 * attribute, text events keep the latest non-newline text, and the next end tag stores that text
 * in the field the attribute names. A complexProperty element named advisor opens a new advisor,
 * which receives the fields that follow until the next one opens.
 */
package com.mobile.tiaa.cref.model;

import com.mobile.tiaa.cref.business.ServiceContract;
import com.mobile.tiaa.cref.utils.NullChecker;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FindAdvisorList implements ServiceContract {

	private FindMyAdvisorLocation myAdvisorLocation;
	private ArrayList<FindMyAdvisor> mAdvisors;

	/**
	 * Case-insensitive exact match; null or empty input never matches, so tags without a name
	 * attribute are ignored.
	 */
	private boolean isAttributeEqualTo(String t, String matchVal) {
		if (!NullChecker.isNullOrEmpty(t)) {
			if (t.equalsIgnoreCase(matchVal)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the mAdvisors
	 */
	public ArrayList<FindMyAdvisor> getAdvisors() {
		return mAdvisors;
	}

	/**
	 * @return the myAdvisorLocation
	 */
	public FindMyAdvisorLocation getMyAdvisorLocation() {
		return myAdvisorLocation;
	}

	@Override
	public void parseAndpopulate(String data) throws Exception {
		if (!NullChecker.isNullOrEmpty(data)) {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(data));
			int eventType;
			eventType = xpp.getEventType();
			FindMyAdvisor mTempFindMyAdvisor = null;
			String text = null;
			String attrValue = null;
			// Each parse starts from a fresh location and a null list, so results from an earlier
			// parse are dropped. The list stays null when the reply contains no advisor.
			myAdvisorLocation = new FindMyAdvisorLocation();
			mAdvisors = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String localName = xpp.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					// Holds the name attribute of the most recent start tag until its end tag.
					// END_TAG uses it to decide which field receives the collected text.
					attrValue = xpp.getAttributeValue(null, "name");
					// Clearing text keeps a value from an earlier element from leaking into an
					// element that has no text of its own.
					text = null;
					if (isAttributeEqualTo(attrValue, "advisor")) {
						if (localName.equalsIgnoreCase("complexProperty")) {
							mTempFindMyAdvisor = new FindMyAdvisor();
							if (mAdvisors == null) {
								mAdvisors = new ArrayList<FindMyAdvisor>();
							}
							mAdvisors.add(mTempFindMyAdvisor);
						}
					}
				}
					break;
				case XmlPullParser.TEXT:
					// Only a lone newline is skipped; other whitespace, such as a newline followed
					// by indentation, is kept as text.
					if (!xpp.getText().equalsIgnoreCase("\n")) {
						text = xpp.getText();
					}
					break;
				case XmlPullParser.END_TAG: {
					// finalZipCode and distance go to the location even before any advisor exists.
					// Every other name needs a current advisor and is dropped when there is none.
					if (isAttributeEqualTo(attrValue, "finalZipCode")) {
						myAdvisorLocation.setZip(text);
					} else if (isAttributeEqualTo(attrValue, "distance")) {
						myAdvisorLocation.setDistance(text);
					} else if (isAttributeEqualTo(attrValue, "fullname") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setFullName(text);
					} else if (isAttributeEqualTo(attrValue, "BSMemail") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setBSMEmail(text);
					} else if (isAttributeEqualTo(attrValue, "city") && mTempFindMyAdvisor != null) {
						// An advisor keeps the first city it sees, while the location's city is
						// overwritten by every city tag and ends as the last one in the document.
						if (NullChecker.isNullOrEmpty(mTempFindMyAdvisor.getCity())) {
							mTempFindMyAdvisor.setCity(text);
						}
						myAdvisorLocation.setCity(text);
					} else if (isAttributeEqualTo(attrValue, "ContactLabel") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setContactLabel(text);
					} else if (isAttributeEqualTo(attrValue, "ContactURL") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setContactUrl(text);
					} else if (isAttributeEqualTo(attrValue, "email") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setEmail(text);
					} else if (isAttributeEqualTo(attrValue, "image") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setImage(text);
					} else if (isAttributeEqualTo(attrValue, "imageURL") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setImageUrl(text);
					} else if (isAttributeEqualTo(attrValue, "phone") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setPhone(text);
					} else if (isAttributeEqualTo(attrValue, "state") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setState(text);
					} else if (isAttributeEqualTo(attrValue, "streetaddress") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setStreetAddress(text);
					} else if (isAttributeEqualTo(attrValue, "streetaddress2") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setStreetAddress2(text);
					} else if (isAttributeEqualTo(attrValue, "title") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setTitle(text);
					} else if (isAttributeEqualTo(attrValue, "WMDemail") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setWDMEmail(text);
					} else if (isAttributeEqualTo(attrValue, "zip") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setZip(text);
					} else if (isAttributeEqualTo(attrValue, "ContactMe") && mTempFindMyAdvisor != null) {
						mTempFindMyAdvisor.setContactMe(text);
					}
					// Because of this reset, only the first end tag after a named start tag stores
					// text; the closing tags of enclosing elements then match nothing.
					attrValue = null;
				}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		}
	}

}
