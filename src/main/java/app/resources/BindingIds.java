package app.resources;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BindingIds {
  public static final int _all = 0;

  public static final int enabled = 1;

  public static final int lessonRecord = 2;

  public static final int loading = 3;

  public static final int message = 4;

  public static final int titleText = 5;

  public static final int visible = 6;
}
