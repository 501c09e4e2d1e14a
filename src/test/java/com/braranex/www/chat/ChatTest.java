/*
 * Robolectric tests of the client's side of the chat, plus package-level helpers that
 * ChatAdminTest reuses through a static import. The view helpers search a view tree depth-first
 * for text, rows or ancestors, and scrolledTo moves lists on a row at a time, so that
 * AppTest.idleUntil can poll them. The data helpers read the Firebase database with single-value
 * listeners and find stored messages by a field. Rooms are opened with SosChat.openExistingAsync
 * on a joined background thread. A chat screen is opened through chatScreen or clientChatByRoomId
 * and returned by loadedChat once its room is loaded. The appointment helpers write two proposed
 * dates and give the client a ticket in review, so that the accepting tests can check the stored
 * appointment and the ticket.
 */
package com.braranex.www.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.norreto.sos.core.model.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ids.SosChat;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.braranex.www.chat.mvp.view.adapter.MessageChatAdapter;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import testing.AppTest;

/**
 * Each test signs in first; the backend is started once for the class and settled after every
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    static boolean showsText(View v, String text) {
        // The match is a substring, so "Hola" also matches a TextView reading "Hola tutor".
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Runs the task on a new thread and waits for that thread to end, so blocking work finishes
     * before the caller goes on.
     */
    static void inBackground(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    @Test
    public void clientSeesOwnRooms() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        // The arguments are the channel "tarot", the sub "general", the title, no room id, and the
        // issue id "room-1".
        inBackground(() -> SosChat.openExistingAsync(AppTest.app(), user, "tarot", "general", "Mi consulta", null, "room-1", 0, null, null));
        ActivityController<MainChatActivity> c = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        assertTrue(AppTest.idleUntil(() -> showsText(c.get().getWindow().getDecorView(), "Mi consulta")));
    }

    /**
     * A user with an empty issues pack and no subscription data is refused a new room and is sent
     * to the subscription screen.
     */
    @Test
    public void roomCreationRefusedWithoutCredit() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        user.issuesPack = new java.util.HashMap<>();   // no conversations left, no subscription
        user.stripe_data = null;
        ActivityController<MainChatActivity> c = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        // Drains an activity the list may start during setup, so the call after isUserAllowed
        // returns the intent that isUserAllowed started.
        org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        boolean allowed = SosChat.getConfig().isUserAllowed(c.get(), user);
        android.content.Intent next = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertTrue(!allowed);
        // The refused user is sent to the subscription screen.
        assertTrue(next.getComponent().getClassName().endsWith("DossierSuscripcionActivity"));
    }

    /**
     * The new-room dialog is shown, the activity goes through stop and restart, and the dialog's
     * positive button must still create the room and open its chat.
     */
    @Test
    public void roomCreatedAfterTheAppWasInTheBackground() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        ActivityController<MainChatActivity> c = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        // The user's first client channel is used for the dialog.
        app.model.chat.ChatChannel channel = app.model.chat.ChatChannel.toChatChannels(user.clientChannels)[0];
        com.braranex.www.chat.mvp.view.fragment.NewRoomDialogFragment.newInstance(channel, false)
                .show(c.get().getSupportFragmentManager(), "NewRoomDialog");
        // The condition always holds, so this call does not wait on any state.
        AppTest.idleUntil(() -> true);
        // the user leaves the app with the dialog open and comes back to it
        c.pause().stop().restart().start().resume();
        // After the lifecycle round trip the dialog is looked up again by its tag, so the test
        // uses the instance the fragment manager holds now.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment)
                c.get().getSupportFragmentManager().findFragmentByTag("NewRoomDialog")).getDialog();
        ((android.widget.EditText) dialog.findViewById(ViewIds.newRoomET)).setText("Consulta de vuelta");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        assertTrue(AppTest.idleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("MessageChatActivity")));
    }

    @Test
    public void openChatShowsMessages() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        // One-element array so the lambda can hand back the queue that openExistingAsync returns.
        java.util.concurrent.ArrayBlockingQueue<?>[] opened = new java.util.concurrent.ArrayBlockingQueue<?>[1];
        inBackground(() -> opened[0] = SosChat.openExistingAsync(AppTest.app(), user, "tarot", "general", "Otra consulta", null, "room-2", 0, null, null));
        // The queue gets an entry once the room is open; the message below needs that room.
        assertTrue(AppTest.idleUntil(() -> !opened[0].isEmpty()));
        // The client's message is written straight through MessageNetworking before any screen is
        // opened, so the chat must load it from storage.
        app.chat.data.MessageNetworking.getInstance().sendMessage(null, "room-2", email, email,
                new com.braranex.www.chat.model.Message("Hola tutor", "text", email, user.getFullName(), false, "client"));
        ActivityController<com.braranex.www.chat.mvp.view.activity.MessageChatActivity> c = Robolectric.buildActivity(
                com.braranex.www.chat.mvp.view.activity.MessageChatActivity.class,
                com.braranex.www.chat.mvp.view.activity.MessageChatActivity.newIntent(AppTest.app(), "room-2", "Otra consulta", "tarot", false, null)).setup();
        assertTrue(AppTest.idleUntil(() -> showsText(c.get().getWindow().getDecorView(), "Hola tutor")));
    }

    @Test
    public void clientLeavesTheChatBeforeItsRoomIsLoaded() throws Exception {
        // the client closes the chat at once: the room's late answer is dropped and the app goes on
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tarot", "general", "Consulta breve", "room-left");
        // step by step: setup() would run the room's answer (posted to the main looper) while the screen is still there
        ActivityController<MessageChatActivity> c = chatScreen("room-left", "Consulta breve").create().start().resume();
        // Destroyed before the looper is idled; the room's answer is still queued.
        c.pause().stop().destroy();
        // Reaching the destroyed state without an exception is the check.
        assertTrue(AppTest.idleUntil(() -> c.get().isDestroyed()));
    }

    @Test
    public void chatOfARoomThatDoesNotExistCloses() throws Exception {
        // the client opens a chat whose room is not there: she is told and the screen closes (it stayed loading)
        AppTest.signIn("premium@mail.test", "premium-pass");
        // No room "room-none" has been opened, so the lookup finds nothing.
        ActivityController<MessageChatActivity> c = chatScreen("room-none", "Sin sala").setup();
        assertTrue(AppTest.idleUntil(() -> c.get().isFinishing()));
        // The toast text must match exactly.
        assertTrue("La sala no existe".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatPushOpensTheChat() throws Exception {
        // A push with type "text" for room-3 must post one notification that opens that room's
        // chat.
        java.util.List<android.app.Notification> shown = push("room-3", "Tu respuesta", "text");
        assertTrue(shown.size() == 1);
        // The notification's PendingIntent is unwrapped to the intent it would start;
        // "key.id.issue" must carry the room from the push.
        android.content.Intent open = org.robolectric.Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertTrue(open.getComponent().getClassName().endsWith("MessageChatActivity"));
        assertTrue("room-3".equals(open.getStringExtra("key.id.issue")));
    }

    @Test
    public void chatPushWithoutTypeShowsItsBody() throws Exception {
        // A push with no type still posts one notification, whose text is the push body.
        java.util.List<android.app.Notification> shown = push("room-4", "Sin tipo", null);
        assertTrue(shown.size() == 1);
        assertTrue("Sin tipo".contentEquals(shown.get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
    }

    /** A tutor's chat push for premium@mail.test (type null: none sent); the notifications shown after it. */
    private static java.util.List<android.app.Notification> push(String room, String body, String type) throws Exception {
        // The push is delivered while the client is signed in.
        AppTest.signIn("premium@mail.test", "premium-pass");
        android.os.Bundle data = new android.os.Bundle();
        data.putString("uid_issue", room);
        // The push data marks a tutor as the sender: "sender" is "admin", and the user id and
        // title are fixed.
        data.putString("user_id", "7");
        data.putString("sender", "admin");
        data.putString("title", "Tutor");
        data.putString("body", body);
        if (type != null) {
            data.putString("type", type);
        }
        com.braranex.www.chat.service.NotificationService service =
                Robolectric.setupService(com.braranex.www.chat.service.NotificationService.class);
        // Called on its own thread, as FirebaseMessagingService delivers messages off the main
        // thread; join makes it finish before the notifications are read.
        inBackground(() -> service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(data)));
        android.app.NotificationManager nm = (android.app.NotificationManager)
                AppTest.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Every notification posted so far is returned; the push tests expect exactly one.
        return org.robolectric.Shadows.shadowOf(nm).getAllNotifications();
    }

    /**
     * Opening the client's room list must set her isOnline flag to true.
     */
    @Test
    public void openRoomListMarksUserOnline() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        Robolectric.buildActivity(MainChatActivity.class, MainChatActivity.newIntent(AppTest.app())).setup();
        Object[] online = new Object[1];
        // The listener stays attached, so online[0] always holds the latest value seen.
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
    // ---- helpers for the chat screen ----

    static TextView textView(View v, String text) {
        // Returns the first TextView in pre-order whose text contains the given text, or null.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = textView(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True once a row showing the text is laid out; otherwise moves the lists on by a few rows. */
    static void dump(View v, StringBuilder out) {
        // Appends the text of each TextView in pre-order, each in brackets, for example "[Sala
        // A][2]". It is used for failure messages.
        if (v instanceof TextView) out.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), out);
    }

    static boolean scrolledTo(View v, String text) {
        // Returns true as soon as any TextView under the view contains the text.
        if (textView(v, text) != null) return true;
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            // An adapter may be missing or empty; with no items there is nothing to scroll to.
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            if (count > 0 && rv.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager) {
                // Scrolls one row past the last visible one, wrapping at the end. With 5 items and
                // item 4 last visible, (4+1)%5 gives 0, so the list goes back to the top. With
                // nothing visible, -1 becomes 0 and gives row 1.
                int next = (Math.max(0, ((androidx.recyclerview.widget.LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition()) + 1) % count;
                rv.scrollToPosition(next);
            }
        } else if (v instanceof ViewGroup) {
            // Results are ignored here, because the whole subtree was already searched for the
            // text above; this pass only scrolls every list below.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrolledTo(((ViewGroup) v).getChildAt(i), text);
        }
        // False means the lists moved, so a later call may find the text.
        return false;
    }

    /** Runs the upload service that the chat started, as the system would. */
    static void runUpload() {
        android.content.Intent started;
        // Started services are popped one at a time; the first UploadMessageFileService is run,
        // and any intents before it are dropped.
        while ((started = org.robolectric.Shadows.shadowOf(AppTest.app()).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().endsWith("UploadMessageFileService")) {
                // The service is created and given its start command with flags 0 and start id 1,
                // as the system would start it.
                Robolectric.buildService(com.braranex.www.chat.service.UploadMessageFileService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        // If no upload service was started, the test fails here.
        throw new AssertionError("no upload started");
    }

    static View ancestor(View v, int id) {
        while (v != null && v.getId() != id) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    /** Reads one value of the Firebase replacement (waits for it). */
    static Object read(String path) throws Exception {
        // The class object serves as a marker that no snapshot value can equal, so a missing path,
        // read as null, still ends the wait.
        Object[] value = new Object[]{ValueEventListener.class};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read gives null, the same as a missing path.
                value[0] = null;
            }
        });
        // The wait's result is not checked; if no answer came, the marker class itself is
        // returned.
        AppTest.idleUntil(() -> value[0] != ValueEventListener.class);
        return value[0];
    }

    /** Opens (creates) the user's room as SosChat does for the other screens of the app. */
    static void openRoom(User user, String channel, String sub, String title, String room) throws Exception {
        // Passes no room id, so the room is found by its issue id alone.
        openRoom(user, channel, sub, title, room, null);
    }

    /** The same, with the room id (SosChat's keyContact) the room is then found by. */
    static void openRoom(User user, String channel, String sub, String title, String room, String roomId) throws Exception {
        java.util.concurrent.ArrayBlockingQueue<?>[] opened = new java.util.concurrent.ArrayBlockingQueue<?>[1];
        // The call returns a queue that receives an entry once the room is open; it runs on a
        // joined thread, which makes the queue exist on return.
        inBackground(() -> opened[0] = SosChat.openExistingAsync(AppTest.app(), user, channel, sub, title, roomId, room, 0, null, null));
        assertTrue(AppTest.idleUntil(() -> !opened[0].isEmpty()));
    }

    /** The client's chat screen on the room, once the room is loaded. */
    static MessageChatFragment clientChat(String room, String title) throws Exception {
        ActivityController<MessageChatActivity> c = chatScreen(room, title);
        // setup() creates, starts and resumes the activity before loadedChat waits for its room.
        return loadedChat(() -> chatOf(c.setup()));
    }

    /** The client's chat screen on the room, not created yet. */
    static ActivityController<MessageChatActivity> chatScreen(String room, String title) {
        // Every client screen built here uses the "tarot" channel and the same two fixed trailing
        // arguments.
        return Robolectric.buildActivity(MessageChatActivity.class,
                MessageChatActivity.newIntent(AppTest.app(), room, title, "tarot", false, null));
    }

    /** The chat fragment of a chat screen. */
    static MessageChatFragment chatOf(ActivityController<MessageChatActivity> c) {
        // MessageChatActivity holds its chat fragment under the tag "MessageChatFragment".
        return (MessageChatFragment) c.get().getSupportFragmentManager().findFragmentByTag("MessageChatFragment");
    }

    /** The client's chat as a lesson's doubts tab shows it (newClientInstance: no issue id, the room is found by its room id), once loaded. */
    static MessageChatFragment clientChatByRoomId(String roomId, String title) throws Exception {
        return loadedChat(() -> {
            // No issue id is passed, only the room id, so the fragment has to find the room by
            // that id.
            MessageChatFragment f = MessageChatFragment.newClientInstance(roomId, title, "tarot", true, false);
            // A plain AppCompatActivity hosts the fragment; commitNow attaches it at once, so its
            // view exists before loadedChat polls it.
            Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get()
                    .getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            return f;
        });
    }

    /** Opens a client chat and waits until its room is loaded. */
    static MessageChatFragment loadedChat(java.util.concurrent.Callable<MessageChatFragment> open) throws Exception {
        // one app per process: the chat's local message store belongs to this test's app, not an earlier one
        java.lang.reflect.Field dao = app.chat.data.MessageNetworking.class.getDeclaredField("messageDao");
        dao.setAccessible(true);
        // The singleton's private messageDao is set to null before the screen opens.
        dao.set(app.chat.data.MessageNetworking.getInstance(), null);
        MessageChatFragment f = open.call();
        // Loaded means the issue is present and the input is enabled, or the room is closed, since
        // a closed room keeps the input disabled.
        java.util.concurrent.Callable<Boolean> loaded = () -> f.getPresenter().getIssue() != null
                && (f.binding.messageInput.isEnabled() || f.getPresenter().isIssueClosed());
        // Up to three waits in a row, stopping at the first that succeeds, which triples the time
        // a slow run may take.
        assertTrue(AppTest.idleUntil(loaded) || AppTest.idleUntil(loaded) || AppTest.idleUntil(loaded));   // slow hosts
        return f;
    }

    static androidx.recyclerview.widget.RecyclerView list(MessageChatFragment f) {
        // The RecyclerView that holds the chat's messages.
        return f.getView().findViewById(ViewIds.messagesRW);
    }

    static List<String> shownTexts(MessageChatFragment f) {
        List<String> texts = new ArrayList<>();
        // Reads the adapter's data instead of the views, so it includes messages whose rows are
        // not laid out.
        for (ChatMessage m : ((MessageChatAdapter) list(f).getAdapter()).getMessages()) texts.add(m.getText());
        return texts;
    }

    static Map<String, Object> storedMessage(String room, String text) throws Exception {
        // Looks for a stored message by its "message" field, that is, by its text.
        return stored(room, "message", text);
    }

    static Map<String, Object> stored(String room, String field, String value) throws Exception {
        // The whole messages node of the room is read at once.
        Object all = read("messages/issues/" + room + "/messages");
        // A missing room, or one without messages, gives null.
        if (!(all instanceof Map)) return null;
        for (Object m : ((Map<?, ?>) all).values()) {
            // Returns the first child whose field equals the value, in the order the snapshot's
            // map gives. The value must not be null.
            if (m instanceof Map && value.equals(((Map<?, ?>) m).get(field))) {
                @SuppressWarnings("unchecked") Map<String, Object> found = (Map<String, Object>) m;
                return found;
            }
        }
        return null;
    }

    @Test
    public void olderMessagesLoadOnScrollUp() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        openRoom(user, "tarot", "general", "Consulta larga", "room-paging");
        // Sends 35 messages, "linea 00" to "linea 34"; %02d pads to two digits, so the texts sort
        // and match exactly.
        for (int i = 0; i < 35; i++) {
            app.chat.data.MessageNetworking.getInstance().sendMessage(null, "room-paging", email, email,
                    new com.braranex.www.chat.model.Message(String.format("linea %02d", i), "text", email, user.getFullName(), false, "client"));
            // The condition always holds, so this call does not wait on any state between sends.
            AppTest.idleUntil(() -> true);
        }
        assertTrue(AppTest.idleUntil(() -> storedMessage("room-paging", "linea 34") != null));
        MessageChatFragment f = clientChat("room-paging", "Consulta larga");
        assertTrue(AppTest.idleUntil(() -> shownTexts(f).contains("linea 34")));
        // Right after opening, only the newest page is shown, so an early line such as "linea 04"
        // must be missing.
        assertTrue(!shownTexts(f).contains("linea 04"));
        // Scrolling to the top must load the older messages, down to the first one.
        list(f).scrollToPosition(0);
        assertTrue(AppTest.idleUntil(() -> shownTexts(f).contains("linea 00")));
        // the floating date header shows the day of the topmost message
        String today = new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
        assertTrue(AppTest.idleUntil(() -> today.equals(String.valueOf(((TextView) f.getView().findViewById(ViewIds.dateTV)).getText()))));
    }

    @Test
    public void textTypedAndSentFromTheChatScreen() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tarot", "general", "Consulta texto", "room-text");
        MessageChatFragment f = clientChat("room-text", "Consulta texto");
        f.binding.messageInput.setText("Hola desde la pantalla");
        f.binding.sendButton.performClick();
        assertTrue(AppTest.idleUntil(() -> storedMessage("room-text", "Hola desde la pantalla") != null));
        assertTrue(AppTest.idleUntil(() -> showsText(list(f), "Hola desde la pantalla")));
        // Sending clears the input.
        assertTrue(f.binding.messageInput.getText().length() == 0);
    }

    @Test
    public void pickedFileIsUploadedAndLinked() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tarot", "general", "Consulta archivo", "room-file");
        MessageChatFragment f = clientChat("room-file", "Consulta archivo");
        java.io.File doc = new java.io.File(AppTest.app().getCacheDir(), "informe.txt");
        java.nio.file.Files.write(doc.toPath(), "contenido del informe".getBytes());
        // pickFile starts a picker intent, which is popped and answered with the document.
        f.pickFile();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(f.getActivity());
        android.content.Intent pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(doc)));
        // Receiving the file makes the chat start the upload service, which runUpload then runs.
        runUpload();
        assertTrue(AppTest.idleUntil(() -> {
            Map<String, Object> m = storedMessage("room-file", "informe.txt");
            return m != null && String.valueOf(m.get("link")).startsWith("file:");
        }));
        // The link's file must hold exactly the bytes that were written.
        String link = String.valueOf(storedMessage("room-file", "informe.txt").get("link"));
        assertTrue("contenido del informe".equals(new String(java.nio.file.Files.readAllBytes(
                new java.io.File(android.net.Uri.parse(link).getPath()).toPath()))));
        assertTrue(AppTest.idleUntil(() -> shownTexts(f).contains("informe.txt")));
        // Its row is labelled by the extension.
        assertTrue(AppTest.idleUntil(() -> scrolledTo(list(f), "TXT") && "TXT".contentEquals(textView(list(f), "TXT").getText())));
    }

    @Test
    public void clientPinsRoomInTheList() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        openRoom(user, "tarot", "general", "Consulta fijada", "room-pin");
        ActivityController<MainChatActivity> c = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        View decor = c.get().getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> textView(decor, "Consulta fijada") != null));
        View row = ancestor(textView(decor, "Consulta fijada"), app.chat.lib.common.R.id.roomInfoLY);
        while (row.findViewById(app.chat.lib.common.R.id.pinChatLY) == null) row = (View) row.getParent();
        row.findViewById(app.chat.lib.common.R.id.pinChatLY).performClick();
        assertTrue(AppTest.idleUntil(() -> Boolean.TRUE.equals(read("personal/" + email + "/issues/room-pin/pinned"))));
    }

    @Test
    public void marketingPushOpenedOpensTheLesson() throws Exception {
        // The app registers its handler with OneSignal when it starts; the stand-in delivers nothing, so the
        // test hands the registered handler an opened push as the service would.
        java.lang.reflect.Field builderField = com.onesignal.OneSignal.class.getDeclaredField("builder");
        builderField.setAccessible(true);
        // The static builder holds the handler that the app registered.
        com.onesignal.OneSignal.Builder builder = (com.onesignal.OneSignal.Builder) builderField.get(null);
        java.lang.reflect.Field opened = com.onesignal.OneSignal.Builder.class.getDeclaredField("openedHandler");
        opened.setAccessible(true);
        com.onesignal.OneSignal.NotificationOpenedHandler handler = (com.onesignal.OneSignal.NotificationOpenedHandler) opened.get(builder);
        com.onesignal.OSNotificationOpenResult result = new com.onesignal.OSNotificationOpenResult();
        result.notification = new com.onesignal.OSNotification();
        result.notification.payload = new com.onesignal.OSNotificationPayload();
        // The opened push carries notification_type "new_lesson" and lesson_id 12 as its
        // additional data.
        result.notification.payload.additionalData = new org.json.JSONObject().put("notification_type", "new_lesson").put("lesson_id", 12);
        result.action = new com.onesignal.OSNotificationAction();
        // Only an Opened action is handed over, as when the user taps the notification.
        result.action.type = com.onesignal.OSNotificationAction.ActionType.Opened;
        handler.notificationOpened(result);
        // The handler starts the lesson screen from the application context, so the application's
        // started intents are checked.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(AppTest.app()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("LeccionActivity"));
    }
    @Test
    public void voiceMessageRecordedWhileHeldIsSent() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tarot", "general", "Consulta audio", "room-audio");
        // The permission is granted before the screen opens, so holding the button records at
        // once.
        org.robolectric.Shadows.shadowOf(AppTest.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        MessageChatFragment f = clientChat("room-audio", "Consulta audio");
        // A press on the send button starts recording.
        f.binding.sendButton.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(app.audio.recorder.AacRecorder.getInstance().isRecording());
        // the microphone's sound (the device's recorder writes nothing under the test host)
        java.nio.file.Files.write(new java.io.File(app.audio.recorder.AacRecorder.getInstance().getPath()).toPath(), new byte[]{0, 1, 2, 3});
        // The button is held a little over two seconds before it is released.
        Thread.sleep(2100);
        f.binding.sendButton.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(!app.audio.recorder.AacRecorder.getInstance().isRecording());
        runUpload();
        boolean linked = AppTest.idleUntil(() -> {
            Map<String, Object> m = stored("room-audio", "type", "audio");
            return m != null && String.valueOf(m.get("link")).startsWith("file:");
        });
        // On failure, the room's stored messages go into the message.
        assertTrue("stored " + read("messages/issues/room-audio/messages"), linked);
    }

    @Test
    public void avatarIsUploadedAndStored() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        java.io.File photo = new java.io.File(AppTest.app().getCacheDir(), "yo.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Object[] done = new Object[1];
        app.avatar.AvatarUpdateTask.update(AppTest.app(), android.net.Uri.fromFile(photo),
                new app.core.task.ProgressCallback<com.norreto.sos.core.model.AuthCookie, Integer>() {
                    @Override
                    public void onProgress(Integer progress) {
                    }

                    @Override
                    public void onResult(app.network.Result<com.norreto.sos.core.model.AuthCookie> result) {
                        done[0] = result;
                    }
                });
        // The callback's result is awaited; its progress is ignored.
        assertTrue(AppTest.idleUntil(() -> done[0] != null));
        assertTrue(((app.network.Result<?>) done[0]).isSuccess());
        String url = String.valueOf(read("personal/" + app.audio.player.TextHelper.dotToPercent(user.email) + "/avatar"));
        // The stored avatar link points to a file of exactly the 3 bytes written above.
        assertTrue(new java.io.File(android.net.Uri.parse(url).getPath()).length() == 3);
    }


    /** The tutor's two dates, as ChatPresenter2.proposeDates writes them (and its message) once its ticket update is done. */
    static long proposeDates(String room, String email) {
        long date = 1798790400000L;
        com.braranex.www.chat.model.Issue.ProposeDateOptions options = new com.braranex.www.chat.model.Issue.ProposeDateOptions();
        options.proposeDateList = new ArrayList<>();
        // Two options, one a day earlier (86400000 ms) and one at the base date; each lasts
        // 5400000 ms, that is, 90 minutes. The second option is the one returned and the one
        // chooseSecondDate accepts.
        for (long start : new long[]{date - 86400000L, date}) {
            com.braranex.www.chat.model.Issue.ProposeDate d = new com.braranex.www.chat.model.Issue.ProposeDate();
            d.startTimestamp = start;
            d.endTimestamp = start + 5400000L;
            options.proposeDateList.add(d);
        }
        // The state is stored as the enum's name, "PENDING", the string the admin test reads back.
        options.state = com.braranex.www.chat.model.Issue.ProposeDateOptions.State.PENDING.name();
        app.chat.data.IssueNetworking2.setProposeDateOptions(room, email, options);
        String ready = AppTest.app().getString(app.ids.AppStrings.dates_for_appointment_are_ready_to_select);
        // The "ready" message is sent as "auto" with the admin role, as the tutor's flow would
        // send it.
        app.chat.data.MessageNetworking.getInstance().sendMessage(null, room, null, email,
                new com.braranex.www.chat.model.Message(ready, "text", "auto", "auto", false, "admin"));
        return date;
    }

    /** The signed-in user as the screens get it (the app's cookie LiveData, which follows the stored cookie). */
    static User screensUser() {
        com.norreto.sos.core.model.AuthCookie cookie = AppTest.app().getRepository().getCookieLiveData().getValue();
        // With no cookie yet, an empty User is returned, so callers can poll its fields without a
        // null check.
        return cookie == null ? new User() : cookie.user;
    }

    /** The client opens the proposed dates from the top panel and accepts the second. */
    static void chooseSecondDate(MessageChatFragment f) throws Exception {
        // The top panel for choosing dates appears only once the room's proposal has loaded.
        assertTrue(AppTest.idleUntil(() -> f.binding.topPanelChooseDates.getVisibility() == View.VISIBLE));
        f.binding.topPanelChooseDates.performClick();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Position 1 is the second of the two proposed dates; no item view is passed.
        picker.getListView().performItemClick(null, 1, 1);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The client's tarot ticket in review (the free reading), as the user info then carries it. */
    static void tarotTicketInReview() throws Exception {
        inBackground(() -> {
            try {
                app.ticket.api.TicketApiProvider.getTicketApi().getTicketForLesson(AppTest.app().getRepository().getCookie().cookie,
                        "tarot", null, null, "grace", null, null, null).execute();
                // User info is fetched again, so the cookie carries the new ticket that is awaited
                // below.
                app.core.task.UserInfoTask.getUserInfo(AppTest.app());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // Waits until the screens' user carries the ticket in review.
        assertTrue(AppTest.idleUntil(() -> screensUser().ticket_in_review_tarot != null));
    }

    @Test
    public void clientAcceptsAProposedDate() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        // The raw email goes to proposeDates; the read below converts it with dotToPercent for the
        // path.
        String email = user.email;
        tarotTicketInReview();
        openRoom(user, "tarot", "general", "Consulta cita", "room-dates");
        long date = proposeDates("room-dates", email);
        String ready = AppTest.app().getString(app.ids.AppStrings.dates_for_appointment_are_ready_to_select);

        MessageChatFragment f = clientChat("room-dates", "Consulta cita");
        assertTrue(AppTest.idleUntil(() -> shownTexts(f).contains(ready)));
        chooseSecondDate(f);

        assertTrue(AppTest.idleUntil(() -> "ACCEPTED".equals(read("personal/" + app.audio.player.TextHelper.dotToPercent(email)
                + "/issues/room-dates/proposeDateOptions/state"))));
        assertTrue(AppTest.idleUntil(() -> stored("room-dates", "type", "appointment") != null));
        // The appointment message's text is the accepted start time, in milliseconds, as a string.
        assertTrue(Long.toString(date).equals(stored("room-dates", "type", "appointment").get("message")));
        com.norreto.sos.core.model.ticket.Ticket[] ticket = new com.norreto.sos.core.model.ticket.Ticket[1];
        assertTrue(AppTest.idleUntil(() -> {
            // The cookie is read on its own thread on each poll, until it carries the accepted
            // date.
            inBackground(() -> ticket[0] = AppTest.app().getRepository().getCookie().user.ticket_in_review_tarot);
            return ticket[0] != null && ticket[0].appointment_date == date;
        }));
        // Accepting a date moves the ticket to "waiting_appointment_confirmation".
        assertTrue("waiting_appointment_confirmation".equals(ticket[0].state));
    }

    @Test
    public void clientAcceptsAProposedDateInAChatFoundByItsRoomId() throws Exception {
        // a lesson's doubts chat passes no issue id: the appointment message still goes to the room it loaded
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        tarotTicketInReview();
        // The room id passed to SosChat as keyContact; the chat below is opened by this id alone.
        String roomId = user.id + "/3/2/45";
        openRoom(user, "tarot", "general", "Dudas cita", "room-doubts", roomId);
        long date = proposeDates("room-doubts", user.email);

        // The chat is opened only by room id, so the appointment must still reach "room-doubts".
        chooseSecondDate(clientChatByRoomId(roomId, "Dudas cita"));

        assertTrue(AppTest.idleUntil(() -> stored("room-doubts", "type", "appointment") != null));
        assertTrue(Long.toString(date).equals(stored("room-doubts", "type", "appointment").get("message")));
    }

    @Test
    public void receivedVoiceMessagePlays() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tarot", "general", "Consulta voz", "room-voice");
        // the tutor's voice note, in the Storage replacement as the chat's upload leaves it
        java.io.File voice = new java.io.File(AppTest.app().getCacheDir(), "tutor.m4a");
        java.nio.file.Files.write(voice.toPath(), new byte[]{0, 1, 2, 3});
        // The file is uploaded under "audios/tutor.m4a", and the message links to its download
        // URL, as a real upload would.
        com.google.firebase.storage.StorageReference ref = com.google.firebase.storage.FirebaseStorage.getInstance()
                .getReference().child("audios/tutor.m4a");
        com.google.firebase.storage.UploadTask upload = ref.putFile(android.net.Uri.fromFile(voice));
        assertTrue(AppTest.idleUntil(upload::isComplete));
        com.google.android.gms.tasks.Task<android.net.Uri> url = ref.getDownloadUrl();
        assertTrue(AppTest.idleUntil(url::isComplete));
        com.braranex.www.chat.model.Message note = new com.braranex.www.chat.model.Message("", "audio", "tutor", "Tutor", false, "admin");
        note.setLink(url.getResult().toString());
        // The sender id is null and the receiver is the client's email, so the note shows as a
        // received message.
        app.chat.data.MessageNetworking.getInstance().sendMessage(null, "room-voice", null, user.email, note);
        // the device's decoder: every sound lasts 3 s
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));

        MessageChatFragment f = clientChat("room-voice", "Consulta voz");
        android.widget.ImageView[] play = new android.widget.ImageView[1];
        // the note is downloaded for the row, which then offers to play it
        assertTrue(AppTest.idleUntil(() -> {
            View button = list(f).findViewById(ViewIds.voicePlayIV);
            play[0] = button instanceof android.widget.ImageView && button.getVisibility() == View.VISIBLE ? (android.widget.ImageView) button : null;
            // The row counts as ready once its play button is visible and its drawable comes from
            // the play resource.
            return play[0] != null && org.robolectric.Shadows.shadowOf(play[0].getDrawable()).getCreatedFromResId() == app.ids.DrawableIds.ic_round_play_arrow_two;
        }));
        play[0].performClick();
        // After the tap, the drawable must come from the received-message pause resource.
        assertTrue(AppTest.idleUntil(() -> org.robolectric.Shadows.shadowOf(play[0].getDrawable()).getCreatedFromResId() == app.ids.DrawableIds.ic_pause_received));
    }

    @Test
    public void chatSoundsOfAnEarlierResumeAreReleased() throws Exception {
        // the client leaves the app and comes back to the chat, then closes it: the first sound player is let go too
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tarot", "general", "Consulta sonidos", "room-sounds");
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<MessageChatActivity> c = chatScreen("room-sounds", "Consulta sonidos");
        MessageChatFragment f = loadedChat(() -> chatOf(c.setup()));
        java.lang.reflect.Field sound = MessageChatFragment.class.getDeclaredField("textSoundPlayer");
        sound.setAccessible(true);
        // the players come 10 ms after the screen resumes
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        // The player that the first resume created, kept to check its state after destruction.
        android.media.MediaPlayer first = (android.media.MediaPlayer) sound.get(f);
        assertTrue(first != null);
        // The round trip makes the screen resume a second time, which creates new players.
        c.pause().stop().restart().start().resume();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        c.pause().stop().destroy();
        // MediaPlayer reaches the End state only through release, so END shows that the first
        // player was let go.
        org.robolectric.shadows.ShadowMediaPlayer.State state = org.robolectric.Shadows.shadowOf(first).getState();
        assertTrue("first player " + state, state == org.robolectric.shadows.ShadowMediaPlayer.State.END);
    }

    /** The row of a list that shows the text (its item view). */
    public static View row(View decor, String text) {
        View v = textView(decor, text);
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The client's natal chart ticket (the free one, "Carta de Ana"), in review and among her charts; her room "room-chart" with the tutor's two dates (the second returned). */
    static long natalChartDates(User user) throws Exception {
        inBackground(() -> {
            try {
                // The free natal chart ticket named "Carta de Ana" is created with the given birth
                // data.
                app.ticket.api.TicketApiProvider.getTicketApi().getRendaLiaTicket(AppTest.app().getRepository().getCookie().cookie,
                        "natal_chart", "grace", "token", "Carta de Ana", "f", "1990-05-01", "10:00", false,
                        null, null, null, null, null).execute();
                app.core.task.UserInfoTask.getUserInfo(AppTest.app());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // Waits until the screens' user carries the natal chart ticket in review.
        assertTrue(AppTest.idleUntil(() -> screensUser().ticket_in_review_natal_chart != null));
        openRoom(user, "natal_chart", "general", "Consulta carta", "room-chart");
        return proposeDates("room-chart", user.email);
    }

    /** The chart list the chat shows for the appointment, once it shows "Carta de Ana". */
    static View chartList(MessageChatFragment f) throws Exception {
        androidx.fragment.app.Fragment[] charts = new androidx.fragment.app.Fragment[1];
        // The chart list is a child fragment tagged "dialog_chart_list"; it counts as shown once
        // its view lists "Carta de Ana".
        assertTrue(AppTest.idleUntil(() -> (charts[0] = f.getChildFragmentManager().findFragmentByTag("dialog_chart_list")) != null
                && charts[0].getView() != null && textView(charts[0].getView(), "Carta de Ana") != null));
        return charts[0].getView();
    }

    @Test
    public void clientAcceptsAProposedDateForANatalChart() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        long date = natalChartDates(user);
        MessageChatFragment f = clientChat("room-chart", "Consulta carta");
        chooseSecondDate(f);
        // the chart to go over in the appointment is picked from her charts
        textView(chartList(f), "Carta de Ana").performClick();

        assertTrue(AppTest.idleUntil(() -> stored("room-chart", "type", "appointment") != null));
        assertTrue(Long.toString(date).equals(stored("room-chart", "type", "appointment").get("message")));
        com.norreto.sos.core.model.ticket.Ticket[] ticket = new com.norreto.sos.core.model.ticket.Ticket[1];
        assertTrue(AppTest.idleUntil(() -> {
            inBackground(() -> ticket[0] = AppTest.app().getRepository().getCookie().user.ticket_in_review_natal_chart);
            return ticket[0] != null && ticket[0].appointment_date == date;
        }));
    }

    @Test
    public void natalChartListIsShownAgainAfterTheChatIsRecreated() throws Exception {
        // the client turns the phone while her charts are listed for the appointment: the list comes back with them
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        natalChartDates(user);
        ActivityController<MessageChatActivity> c = chatScreen("room-chart", "Consulta carta");
        chooseSecondDate(loadedChat(() -> chatOf(c.setup())));
        // The chart list has to be shown before the activity is recreated.
        chartList(chatOf(c));
        // recreate() gives a new activity and fragment, so chatOf is called again below, on the
        // recreated screen.
        c.recreate();
        chartList(chatOf(c));
    }
}
