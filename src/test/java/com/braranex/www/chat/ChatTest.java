package com.braranex.www.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.norreto.sos.core.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ids.SosChat;
import testing.AppTest;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    static boolean showsText(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    static void inBackground(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    @Test
    public void clientSeesOwnRooms() throws Exception {
        User user = AppTest.signIn("premium@mail.example", "premium-pass").user;
        inBackground(() -> SosChat.openExistingAsync(AppTest.app(), user, "tarot", "general", "Mi consulta", null, "room-1", 0, null, null));
        ActivityController<MainChatActivity> c = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        assertTrue(AppTest.idleUntil(() -> showsText(c.get().getWindow().getDecorView(), "Mi consulta")));
    }

    @Test
    public void roomCreationRefusedWithoutCredit() throws Exception {
        User user = AppTest.signIn("premium@mail.example", "premium-pass").user;
        user.issuesPack = new java.util.HashMap<>();   // no conversations left, no subscription
        user.stripe_data = null;
        ActivityController<MainChatActivity> c = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        boolean allowed = SosChat.getConfig().isUserAllowed(c.get(), user);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertTrue(!allowed);
        assertTrue(next.getComponent().getClassName().endsWith("DossierSuscripcionActivity"));
    }

    @Test
    public void openChatShowsMessages() throws Exception {
        User user = AppTest.signIn("premium@mail.example", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        java.util.concurrent.ArrayBlockingQueue<?>[] opened = new java.util.concurrent.ArrayBlockingQueue<?>[1];
        inBackground(() -> opened[0] = SosChat.openExistingAsync(AppTest.app(), user, "tarot", "general", "Otra consulta", null, "room-2", 0, null, null));
        assertTrue(AppTest.idleUntil(() -> !opened[0].isEmpty()));
        app.chat.data.MessageNetworking.getInstance().sendMessage(null, "room-2", email, email,
                new com.braranex.www.chat.model.Message("Hola tutor", "text", email, user.getFullName(), false, "client"));
        ActivityController<com.braranex.www.chat.mvp.view.activity.MessageChatActivity> c = Robolectric.buildActivity(
                com.braranex.www.chat.mvp.view.activity.MessageChatActivity.class,
                com.braranex.www.chat.mvp.view.activity.MessageChatActivity.newIntent(AppTest.app(), "room-2", "Otra consulta", "tarot", false, null)).setup();
        assertTrue(AppTest.idleUntil(() -> showsText(c.get().getWindow().getDecorView(), "Hola tutor")));
    }

    @Test
    public void chatPushOpensTheChat() throws Exception {
        AppTest.signIn("premium@mail.example", "premium-pass");
        android.os.Bundle data = new android.os.Bundle();
        data.putString("uid_issue", "room-3");
        data.putString("user_id", "7");
        data.putString("sender", "admin");
        data.putString("title", "Tutor");
        data.putString("body", "Tu respuesta");
        data.putString("type", "text");
        com.braranex.www.chat.service.NotificationService service =
                Robolectric.setupService(com.braranex.www.chat.service.NotificationService.class);
        inBackground(() -> service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data)));
        android.app.NotificationManager nm = (android.app.NotificationManager)
                AppTest.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        java.util.List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(nm).getAllNotifications();
        assertTrue(shown.size() == 1);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getComponent().getClassName().endsWith("MessageChatActivity"));
        assertTrue("room-3".equals(open.getStringExtra("key.id.issue")));
    }

    @Test
    public void openRoomListMarksUserOnline() throws Exception {
        User user = AppTest.signIn("premium@mail.example", "premium-pass").user;
        Robolectric.buildActivity(MainChatActivity.class, MainChatActivity.newIntent(AppTest.app())).setup();
        Object[] online = new Object[1];
        com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference("personal/" + app.audio.player.TextHelper.dotToPercent(user.email) + "/isOnline")
                .addValueEventListener(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                        online[0] = snapshot.getValue();
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError error) {
                    }
                });
        assertTrue(AppTest.idleUntil(() -> Boolean.TRUE.equals(online[0])));
    }
}
