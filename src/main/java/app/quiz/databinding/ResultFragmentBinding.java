/*
 * Declares the binding contract for the result screen. It exposes the views a caller needs for the
 * answers, the explanation note, web content, headings and the next button. It also holds the
 * QuizViewModel and CategoryViewModel that a subclass binds through the two setters.
 */
package app.quiz.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.view.LollipopFixedWebView;

import app.quiz.viewmodel.CategoryViewModel;
import app.quiz.viewmodel.QuizViewModel;

public abstract class ResultFragmentBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout answersLayout;
    @NonNull
    public final TextView noteHint;
    @NonNull
    public final TextView nextButton;
    @NonNull
    public final TextView noteLabel;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final LollipopFixedWebView webView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final View topPanel;
    @NonNull
    public final TextView titleView;

    protected QuizViewModel viewModel;
    protected CategoryViewModel category;
    /**
     * Twelve views are passed in but only nine are stored; the bottom navigation, question card
     * and question scroll view are dropped. The parameter order differs from the field order, so
     * callers must match the positions exactly.
     */
    protected ResultFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout bottomNavigation, TextView titleView, TextView nextButton
            , LinearLayout answersLayout, CardView questionCardView, TextView noteText
            , LollipopFixedWebView webView, ScrollView questionScrollview, TextView noteLabel
            , TextView noteHint, TextView subtitleView, View topPanel) {
        super(bindingComponent, root, localFieldCount);
        this.answersLayout = answersLayout;
        this.noteHint = noteHint;
        this.nextButton = nextButton;
        this.noteLabel = noteLabel;
        this.noteText = noteText;
        this.webView = webView;
        this.subtitleView = subtitleView;
        this.topPanel = topPanel;
        this.titleView = titleView;
    }

    public abstract void setViewModel(@Nullable QuizViewModel vm);

    public abstract void setCategory(@Nullable CategoryViewModel category);
}
