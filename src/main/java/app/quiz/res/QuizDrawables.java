package app.quiz.res;

/**
 * Drawable resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class QuizDrawables {
    public static final int button_quiz_choice_correct = 0x7f0802ed;
    public static final int button_quiz_choice_wrong = 0x7f0802ee;
}
