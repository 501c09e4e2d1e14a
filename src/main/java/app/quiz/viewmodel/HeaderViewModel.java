/*
 * Immutable title and subtitle for the quiz header, set at construction; this class itself never
 * calls notifyChange.
 */
package app.quiz.viewmodel;

import androidx.databinding.BaseObservable;

/**
 * The title and subtitle of the quiz header.
 */
public class HeaderViewModel extends BaseObservable {
    private final String title;
    private final String subtitle;

    public HeaderViewModel(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
