package app.main.modules.ticket;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int contentVisible = 2;

  public static final int highlighted = 3;

  public static final int limitMessageVisible = 4;

  public static final int loadingVisible = 5;

  public static final int zoomInVisible = 6;

  public static final int zoomOutVisible = 7;
}
