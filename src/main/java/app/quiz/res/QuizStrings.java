package app.quiz.res;

/**
 * String resource ids. Each value is pinned to its name in res/values/public.xml.
 */
public final class QuizStrings {
    public static final int quiz_response_false = 0x7f1200b1;
    public static final int quiz_response_true = 0x7f1200b2;
}
