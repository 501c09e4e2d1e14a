package app.quiz;

/**
 * Binding ids of the variables of this module's binding classes (the ids that
 * notifyPropertyChanged and onFieldChange use): 0 is every property, the others follow the names in
 * alphabetical order.
 */
public class BR {
  public static final int _all = 0;

  public static final int category = 1;

  public static final int header = 2;

  public static final int quizCard = 3;

  public static final int quizItem = 4;

  public static final int viewModel = 5;
}
