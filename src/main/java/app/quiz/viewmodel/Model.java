package app.quiz.viewmodel;

import android.view.View;

/**
 * One row of the quiz result list, as ResultItemBinding reads it (bound as its header).
 */
public abstract class Model extends HeaderViewModel {
    protected Model(String title, String subtitle) {
        super(title, subtitle);
    }

    public abstract String getValue();

    public abstract String getCaption();

    public abstract String getStatus();

    public abstract int getTextColor();

    public abstract boolean isCorrect();

    public abstract String getFooter();

    public abstract void onAnswerClick(View view);

    public abstract void onNextClick(View view);
}
