// Stand-in for the fingerprint SDK's XmlMessage (library not available): the top-level elements
// of one decoded XML message.
package com.syvitec.utilities.xml;

import java.util.Vector;

public class XmlMessage {

    public final Vector<XmlElement> xmlBodies = new Vector<XmlElement>();

    /** Empties the message, giving its elements back to the pool. */
    public void init() {
        for (XmlElement body : xmlBodies) {
            XmlElement.xmlElementPool.deleteObject(body);
        }
        xmlBodies.clear();
    }
}
