package app.call;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int callListener = 1;

  public static final int cameraEnabled = 2;

  public static final int connectionState = 3;

  public static final int controlsVisible = 4;

  public static final int listener = 5;

  public static final int loading = 6;

  public static final int statusText = 7;
}
