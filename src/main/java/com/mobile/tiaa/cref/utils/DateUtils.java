package com.mobile.tiaa.cref.utils;
public class DateUtils {
  public static void getCurrentDate(Void probe) {}
  public static void getDateFromString(Void probe) {}
  public static void getMaximumDate(Void probe) {}
  public static void getMinimumDate(Void probe) {}
  public static void getProfileTime(Void probe) {}
  public static void getStringDate(Void probe) {}
  public static void getStringDateForRisk(Void probe) {}
  public static void getYear(Void probe) {}
  public static void getYearsDifference(Void probe) {}
  public static void isCurrentDate(Void probe) {}
  public static void isToday(Void probe) {}
  public static void isValidMODDate(Void probe) {}
  public static void isYesterday(Void probe) {}
}
