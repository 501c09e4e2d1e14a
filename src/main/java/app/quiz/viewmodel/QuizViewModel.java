/*
 * Reads the current question from the shared QuizManager on every getter call and stores no
 * question of its own; the only local state is the finished flag and the finish callback.
 * onAnswerClick records one choice per question, after which the visibility, colour and
 * next-button getters switch over. onNextClick advances the manager; when next() returns false it
 * marks the quiz finished and runs the callback. Each click that changes state ends with
 * notifyChange, so every bound getter is read again. The static methods are binding helpers that
 * apply these values to views.
 */
package app.quiz.viewmodel;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BaseObservable;

import java.util.List;

import app.quiz.data.Answer2;
import app.quiz.data.Question;
import app.quiz.res.QuizDrawables;
import app.quiz.session.QuizManager;

/**
 * The state of the running quiz (QuizManager's current question) as the quiz item and result
 * bindings read it: a click on an answer selects it, a click on next moves to the next question
 * or, after the last one, to the result.
 */
public class QuizViewModel extends BaseObservable {
    private final QuizManager manager;
    private boolean finished;
    private Runnable onFinished;

    public QuizViewModel(QuizManager manager) {
        this.manager = manager;
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public Question getQuestion() {
        return manager.getCurrentQuestion();
    }

    public String getTitle() {
        Question question = getQuestion();
        // Returns null when there is no question or it has no explanation, and getTitleVisibility
        // then hides the title.
        return question == null || question.getExplanation() == null ? null : question.getExplanation().getLabel();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isAnswered() {
        Question question = getQuestion();
        return question != null && question.getSelectedChoice() != null;
    }

    public int getAnswerTextColor(Answer2 answer) {
        if (answer == null) return Color.BLACK;
        // A text colour of 0 is treated as unset and becomes black.
        return answer.getTextColor() != 0 ? answer.getTextColor() : Color.BLACK;
    }

    public int getAnswerBackgroundColor(Answer2 answer) {
        Question question = getQuestion();
        // Until a choice is made, every row stays white.
        if (answer == null || question == null || question.getSelectedChoice() == null) return Color.WHITE;
        // An answer flagged isSelected is light green. The picked choice, when it is not so
        // flagged, is light red. Every other answer is white.
        if (answer.isSelected()) return Color.rgb(0xC8, 0xE6, 0xC9);
        return answer == question.getSelectedChoice() ? Color.rgb(0xFF, 0xCD, 0xD2) : Color.WHITE;
    }

    public int getNoteImage() {
        Question question = getQuestion();
        // 0 means no image, and setImage clears the view for it.
        if (question == null || !isAnswered()) return 0;
        // question.isAnswered() picks the drawable: true gives the correct one and false gives the
        // wrong one.
        return question.isAnswered() ? QuizDrawables.button_quiz_choice_correct : QuizDrawables.button_quiz_choice_wrong;
    }

    public int getNoteTextVisibility() {
        return isAnswered() ? View.VISIBLE : View.GONE;
    }

    public int getWebViewVisibility() {
        return View.GONE;
    }

    public int getResultVisibility() {
        return isAnswered() ? View.VISIBLE : View.GONE;
    }

    public int getTitleVisibility() {
        return getTitle() == null ? View.GONE : View.VISIBLE;
    }

    public boolean isNextEnabled() {
        return isAnswered();
    }

    public void onAnswerClick(View view) {
        Question question = getQuestion();
        // The Answer2 comes from the tag that bindAnswers puts on each row; any click after a
        // choice has been made is ignored.
        if (question == null || isAnswered() || !(view.getTag() instanceof Answer2)) return;
        question.setSelectedChoice((Answer2) view.getTag());
        notifyChange();
    }

    public void onNextClick(View view) {
        if (!isAnswered()) return;
        // A false result from next() is taken to mean that there is no further question.
        if (!manager.next()) {
            finished = true;
            if (onFinished != null) onFinished.run();
        }
        // Also notifies after finishing, so bindings read isFinished again.
        notifyChange();
    }

    public static void setImage(ImageView view, int resId) {
        if (resId != 0) view.setImageResource(resId);
        else view.setImageDrawable(null);
    }

    public static void bindEnabled(TextView view, boolean enabled) {
        view.setEnabled(enabled);
        // A disabled view is drawn at half opacity.
        view.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * One row per choice of the current question, with the colours above; a click selects it.
     */
    public static void bindAnswers(LinearLayout layout, QuizViewModel viewModel) {
        // Rows are rebuilt from scratch on each bind, so earlier rows and their listeners are
        // removed.
        layout.removeAllViews();
        if (viewModel == null || viewModel.getQuestion() == null) return;
        List<Answer2> choices = viewModel.getQuestion().getChoices();
        if (choices == null) return;
        for (Answer2 answer : choices) {
            TextView row = new TextView(layout.getContext());
            row.setText(answer.getText());
            row.setTag(answer);
            row.setTextColor(viewModel.getAnswerTextColor(answer));
            row.setBackgroundColor(viewModel.getAnswerBackgroundColor(answer));
            // Once a choice exists, every row is disabled, which matches the guard in
            // onAnswerClick.
            row.setEnabled(!viewModel.isAnswered());
            row.setOnClickListener(viewModel::onAnswerClick);
            layout.addView(row);
        }
    }
}
