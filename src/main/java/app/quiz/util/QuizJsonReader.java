package app.quiz.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads the quiz's texts and colours from the app's resources. The quiz host calls init with a
 * context before the quiz is built.
 */
public final class QuizJsonReader {
    private static Context context;

    private QuizJsonReader() {
    }

    public static void init(Context value) {
        context = value.getApplicationContext();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
