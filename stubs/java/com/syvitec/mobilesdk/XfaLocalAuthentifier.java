// Stand-in for the fingerprint SDK's XfaLocalAuthentifier (library not available): one
// authentifier of the device (type 5 is the fingerprint) and whether the user has enrolled it.
package com.syvitec.mobilesdk;

public class XfaLocalAuthentifier {
    public int authentifierType;
    public boolean enrolled;
}
