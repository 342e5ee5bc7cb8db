package com.mobile.tiaa.cref.utils;
public class IpAddressUtils {
  public static void getIPAddress(Void probe) {}
}
