package com.norreto.sos.analisis;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BindingIds {
  public static final int _all = 0;

  public static final int analysisState = 1;

  public static final int autoplay = 2;

  public static final int callback = 3;

  public static final int commentsOpen = 4;

  public static final int controlsVisible = 5;

  public static final int diagnosticoEnabled = 6;

  public static final int drawing = 7;

  public static final int expanded = 8;

  public static final int fullscreen = 9;

  public static final int history = 10;

  public static final int loading = 11;

  public static final int locked = 12;

  public static final int muted = 13;

  public static final int paused = 14;

  public static final int player = 15;

  public static final int playing = 16;

  public static final int progress = 17;

  public static final int query = 18;

  public static final int ready = 19;

  public static final int recommended = 20;

  public static final int showPrimary = 21;

  public static final int showSecondary = 22;

  public static final int subtitlesOn = 23;

  public static final int synced = 24;

  public static final int title = 25;

  public static final int user = 26;

  public static final int videoItem = 27;

  public static final int videoLoading = 28;

  public static final int videoTitle = 29;
}
