package com.norreto.sos.analisis.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class AnalisisFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void homeOfAClientWithoutAnalysesAsksForTheFirstVideo() throws Exception {
        AppTest.signIn("premium@mail.example", "premium-pass");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnalisisFragment home = new AnalisisFragment();
        Bundle args = new Bundle();
        args.putInt("id_categoria", 1);
        home.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();

        assertTrue(AppTest.idleUntil(() -> shows(home.getView(), "Envía tu primer vídeo")));
    }
}
