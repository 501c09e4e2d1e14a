/*
 * Starts the main activity against the local test backend and waits for the home tabs built from
 * the served syllabus. It selects tabs by their title to reach their fragments, and checks that a
 * failed first home load shows a retry button that brings the tabs back. The backend is started
 * once for the class. Each test builds its own activity and polls with AppTest.idleUntil until the
 * UI reaches the expected state.
 */
package com.norreto.sswing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.norreto.sswing.activity.MainActivity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.jalsavex.conocete.R;
import com.norreto.sswing.lesson.TarotHistoryFragment;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.resources.ResourceIds;
import app.tickets.ui.CategoryTicketsFragment;
import backend.BackendServer;
import testing.AppTest;

/** The home tabs from the server's syllabus. Name order: the retry test runs first, before any syllabus is stored. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    /**
     * Depth-first search of the view tree for the first TabLayout. It returns null while none is
     * attached yet, so callers keep polling until one appears.
     */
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
        // The syllabus of the backend replacement has a category for each tab.
        assertTrue(AppTest.idleUntil(() -> {
            com.google.android.material.tabs.TabLayout tabs = findTabs(controller.get().getWindow().getDecorView());
            // A null layout only means the home content is not inflated yet, so idleUntil keeps
            // looping. Two tabs is the least count accepted.
            return tabs != null && tabs.getTabCount() >= 2;
        }));
    }

    /** The fragment of the start screen's tab with the title, once the tab is selected and its view shown. */
    public static <T extends Fragment> T tab(MainActivity main, String title, Class<T> type) throws Exception {
        TabLayout tabs = findTabs(main.getWindow().getDecorView());
        // One-element arrays let the lambdas below store what they find, since captured locals
        // must be effectively final.
        TabLayout.Tab[] tab = new TabLayout.Tab[1];
        assertTrue(AppTest.idleUntil(() -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Every tab is scanned with no break, so if two tabs share a title the last one
                // wins. String.valueOf turns a null tab text into "null" instead of throwing.
                if (title.contentEquals(String.valueOf(tabs.getTabAt(i).getText()))) tab[0] = tabs.getTabAt(i);
            }
            return tab[0] != null;
        }));
        // After selecting the tab, the next loop waits for a fragment of the requested type whose
        // view exists and is shown. Instances with no view or a hidden view are skipped.
        tab[0].select();
        Object[] shown = new Object[1];
        assertTrue(AppTest.idleUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) shown[0] = f;
            }
            return shown[0] != null;
        }));
        return type.cast(shown[0]);
    }

    @Test
    public void readingTabsShowFromTheStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(tab(main, "Tarot", TarotHistoryFragment.class));
        // The category fragment behind the second title must have its subirBT view shown, not
        // merely attached.
        assertTrue(tab(main, "Astrología", CategoryTicketsFragment.class).getView().findViewById(R.id.subirBT).isShown());
    }

    @Test
    public void homeLoadRetriedAfterFailure() throws Exception {
        // The backend is made unavailable before the activity starts, so the first home load
        // fails. The finally block restores it even if the retry button never appears, which keeps
        // later tests working.
        BackendServer.setUnavailable(true);
        ActivityController<MainActivity> controller;
        try {
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            View retry = controller.get().findViewById(ResourceIds.btReintentar);
            assertTrue(AppTest.idleUntil(() -> retry.getVisibility() == View.VISIBLE));
        } finally {
            BackendServer.setUnavailable(false);
        }
        // With the server back, clicking retry must reload the home screen. The check passes once
        // there are at least two tabs and the loading layout is GONE.
        controller.get().findViewById(ResourceIds.btReintentar).performClick();
        assertTrue(AppTest.idleUntil(() -> {
            com.google.android.material.tabs.TabLayout tabs = findTabs(controller.get().getWindow().getDecorView());
            return tabs != null && tabs.getTabCount() >= 2
                    && controller.get().findViewById(ResourceIds.lyLoading).getVisibility() == View.GONE;
        }));
    }
}
