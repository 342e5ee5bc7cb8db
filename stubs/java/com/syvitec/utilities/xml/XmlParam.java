// Stand-in for the fingerprint SDK's XmlParam (library not available): one attribute of an XML
// element as XmlParser fills it in (namespace, name, raw value); the value is read back unescaped.
package com.syvitec.utilities.xml;

import com.syvitec.utilities.DataPoolObject;
import com.syvitec.utilities.ProtectedDataPool;

public class XmlParam extends DataPoolObject {

    public static final ProtectedDataPool<XmlParam> xmlParamPool = new ProtectedDataPool<XmlParam>();

    public final StringBuilder nameSpace = new StringBuilder();
    public final StringBuilder name = new StringBuilder();
    public final StringBuilder valueStr = new StringBuilder();
    public boolean bValueHasQuotes;

    public String queryNameString() {
        return name.toString();
    }

    /** The value with the five XML character entities turned back into their characters. */
    public String queryValueString() {
        return valueStr.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    @Override
    public void init() {
        clearString(nameSpace);
        clearString(name);
        clearString(valueStr);
        bValueHasQuotes = false;
    }

    @Override
    public void deinit() {
    }
}
