package app.quiz.viewmodel;

import android.view.View;

import androidx.databinding.BaseObservable;

/**
 * The quiz category shown by the quiz and result screens: its subtitle, the next-button text and
 * whether the content is shown.
 */
public class CategoryViewModel extends BaseObservable {
    private String subtitle;
    private String buttonText;
    private boolean contentVisible = true;

    public CategoryViewModel(String subtitle, String buttonText) {
        this.subtitle = subtitle;
        this.buttonText = buttonText;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getContentVisibility() {
        return contentVisible ? View.VISIBLE : View.GONE;
    }

    public void setContentVisible(boolean visible) {
        this.contentVisible = visible;
        notifyChange();
    }
}
