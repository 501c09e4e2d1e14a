package app.core.task;

/**
 * Listener for a ResultTask: onStart runs before the work begins, and onResult receives the
 * finished value.
 */
public abstract class ResultListener<Result> {

    public abstract void onStart();

    public abstract void onResult(Result result);

}
