package app.quiz.json;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the quiz list (a JSON file in the app's assets). The quiz host calls init with a context
 * before the list is loaded.
 */
public final class QuizJsonReader {
    public static final String FILE_NAME = "quiz.json";
    private static Context context;

    private QuizJsonReader() {
    }

    public static void init(Context value) {
        context = value.getApplicationContext();
    }

    public static String readJson() {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "{}";
        }
    }
}
