// Stand-in for the fingerprint SDK's XmlEncode (library not available): writes XML tags and
// attributes, escaping attribute values, in the form XmlParser reads back.
package com.syvitec.utilities;

public class XmlEncode {

    /**
     * Writes "<tag", and also the closing '>' unless the tag is left open for attributes.
     */
    public static void addXmlBegTag(StringBuilder sb, String tag, boolean leaveOpen) {
        sb.append('<').append(tag);
        if (!leaveOpen) {
            sb.append('>');
        }
    }

    public static void addXmlEndTag(StringBuilder sb, String tag) {
        sb.append("</").append(tag).append('>');
    }

    public static void addXmlParam(StringBuilder sb, String name, String value) {
        StringBuffer escaped = new StringBuffer(value);
        DecodeHelpers.excapeXmlString(escaped);
        sb.append(name).append("=\"").append(escaped).append('"');
    }

    public static void addXmlParam(StringBuilder sb, String name, StringBuilder value) {
        addXmlParam(sb, name, value.toString());
    }

    public static void addXmlParam(StringBuilder sb, String name, int value) {
        addXmlParam(sb, name, Integer.toString(value));
    }
}
