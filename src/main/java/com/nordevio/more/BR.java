/*
 * Holds the integer ids of this module's bindable properties. They are numbered densely from zero,
 * so each id also serves as the key when looking up its name.
 */
package com.nordevio.more;

/**
 * Binding field ids; InnerBrLookup in DataBinderMapperImpl maps ids 0 to 12 back to these names.
 */
public class BR {
  /**
   * Id zero, _all, is the data binding id that signals a change to every property rather than to
   * one.
   */
  public static final int _all = 0;

  public static final int appointmentCreatedDate = 1;

  public static final int contactCount = 2;

  public static final int contactCountText = 3;

  public static final int displayName = 4;

  public static final int moreHeader = 5;

  public static final int showLoader = 6;

  public static final int showSearchEmpty = 7;

  public static final int showSearchList = 8;

  public static final int showSearchSuggestion = 9;

  public static final int subtext = 10;

  public static final int syncInProgress = 11;

  public static final int viewModel = 12;
}
