/*
 * Walks every network interface, and each address on it, in the order the system lists them,
 * skipping loopback addresses. It returns the text of the first address of the requested family,
 * so an interface listed earlier wins over later ones.
 */
package com.mobile.tiaa.cref.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's own IP address, sent with the sign-in for the risk check.
 */
public class IpAddressUtils {

    private IpAddressUtils() {
    }

    /**
     * The first address of an interface that is not the loopback: IPv4 when useIPv4 is set, else
     * IPv6 (without its zone suffix). "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // NetworkInterface.getNetworkInterfaces can return null when there are no interfaces;
            // Collections.list then throws the NullPointerException caught below.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    String text = address.getHostAddress();
                    if (useIPv4 && isIPv4) {
                        return text;
                    } else if (!useIPv4 && !isIPv4) {
                        // IPv6 text may end in a zone such as "%wlan0": "fe80::1%wlan0" becomes
                        // "FE80::1".
                        int zone = text.indexOf('%');
                        return (zone < 0 ? text : text.substring(0, zone)).toUpperCase();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // The failure is only logged; the search is abandoned and the caller gets "".
            Logger.e("IpAddressUtils", "No network interfaces", e);
        }
        return "";
    }
}
