package app.core.task;

/**
 * Listener for a ResultTask: onStart2 runs before the work begins, and onResult receives the
 * finished value.
 */
public abstract class ResultListener<Result> {

    public abstract void onStart2();

    public abstract void onResult(Result result);

}
