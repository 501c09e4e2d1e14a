package app.quiz.viewmodel;

import android.view.View;

import androidx.databinding.BaseObservable;

/**
 * One quiz card of the quiz list; a click on the card goes to the listener given.
 */
public class QuizCardViewModel extends BaseObservable {
    private final View.OnClickListener listener;

    public QuizCardViewModel(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void onCardClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
