/*
 * Holds one user relationship, filled from the attributes of an XML element and drawn from a
 * DataPool for reuse. The static fromString turns a whole response into pooled objects and a map
 * keyed by relationship id, while the instance fromString fills only this object from the first
 * entry. Both use one shared static parser, message and text buffer, so one parse must finish
 * before another begins. fromXml appends to the text fields without clearing them, so it expects
 * an object just reset by init. Expiration is kept as epoch seconds and shown as dd-MMM-yyyy text.
 */
package com.syvitec.mobilesdk;

import com.syvitec.utilities.DataPool;
import com.syvitec.utilities.DataPoolObject;
import com.syvitec.utilities.DecodeHelpers;
import com.syvitec.utilities.xml.XmlElement;
import com.syvitec.utilities.xml.XmlMessage;
import com.syvitec.utilities.xml.XmlParam;
import com.syvitec.utilities.xml.XmlParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class XfaRelationship extends DataPoolObject {
    private StringBuilder       associationName;
    private StringBuilder       associationIcon; // todo - just 1 representation seems nicer
    private StringBuilder       associationId;
    /**
     * Stays null until fromXml sees an expires value above zero; getExpirationTime turns null into
     * an empty string.
     */
    private String              associationExpirationStr;
    private StringBuilder       associationDetail;
    private StringBuilder       creationTime;
    private StringBuilder       lastTransactionTime;
    private StringBuilder       deactivationTime;
    private Object              iconObject;
    private boolean             enabled;

    private int numTransactions;
    /**
     * Expiration in seconds since the epoch; 0 means none was parsed, which getDaysUntilExpiration
     * treats as already past.
     */
    private long associationExpirationVal;
    /**
     * Starts as XFA_RELATIONSHIP_STATUS_INVALID (-1) until the status attribute or
     * setRelationshipStatus replaces it.
     */
    private int status;
    private boolean bAssociationNotifiedOnce;

    /**
     * Shared by every instance and both fromString methods; initParser runs its doMapInit.
     */
    private static XmlParser xmlParser = new XmlParser ();
    private static XmlMessage xmlMsg = new XmlMessage ();
    /**
     * Reused input buffer: each parse clears it and copies the response in before decoding.
     */
    private static StringBuilder    internalBuffer = new StringBuilder();
    ///////////////////////////////////////////////////////////////////

    public XfaRelationship() {
        associationName = new StringBuilder ();
        associationIcon = new StringBuilder ();
        associationId = new StringBuilder ();
        associationExpirationStr = null;
        associationDetail = new StringBuilder ();
        creationTime = new StringBuilder ();
        lastTransactionTime = new StringBuilder ();
        deactivationTime = new StringBuilder();
        enabled = true;
        iconObject = null;
        associationExpirationVal = 0;
        status = XfaMobileSdkInterface.XFA_RELATIONSHIP_STATUS_INVALID;
        bAssociationNotifiedOnce = false;
    }

    /**
     * Runs doMapInit on the shared parser that both fromString methods decode with; it touches no
     * instance.
     */
    public static void initParser () {
        xmlParser.doMapInit ();
    }


    /**
     * Decodes responseStr and, for every sub-element of the first XML body, draws a fresh object
     * from relationshipMap and stores it in userRelationshipMap under its id. Nothing is added if
     * decoding fails or there is no body or no sub-element. Because fromXml always returns true,
     * every sub-element is added, and a later entry with the same id replaces the earlier map
     * entry. A body with three children draws three pooled objects.
     */
    public static void fromString(String responseStr, DataPool<XfaRelationship> relationshipMap, Map<String, XfaRelationship> userRelationshipMap) {
        // go through and parse out all the relationships and put them in the supplied map
        XfaRelationship newRelationship;

        clearString (internalBuffer);
        internalBuffer.append (responseStr);
        // Resets the shared message so bodies from an earlier decode are not read again.
        xmlMsg.init ();

        if (XmlParser.eXmlDecodeErrors.XDE_SUCCESS == xmlParser.decodeXmlMessage (internalBuffer, internalBuffer.length(), xmlMsg)) {
            if (xmlMsg.xmlBodies.size () > 0) {
                XmlElement relationHeader = xmlMsg.xmlBodies.elementAt (0);
                if (relationHeader.subElements.size () > 0) {
                    for (int ii = 0; ii < relationHeader.subElements.size (); ii++) {
                        newRelationship = relationshipMap.newObject (XfaRelationship.class);
                        if (newRelationship.fromXml (relationHeader.subElements.elementAt (ii))) {
                            userRelationshipMap.put (newRelationship.associationId.toString (), newRelationship);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills this object from only the first sub-element of the first body; returns false, leaving
     * the fields untouched, when decoding fails or either level is empty.
     */
    public boolean fromString(String responseStr) {
        boolean success = false;
        clearString (internalBuffer);
        internalBuffer.append (responseStr);
        xmlMsg.init ();
        if (XmlParser.eXmlDecodeErrors.XDE_SUCCESS == xmlParser.decodeXmlMessage (internalBuffer, internalBuffer.length(), xmlMsg)) {
            if (xmlMsg.xmlBodies.size () > 0) {
                XmlElement relationHeader = xmlMsg.xmlBodies.elementAt (0);
                if (relationHeader.subElements.size () > 0) {
                    success = fromXml (relationHeader.subElements.elementAt (0));
                }
            }
        }

        return success;
    }

    /**
     * Matches each attribute by name and copies its value, ignoring unknown names. Text fields are
     * appended to, so a second call on the same object doubles their text. Non-numeric expires,
     * numTransactions or status values make parseLong or parseInt throw NumberFormatException.
     * enabled and expNotified read false unless the value is true, ignoring case.
     */
    public boolean fromXml (XmlElement element) {
        int ii;
        XmlParam param;

        for (ii = 0; ii < element.elementAttributes.size(); ii++) {
            param = element.elementAttributes.get(ii);

            if (DecodeHelpers.compareStrI(param.queryNameString(), "id", true)) {
                associationId.append (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "name", true)) {
                associationName.append (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "icon", true)) {
                associationIcon.append (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "expires", true)) {
                associationExpirationVal = Long.parseLong(param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "help", true)) {
                associationDetail.append (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "created", true)) {
                creationTime.append (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "numTransactions", true)) {
                numTransactions = Integer.parseInt (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "enabled", true)) {
                enabled = Boolean.parseBoolean (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "lastTransactionTime", true)) {
                lastTransactionTime.append (param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "status", true)) {
                status = Integer.parseInt(param.queryValueString());
            }
            else if (DecodeHelpers.compareStrI(param.queryNameString(), "expNotified", true)) {
                bAssociationNotifiedOnce = Boolean.parseBoolean(param.queryValueString());
            }
        }

        // also cache the expiration time from the seconds count
        if (associationExpirationVal > 0) {
            // formatting expiration date to be displayed
            long timeInMilis = associationExpirationVal * 1000;
            // Seconds are scaled to milliseconds, so expires=86400 becomes 86400000 ms, one day
            // after the epoch, formatted in the default locale and time zone.
            Date tTime = new Date(timeInMilis);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            associationExpirationStr = sdf.format(tTime);
        }

        // Always true, so callers cannot tell from the result that an id or any other attribute
        // was missing.
        return true;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Object getIconObject() {
        return iconObject;
    }

    public void setIconObject(Object iconObject) {
        this.iconObject = iconObject;
    }

    ///////////////////////////////////////////////////////////////////

    public Object        getIcon(){

        // Returns the same object as getIconObject, not the encoded icon text held in
        // associationIcon.
        return iconObject;

    }

    public String           getLastSecureMsgTime(){
        return lastTransactionTime.toString();
    }
    public void          setLastSecureMsgTime(String t){
        clearString (lastTransactionTime);
        lastTransactionTime.append(t);
    }



    public int              getSecureMsgTotal(){
        return numTransactions;
    }
    public void             incrementSecureMsgTotal() {
        // Counts only in memory, starting from the numTransactions attribute or 0 after init.
        numTransactions++;
    }


    public String           getName(){
        return associationName.toString();
    }

    public String           getRelationshipId(){
        return associationId.toString();
    }

    public String           getExpirationTime(){
        return associationExpirationStr == null ? "" : associationExpirationStr;
    }

    /**
     * Returns today's date, not a stored deactivation time, and overwrites deactivationTime with
     * it on each call.
     */
    public String           getDeactivationTime(){

        Date anchorTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

        clearString (deactivationTime);
        deactivationTime.append(sdf.format(anchorTime));
        return deactivationTime.toString();
    }

    public String           getDetails(){
        return associationDetail.toString();
    }

    public String getCreationTime() {
        return creationTime.toString();
    }



    public StringBuilder            getEncodedIconStr(){
        // Hands out the internal builder itself, so edits by the caller change this relationship.
        return associationIcon;
    }

    public void                  setEncodedIconStr(String s){
        clearString (associationIcon);
        associationIcon.append(s);
    }


    public int              getRelationshipStatus(){
        return status;
    }

    public void             setRelationshipStatus (int relationshipStatus) {
        status = relationshipStatus;
    }


    //---------------------------------------------------------------------
    // returns days until expiration
    //---------------------------------------------------------------------
    public int getDaysUntilExpiration(){
        // Both sides are epoch seconds. If now is past the expiration, deactivationTime is set to
        // today and 0 is returned. With an expiration 200000 s ahead, 200000 / 86400 gives 2 whole
        // days.
        long currentSystemTime = System.currentTimeMillis ()/1000;
        if (currentSystemTime > associationExpirationVal){
            Date anchorTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");

            XfaRelationship.clearString (deactivationTime);
            deactivationTime.append(sdf.format(anchorTime));
            return 0;
        }
        return (int) (associationExpirationVal - currentSystemTime) / 86400;
    }


    @Override
    public void deinit() {

    }

    /**
     * Returns every field to its constructor value so a pooled object can be reused; fromXml
     * depends on this because it appends to the text fields.
     */
    @Override
    public void init() {
        XfaRelationship.clearString (associationName);
        XfaRelationship.clearString (associationIcon);
        XfaRelationship.clearString (associationId);
        associationExpirationStr = null;
        XfaRelationship.clearString (associationDetail);
        XfaRelationship.clearString (creationTime);
        XfaRelationship.clearString (lastTransactionTime);
        XfaRelationship.clearString (deactivationTime);

        numTransactions = 0;
        enabled = true;
        iconObject = null;
        bAssociationNotifiedOnce = false;
        status = XfaMobileSdkInterface.XFA_RELATIONSHIP_STATUS_INVALID;
        associationExpirationVal = 0;
    }

    /**
     * Copies the name, the expiration text and seconds, the detail, the creation and deactivation
     * times and the status from template. The id, encoded icon, last transaction time, transaction
     * count and notified flag keep their current values, while enabled becomes true and iconObject
     * null.
     */
    public void init(XfaRelationship template) {
        XfaRelationship.clearString (associationName);
        associationName.append(template.associationName);

        associationExpirationStr = template.associationExpirationStr;
        XfaRelationship.clearString (associationDetail);
        associationDetail.append(template.associationDetail);
        XfaRelationship.clearString (creationTime);
        creationTime.append(template.creationTime);

        XfaRelationship.clearString (deactivationTime);
        deactivationTime.append(template.deactivationTime);
        status = template.status;

        associationExpirationVal = template.associationExpirationVal;

        enabled = true;
        iconObject = null;
    }
}
