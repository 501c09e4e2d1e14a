package app.ids;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int acceptLabel = 1;

  public static final int acceptValue = 2;

  public static final int loading = 3;

  public static final int presenter = 4;

  public static final int previewLoading = 5;

  public static final int rejectValue = 6;

  public static final int showBackground = 7;

  public static final int showControls = 8;

  public static final int statusText = 9;

  public static final int subtitle = 10;

  public static final int title = 11;
}
