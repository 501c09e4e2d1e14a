package com.norreto.sswing.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.norreto.sos.quiz.activity.LeccionQuizActivity;
import com.norreto.sswing.activity.LeccionActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norreto.sswing.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    static TextView findText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void courseTabsShowExpandableLessons() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View root = c.get().getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> findText(root, "El grip") != null && findText(root, "Swing básico") != null));
    }

    /** Taps the list row that shows the text and returns the activity the app starts for it. */
    static Intent tapLesson(MainActivity activity, String title) throws Exception {
        View root = activity.getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> findText(root, "El grip") != null));
        View row = findText(root, title);
        if (row == null) {
            RecyclerView list = (RecyclerView) findText(root, "El grip").getParent().getParent().getParent();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppTest.idleUntil(() -> findText(root, title) != null);
            row = findText(root, title);
        }
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        AppTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void videoLessonOpensLessonScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapLesson(main, "El grip");
        assertEquals(LeccionActivity.class.getName(), intent.getComponent().getClassName());
        LeccionActivity lesson = Robolectric.buildActivity(LeccionActivity.class, intent).setup().get();
        AppTest.idleUntil(() -> false);
        assertTrue(!lesson.isFinishing() && lesson.findViewById(com.jalsavex.conocete.R.id.act_video_rbDudas) != null);
    }

    @Test
    public void quizLessonRunsToScore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapLesson(main, "Test de fundamentos");
        assertEquals(LeccionQuizActivity.class.getName(), intent.getComponent().getClassName());
        LeccionQuizActivity quiz = Robolectric.buildActivity(LeccionQuizActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) quiz.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) root.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
            root.getChildAt(2).performClick();
            AppTest.idleUntil(() -> true);
        }
        assertTrue(String.valueOf(title.getText()), String.valueOf(title.getText()).matches("\\d / 3"));
    }
}
