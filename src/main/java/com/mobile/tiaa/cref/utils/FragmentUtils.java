package com.mobile.tiaa.cref.utils;
public class FragmentUtils {
  public static void isDisableFragmentAnimations(Void probe) {}
  public static void setDisableFragmentAnimations(Void probe) {}
}
