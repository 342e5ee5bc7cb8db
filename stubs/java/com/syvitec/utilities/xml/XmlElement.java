// Stand-in for the fingerprint SDK's XmlElement (library not available): one parsed XML element
// with its attributes, child elements and text. Attributes and children come from, and go back
// to, the shared pools.
package com.syvitec.utilities.xml;

import com.syvitec.utilities.DataPoolObject;
import com.syvitec.utilities.ProtectedDataPool;

import java.util.Vector;

public class XmlElement extends DataPoolObject {

    public static final ProtectedDataPool<XmlElement> xmlElementPool = new ProtectedDataPool<XmlElement>();

    public final StringBuilder xmlComment = new StringBuilder();
    public final StringBuilder tagNameSpace = new StringBuilder();
    public final StringBuilder elementName = new StringBuilder();
    public final StringBuilder elementData = new StringBuilder();
    public final Vector<XmlParam> elementAttributes = new Vector<XmlParam>();
    public final Vector<XmlElement> subElements = new Vector<XmlElement>();

    @Override
    public void init() {
        clearString(xmlComment);
        clearString(tagNameSpace);
        clearString(elementName);
        clearString(elementData);
        deinit();
    }

    /** Gives the attributes and child elements back to their pools. */
    @Override
    public void deinit() {
        for (XmlParam param : elementAttributes) {
            XmlParam.xmlParamPool.deleteObject(param);
        }
        elementAttributes.clear();
        for (XmlElement child : subElements) {
            xmlElementPool.deleteObject(child);
        }
        subElements.clear();
    }
}
