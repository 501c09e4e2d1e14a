package com.norreto.sswing;

import static org.junit.Assert.assertTrue;
import com.norreto.sswing.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    private static com.google.android.material.tabs.TabLayout findTabs(android.view.View v) {
        if (v instanceof com.google.android.material.tabs.TabLayout) return (com.google.android.material.tabs.TabLayout) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                com.google.android.material.tabs.TabLayout t = findTabs(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void mainScreenStarts() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The syllabus of the backend replacement has two categories: one tab each.
        assertTrue(AppTest.idleUntil(() -> {
            com.google.android.material.tabs.TabLayout tabs = findTabs(controller.get().getWindow().getDecorView());
            return tabs != null && tabs.getTabCount() >= 2;
        }));
    }
}
