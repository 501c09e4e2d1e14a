package app.core;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BindingIds {
  public static final int _all = 0;

  public static final int loading = 1;

  public static final int subtitle = 2;

  public static final int text = 3;
}
