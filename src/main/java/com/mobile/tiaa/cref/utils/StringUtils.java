package com.mobile.tiaa.cref.utils;
public class StringUtils {
  public static void contains(Void probe) {}
  public static void equalsIgnoreCase(Void probe) {}
  public static void isNotBlank(Void probe) {}
  public static void isPureAscii(Void probe) {}
  public static void replaceAscii(Void probe) {}
}
