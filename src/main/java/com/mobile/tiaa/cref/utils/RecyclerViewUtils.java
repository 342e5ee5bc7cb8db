package com.mobile.tiaa.cref.utils;
public class RecyclerViewUtils {
  public static void setReducedSpaceRecyclerLayout(Void probe) {}
}
