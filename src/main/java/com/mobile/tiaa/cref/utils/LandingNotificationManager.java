package com.mobile.tiaa.cref.utils;
public class LandingNotificationManager {
  public static void isEligibleNotification(Void probe) {}
  public static void showNotification(Void probe) {}
}
