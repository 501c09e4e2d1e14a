package com.norreto.sswing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norreto.sswing.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start().setAppProperties();
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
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
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        com.google.android.material.tabs.TabLayout tabs = findTabs(controller.get().getWindow().getDecorView());
        assertTrue(tabs != null && tabs.getTabCount() >= 2);
    }
}
