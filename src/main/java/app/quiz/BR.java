package app.quiz;

/**
 * Data-binding variable ids of this module: _all (0) is the whole-object notification, the
 * others follow name order. Binding classes and observables compare field ids against these.
 */
public final class BR {
    public static final int _all = 0;
    public static final int category = 1;
    public static final int header = 2;
    public static final int quizCard = 3;
    public static final int quizItem = 4;
    public static final int viewModel = 5;
}
