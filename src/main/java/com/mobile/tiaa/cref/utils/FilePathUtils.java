package com.mobile.tiaa.cref.utils;
public class FilePathUtils {
  public static void getPath(Void probe) {}
}
