/*
 * Runs a lesson's quiz on a view tree built in code. The process-wide QuizManager holds the
 * questions and progress, and a QuizViewModel drives them. The manager is reset and loaded only on
 * a fresh start, so a recreated activity resumes the same session. The view model's property
 * callback redraws through bind until the quiz ends. Its finished callback scores the lesson,
 * starts SetLessonsViewedTask and switches to the result view.
 */
package com.norreto.sos.quiz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.tasks.SetLessonsViewedTask;

import java.util.List;
import java.util.Locale;

import app.core.CoreApplication;
import app.lesson.quiz.LessonQuestionProvider;
import app.quiz.QuizUtils;
import app.quiz.data.Question;
import app.quiz.session.QuizManager;
import app.quiz.util.QuizJsonReader;
import app.quiz.viewmodel.QuizViewModel;

/**
 * The quiz of a lesson: the lesson's questions one by one (QuizManager), an answer is chosen with a
 * click, next moves on, and after the last question the score is recorded and shown.
 */
public class LeccionQuizActivity extends AppCompatActivity {
    public static final String EXTRA_LESSON = "leccion";

    private QuizViewModel viewModel;
    private TextView titleView;
    private LinearLayout answersLayout;
    private TextView nextButton;
    /**
     * Set by showResult and saved in onSaveInstanceState, so a rotation reopens the result view
     * instead of a question.
     */
    private boolean resultShown;

    public static Intent buildIntent(Context context, LessonEntity lesson) {
        Intent intent = new Intent(context, LeccionQuizActivity.class);
        intent.putExtra(EXTRA_LESSON, lesson);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is called before any question is loaded further down in onCreate.
        QuizJsonReader.init(this);
        LessonEntity lesson = getIntent().getParcelableExtra(EXTRA_LESSON);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        answersLayout = new LinearLayout(this);
        answersLayout.setOrientation(LinearLayout.VERTICAL);
        nextButton = new TextView(this);
        root.addView(titleView);
        root.addView(answersLayout);
        root.addView(nextButton);
        setContentView(root);
        if (lesson != null) setTitle(lesson.title);

        QuizManager manager = QuizManager.getInstance();
        if (savedInstanceState == null) {
            manager.reset();
            // A null lesson or a null question list leaves the manager exactly as reset, with no
            // questions set.
            List<Question> questions = lesson == null ? null : new LessonQuestionProvider(lesson).loadQuizzes();
            if (questions != null) manager.setQuestions(questions);
        }
        viewModel = new QuizViewModel(manager);
        viewModel.setOnFinished(() -> {
            // SetLessonsViewedTask sends the score as a "quiz" lesson and reloads the syllabus with it.
            lesson.quizScore = QuizUtils.computeQuizScore(manager);
            new SetLessonsViewedTask((CoreApplication) getApplication()).execute(lesson);
            showResult();
        });
        viewModel.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
                // Once the quiz is finished, property changes no longer redraw. This keeps bind
                // from overwriting the score that showResult put in the title.
                if (!viewModel.isFinished()) bind();
            }
        });
        nextButton.setText(">");
        nextButton.setOnClickListener(viewModel::onNextClick);
        // The result view comes first when the manager has nothing to ask or when the saved state
        // says the result was already on screen. Otherwise the current question is drawn.
        if (manager.isEmpty() || (savedInstanceState != null && savedInstanceState.getBoolean(STATE_RESULT_SHOWN))) showResult();
        else bind();
    }

    /**
     * Bundle key for resultShown, written in onSaveInstanceState and read in onCreate after
     * recreation.
     */
    private static final String STATE_RESULT_SHOWN = "result_shown";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_RESULT_SHOWN, resultShown);
    }

    private void bind() {
        Question question = viewModel.getQuestion();
        // The title shows the question's explanation text. It is empty when the question or its
        // explanation is null.
        titleView.setText(question == null || question.getExplanation() == null ? null : question.getExplanation().getText());
        QuizViewModel.bindAnswers(answersLayout, viewModel);
        QuizViewModel.bindEnabled(nextButton, viewModel.isNextEnabled());
    }

    private void showResult() {
        QuizManager manager = QuizManager.getInstance();
        resultShown = true;
        answersLayout.removeAllViews();
        // This replaces the onNextClick handler set in onCreate, so the same view now closes the
        // screen. It is enabled whatever bindEnabled last set.
        nextButton.setOnClickListener(v -> finish());
        nextButton.setEnabled(true);
        // Shows correct over total. For example, 3 correct answers out of 5 questions display as
        // "3 / 5", with digits in the default locale.
        titleView.setText(String.format(Locale.getDefault(), "%d / %d", manager.getCorrectCount(), manager.getQuestionCount()));
    }

    public QuizViewModel getViewModel() {
        return viewModel;
    }
}
