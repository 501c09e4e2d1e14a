/*
 * Robolectric tests of the tutor's side of the chat, run against the backend that AppTest.backend
 * starts once for the class. Most tests first sign in a client and create a room with
 * ChatTest.openRoom, which is statically imported along with the other view and data helpers. Then
 * they switch to the tutor account and reach the room through adminChat. adminChat drives the real
 * room list in admin mode and builds the chat activity from the intent that list starts. Checks
 * read the database through ChatTest.read and poll with AppTest.idleUntil, because writes and
 * screen updates arrive later on the main looper. Each test that changes account first calls leave
 * on its open chat fragment and then switchUser.
 */
package com.braranex.www.chat;

import static com.braranex.www.chat.ChatTest.*;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;
import com.norreto.sos.core.model.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ids.ViewIds;
import java.util.Map;
import testing.AppTest;

/** The tutor's side of the chat: his rooms by channel, read marks, closing, admin tools, the client's presence. */
@RunWith(RobolectricTestRunner.class)
public class ChatAdminTest {

    /**
     * JUnit runs this once, before the first test of the class, so every test here shares one
     * backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTest.backend();
    }

    /**
     * JUnit runs this after every test, including one that failed.
     */
    @After
    public void settle() throws Exception {
        AppTest.settle();
    }

    /**
     * Two clients each open a room on the same "tutor" channel and sub. The options item on the
     * premium client's row must then narrow the tutor's list to that client's rooms.
     */
    @Test
    public void adminFiltersTheChannelRoomsByClient() throws Exception {
        User free = AppTest.signIn("free@mail.test", "free-pass").user;
        // This room belongs to a different client, so the unfiltered list shows both rooms and the
        // filter has something to remove.
        openRoom(free, "tutor", "1", "Sala de otro cliente", "room-other");
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tutor", "1", "Sala filtrada", "room-filter");
        // The rooms were created under the clients' sessions; the list below has to be read with
        // the tutor's session.
        signInTutor();
        // The "key.rol" extra set to "admin" opens the list in the tutor's mode; adminChat checks
        // for the same extra on the chat intent it starts.
        android.content.Intent admin = new android.content.Intent(AppTest.app(), MainChatActivity.class).putExtra("key.rol", "admin");
        ActivityController<MainChatActivity> list = Robolectric.buildActivity(MainChatActivity.class, admin).setup();
        View decor = list.get().getWindow().getDecorView();
        // scrolledTo returns false while it moves the lists on by one row, so idleUntil keeps
        // calling it until the row has been laid out.
        assertTrue(AppTest.idleUntil(() -> scrolledTo(decor, "Sala de otro cliente")));
        // On failure, the text of every TextView on screen goes into the message, to show what the
        // list held.
        if (!AppTest.idleUntil(() -> scrolledTo(decor, "Sala filtrada"))) {
            StringBuilder out = new StringBuilder();
            dump(decor, out);
            throw new AssertionError("no room in " + out);
        }
        // Climbs from the title's TextView to the nearest ancestor that holds an options button,
        // which is that room's row.
        View row = textView(decor, "Sala filtrada");
        while (row.findViewById(app.chat.lib.common.R.id.optionsIB) == null) row = (View) row.getParent();
        row.findViewById(app.chat.lib.common.R.id.optionsIB).performClick();
        // ShadowPopupMenu returns the popup that the button just showed. Its click listener is
        // called with the first item, as a tap on that item would.
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        // listedRow ignores rows whose adapter position is NO_POSITION, so a row still animating
        // out of the list does not count as shown.
        assertTrue(AppTest.idleUntil(() -> listedRow(decor, "Sala filtrada") && !listedRow(decor, "Sala de otro cliente")));
        // Twenty rounds of scrolling and checking. scrolledTo wraps around to the top after the
        // last item, so the removed room must stay absent at every scroll position, not only on
        // the first screen.
        for (int i = 0; i < 20; i++) {
            scrolledTo(decor, "Sala de otro cliente");
            AppTest.idleUntil(() -> true);
            StringBuilder out = new StringBuilder();
            dump(decor, out);
            assertTrue("filtered: " + out, !listedRow(decor, "Sala de otro cliente"));
        }
    }
    /**
     * The tutor sends two messages. The client's unread count becomes 2 in the database and on her
     * list badge, then drops to 0 once she opens the chat.
     */
    @Test
    public void tutorMessageIsUnreadUntilClientOpensChat() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        // The email in the form the "personal/" paths of the database use.
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        openRoom(user, "tutor", "1", "Consulta sin leer", "room-unread");
        MessageChatFragment admin = adminChat("Consulta sin leer");
        admin.binding.messageInput.setText("Respuesta del tutor");
        admin.binding.sendButton.performClick();
        admin.binding.messageInput.setText("Otra respuesta");
        admin.binding.sendButton.performClick();
        // String.valueOf makes the check independent of the numeric type in which the stored count
        // comes back.
        assertTrue(AppTest.idleUntil(() -> "2".equals(String.valueOf(read("personal/" + email + "/issues/room-unread/count")))));

        // The admin chat is removed before switching to the client's account.
        leave(admin);
        switchUser("premium@mail.test", "premium-pass");
        ActivityController<MainChatActivity> list = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        View decor = list.get().getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> scrolledTo(decor, "Consulta sin leer")));
        assertTrue(AppTest.idleUntil(() -> {
            View row = textView(decor, "Consulta sin leer");
            while (row.findViewById(app.chat.lib.common.R.id.numberMessageChatTV) == null) row = (View) row.getParent();
            return "2".equals(String.valueOf(((TextView) row.findViewById(app.chat.lib.common.R.id.numberMessageChatTV)).getText()));
        }));
        MessageChatFragment client = clientChat("room-unread", "Consulta sin leer");
        assertTrue(AppTest.idleUntil(() -> showsText(list(client), "Respuesta del tutor")));
        // Opening the chat as the client is what brings the stored count back to 0.
        assertTrue(AppTest.idleUntil(() -> "0".equals(String.valueOf(read("personal/" + email + "/issues/room-unread/count")))));
    }
    /**
     * The client's two messages stay unread, with statusReaded not true and a count of 2 for the
     * tutors, until the tutor opens the room.
     */
    @Test
    public void adminReadsClientMessageAndItIsMarkedRead() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        openRoom(user, "tutor", "1", "Consulta leida", "room-read");
        MessageChatFragment client = clientChat("room-read", "Consulta leida");
        client.binding.messageInput.setText("Me lees?");
        client.binding.sendButton.performClick();
        client.binding.messageInput.setText("Hola?");
        client.binding.sendButton.performClick();
        // The count is read only after the first message is stored, so the check at the next step
        // sees the server's tally.
        assertTrue(AppTest.idleUntil(() -> storedMessage("room-read", "Me lees?") != null));
        // both messages count as unread for the tutors
        assertTrue(AppTest.idleUntil(() -> "2".equals(String.valueOf(read("preview/issues/room-read/count")))));
        // This is checked before any tutor has opened the room, so the message must still be
        // unread here.
        assertTrue(!Boolean.TRUE.equals(storedMessage("room-read", "Me lees?").get("statusReaded")));
        leave(client);
        // adminChat signs in the tutor and opens the room; nothing else happens between this step
        // and the read mark that is awaited next.
        adminChat("Consulta leida");
        assertTrue(AppTest.idleUntil(() -> Boolean.TRUE.equals(storedMessage("room-read", "Me lees?").get("statusReaded"))));
    }

    /**
     * The trace item must show a dialog mentioning "client_id". Confirming the verified-payment
     * item must lead to a dialog mentioning "order_id".
     */
    @Test
    public void adminTracesClientAndConfirmsTransfer() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tutor", "1", "Consulta pago", "room-admin");
        MessageChatFragment admin = adminChat("Consulta pago");
        org.robolectric.Shadows.shadowOf(admin.getActivity()).clickMenuItem(ViewIds.action_traceClient);
        // ShadowDialog.getLatestDialog is the most recently shown dialog, so this checks the one
        // the trace item opened.
        assertTrue(AppTest.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "client_id")));
        // This item first shows a confirmation AlertDialog; its positive button is pressed at
        // once, so that dialog has to be shown synchronously by the menu click.
        org.robolectric.Shadows.shadowOf(admin.getActivity()).clickMenuItem(ViewIds.action_pagoVerificado);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTest.idleUntil(() -> showsText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "order_id")));
    }

    /** The admin's close item: its dialog closes an open room or reopens a closed one; he confirms. */
    static void closeOrReopen(MessageChatFragment admin) {
        // The positive button is pressed right after the click. The menu handler must therefore
        // show its dialog synchronously, or getLatestDialog would return an older one.
        org.robolectric.Shadows.shadowOf(admin.getActivity()).clickMenuItem(ViewIds.action_closeRoom);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The tutor closes the room; the client then sees the rating bar and sends 4 stars with a
     * comment. The comment lands under her personal issue, and the stars land in the preview.
     */
    @Test
    public void adminClosesRoomAndClientRatesIt() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        openRoom(user, "tutor", "1", "Consulta cierre", "room-close");
        MessageChatFragment admin = adminChat("Consulta cierre");
        closeOrReopen(admin);
        // In the preview, status false marks a closed room; the reopen test expects true after a
        // reopen.
        assertTrue(AppTest.idleUntil(() -> Boolean.FALSE.equals(read("preview/issues/room-close/status"))));

        leave(admin);
        switchUser("premium@mail.test", "premium-pass");
        MessageChatFragment client = clientChat("room-close", "Consulta cierre");
        View root = client.getView();
        assertTrue(AppTest.idleUntil(() -> root.findViewById(ViewIds.rateStarsRB).isShown()));
        ((android.widget.RatingBar) root.findViewById(ViewIds.rateStarsRB)).setRating(4);
        ((TextView) root.findViewById(ViewIds.rateCommentET)).setText("Muy util");
        root.findViewById(ViewIds.rateSendBT).performClick();
        assertTrue(AppTest.idleUntil(() -> "Muy util".equals(read("personal/" + email + "/issues/room-close/rateComments"))));
        // startsWith accepts the stars whether the value is stored as 4 or as 4.0, since RatingBar
        // gives a float.
        assertTrue(String.valueOf(read("preview/issues/room-close/rateStars")).startsWith("4"));
    }

    /**
     * The same menu item twice in a row: the first call closes the room and the second reopens it.
     */
    @Test
    public void adminReopensAClosedRoomThroughTheSameMenuItem() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tutor", "1", "Consulta reabrir", "room-reopen");
        MessageChatFragment admin = adminChat("Consulta reabrir");
        for (boolean open : new boolean[]{false, true}) {
            closeOrReopen(admin);
            // With open=false, the preview status must be false and isIssueClosed() true. With
            // open=true, the status must be true and isIssueClosed() false. Both the database and
            // the presenter must agree before the next round starts.
            assertTrue(AppTest.idleUntil(() -> Boolean.valueOf(open).equals(read("preview/issues/room-reopen/status"))
                    && admin.getPresenter().isIssueClosed() != open));
        }
        leave(admin);
    }

    /**
     * The client's room list marks her online; stopping it marks her offline. The tutor's chat
     * subtitle then starts with the "last connection" text.
     */
    @Test
    public void adminSeesWhenTheClientWasLastOnline() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tutor", "1", "Consulta presencia", "room-presence");
        ActivityController<MainChatActivity> rooms = Robolectric.buildActivity(MainChatActivity.class,
                MainChatActivity.newIntent(AppTest.app())).setup();
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        // Opening the room list as the client is what sets isOnline to true.
        assertTrue(AppTest.idleUntil(() -> Boolean.TRUE.equals(read("personal/" + email + "/isOnline"))));
        rooms.pause().stop();   // the client leaves the chat: offline, last seen now
        assertTrue(AppTest.idleUntil(() -> Boolean.FALSE.equals(read("personal/" + email + "/isOnline"))));
        MessageChatFragment admin = adminChat("Consulta presencia");
        androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) admin.getActivity()).getSupportActionBar();
        String lastSeen = AppTest.app().getString(app.ids.AppStrings.last_connection);
        // The ActionBar subtitle is polled because the presence value reaches the tutor's screen
        // asynchronously.
        assertTrue("subtitle " + bar.getSubtitle(), AppTest.idleUntil(() -> String.valueOf(bar.getSubtitle()).startsWith(lastSeen)));
    }

    /**
     * The tutor opens the lesson tree, expands two levels, ticks a lesson and confirms. A message
     * of type "lesson", sent with the admin role, must be stored.
     */
    @Test
    public void tutorRecommendsALessonFromTheChat() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tutor", "1", "Consulta leccion", "room-lesson");
        MessageChatFragment f = adminChat("Consulta leccion");
        // the screen has the tutor's session (his channels fill the lesson tree)
        java.lang.reflect.Field cookie = MessageChatFragment.class.getDeclaredField("authCookie");
        cookie.setAccessible(true);
        assertTrue(AppTest.idleUntil(() -> cookie.get(f) != null && ((com.norreto.sos.core.model.AuthCookie) cookie.get(f)).user.isTutor()));
        // The fragment's handler is called directly with a RoboMenuItem carrying the item id,
        // instead of going through the activity's menu.
        f.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(ViewIds.action_recommendLesson));
        // One-element arrays let the lambdas below store a value, since lambdas may capture only
        // effectively final locals.
        com.braranex.www.chat.mvp.view.recommend.RecommendLessonDialog[] dialog = new com.braranex.www.chat.mvp.view.recommend.RecommendLessonDialog[1];
        java.util.concurrent.Callable<View> decor = () -> dialog[0].getDialog().getWindow().getDecorView();
        // The dialog fragment is found by its "dialog" tag. getDialog stays null until it is
        // shown, and its first level must list "Fundamentos" before the tree is used.
        assertTrue(AppTest.idleUntil(() -> (dialog[0] = (com.braranex.www.chat.mvp.view.recommend.RecommendLessonDialog)
                f.getChildFragmentManager().findFragmentByTag("dialog")) != null && dialog[0].getDialog() != null
                && row(decor.call(), "Fundamentos") != null));
        // Each tap on a row opens the next level of the tree, so every level is awaited before its
        // row is tapped.
        row(decor.call(), "Fundamentos").performClick();
        assertTrue(AppTest.idleUntil(() -> row(decor.call(), "Swing básico") != null));
        row(decor.call(), "Swing básico").performClick();
        assertTrue(AppTest.idleUntil(() -> row(decor.call(), "El grip") != null));
        // The row's checkbox selects the lesson; tapping the row itself would only open it.
        row(decor.call(), "El grip").findViewById(ViewIds.checkBox).performClick();
        ((androidx.appcompat.app.AlertDialog) dialog[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTest.idleUntil(() -> {
            Map<String, Object> sent = stored("room-lesson", "type", "lesson");
            // The stored lesson message must have the text "101" and the role "admin".
            return sent != null && "101".equals(sent.get("message")) && "admin".equals(sent.get("rol"));
        }));
    }

    /**
     * The tutor fills the first date option through the date and time pickers and sends it. The
     * client's proposal state becomes PENDING, and the "dates are ready" message is stored.
     */
    @Test
    public void tutorProposesDatesToTheClient() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        String email = app.audio.player.TextHelper.dotToPercent(user.email);
        inBackground(() -> {   // the client's tarot ticket in review (the free reading)
            // execute() blocks until the ticket call returns; inBackground joins its thread, so
            // the ticket exists before the room is opened.
            try {
                app.ticket.api.TicketApiProvider.getTicketApi().getTicketForLesson(AppTest.app().getRepository().getCookie().cookie,
                        "tarot", null, null, "grace", null, null, null).execute();
            } catch (java.io.IOException e) {
                // A Runnable cannot throw checked exceptions, so the IOException is wrapped.
                throw new AssertionError(e);
            }
        });
        openRoom(user, "tutor", "1", "Consulta propuesta", "room-propose");
        MessageChatFragment admin = adminChat("Consulta propuesta");
        org.robolectric.Shadows.shadowOf(admin.getActivity()).clickMenuItem(ViewIds.action_proposeDate);
        androidx.fragment.app.Fragment[] dates = new androidx.fragment.app.Fragment[1];
        // The appointment dialog is a child fragment tagged "dialog_appointment"; its view is
        // awaited before its buttons are used.
        assertTrue(AppTest.idleUntil(() -> (dates[0] = admin.getChildFragmentManager().findFragmentByTag("dialog_appointment")) != null
                && dates[0].getView() != null));
        // The first option opens a picker dialog. Confirming it must lead to a TimePickerDialog,
        // whose confirmation fills the option.
        dates[0].getView().findViewById(ViewIds.appointment_date_op_1).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppTest.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.TimePickerDialog));
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The first option's reset button becomes visible once that option holds a date and time.
        assertTrue(AppTest.idleUntil(() -> dates[0].getView().findViewById(ViewIds.reset_op_1).getVisibility() == View.VISIBLE));
        dates[0].getView().findViewById(ViewIds.action_insert).performClick();
        assertTrue(AppTest.idleUntil(() -> "PENDING".equals(read("personal/" + email + "/issues/room-propose/proposeDateOptions/state"))));
        String ready = AppTest.app().getString(app.ids.AppStrings.dates_for_appointment_are_ready_to_select);
        assertTrue(AppTest.idleUntil(() -> storedMessage("room-propose", ready) != null));
    }

    /** The first GridView under the view (the attachment menu's grid). */
    static android.widget.GridView grid(View v) {
        // Depth-first search that returns the first GridView in pre-order, or null when the
        // subtree has none.
        if (v instanceof android.widget.GridView) return (android.widget.GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.GridView found = grid(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The client picks an image, draws a stroke, and adds a caption in the editor. The saved image
     * is uploaded as an "image" message with a file: link, and the tutor's chat shows it with a
     * photo view.
     */
    @Test
    public void pickedImageIsEditedSentAndShownToTheTutor() throws Exception {
        User user = AppTest.signIn("premium@mail.test", "premium-pass").user;
        openRoom(user, "tutor", "1", "Consulta foto", "room-photo");
        MessageChatFragment client = clientChat("room-photo", "Consulta foto");
        // A 40 by 30 PNG in the cache directory acts as the file the gallery returns.
        java.io.File photo = new java.io.File(AppTest.app().getCacheDir(), "swing.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // the attachment menu's first item: the gallery
        client.binding.galleryButton.performClick();
        View decor = client.getActivity().getWindow().getDecorView();
        // The attachment grid is filled after the button's click, so it is awaited before its
        // first item is tapped.
        assertTrue(AppTest.idleUntil(() -> grid(decor) != null && grid(decor).getChildCount() > 0));
        grid(decor).performItemClick(grid(decor).getChildAt(0), 0, 0);
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(client.getActivity());
        // getNextStartedActivity removes the intent from the queue, so the next call returns the
        // intent started after it.
        android.content.Intent pick = shadow.getNextStartedActivity();
        assertTrue(android.content.Intent.ACTION_PICK.equals(pick.getAction()));
        // The picked file comes back to the chat as the gallery's result would.
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        // Receiving the picked image makes the chat start the editor; that intent is built into a
        // real activity below.
        android.content.Intent edit = shadow.getNextStartedActivity();
        com.dorrelin.imageeditor.EditImageActivity editor = Robolectric.buildActivity(
                com.dorrelin.imageeditor.EditImageActivity.class, edit).setup().get();
        // a stroke over the image, and a caption
        View board = ((ViewGroup) editor.findViewById(ViewIds.photoEditorView)).getChildAt(0);
        // The board has no size until layout, and a touch at coordinates (0, 0) would not draw
        // across it.
        assertTrue(AppTest.idleUntil(() -> board.getWidth() > 0));
        // The stroke runs 20 pixels right and 20 down from the board's centre; a 400 by 300 board,
        // for example, gives a start at (200, 150).
        float x = board.getWidth() / 2f, y = board.getHeight() / 2f;
        // Down, move and up, with event times of 0, 10 and 20 ms, form one continuous stroke.
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x + 20, y + 20, 0));
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, x + 20, y + 20, 0));
        ((TextView) editor.findViewById(ViewIds.tvPhotoEditorText)).setText("Mi swing");
        editor.findViewById(ViewIds.imgSave).performClick();
        // Saving finishes the editor, so its result code and intent are already set.
        assertTrue(editor.isFinishing());
        org.robolectric.shadows.ShadowActivity edited = org.robolectric.Shadows.shadowOf(editor);
        // The editor's result is handed to the chat as the system would deliver it to the activity
        // that started the editor.
        shadow.receiveResult(edit, edited.getResultCode(), edited.getResultIntent());
        runUpload();
        assertTrue(AppTest.idleUntil(() -> {
            Map<String, Object> m = storedMessage("room-photo", "Mi swing");
            // The message is matched by its caption text, and its link must be a file: URI whose
            // file is checked as non-empty below.
            return m != null && "image".equals(m.get("type")) && String.valueOf(m.get("link")).startsWith("file:");
        }));
        assertTrue(new java.io.File(android.net.Uri.parse(String.valueOf(storedMessage("room-photo", "Mi swing").get("link"))).getPath()).length() > 0);

        leave(client);
        MessageChatFragment admin = adminChat("Consulta foto");
        // The tutor's list must show both the caption and a photo view.
        assertTrue(AppTest.idleUntil(() -> showsText(list(admin), "Mi swing") && list(admin).findViewById(ViewIds.photoMessageIV) != null));
    }

    static void signInTutor() throws Exception {
        // switchUser also waits until the app's cookie belongs to a tutor.
        switchUser("tutor@mail.test", "tutor-pass");
    }

    /** The user leaves the chat screen (it is closed), as before signing in with another account. */
    static void leave(MessageChatFragment f) {
        // commitNow removes the fragment synchronously, so it is gone before the caller signs in
        // another account.
        f.getParentFragmentManager().beginTransaction().remove(f).commitNow();
    }

    /** Signs in another user; the screens read the session from the app's cookie, which arrives on the main thread. */
    static void switchUser(String email, String password) throws Exception {
        AppTest.signIn(email, password);
        // The role is taken from the address prefix and compared with the cookie's isTutor(), so
        // an earlier user's cookie with the other role does not end the wait.
        boolean tutor = email.startsWith("tutor@");
        // The stored cookie is the new user's once the repository's LiveData (observed, so it loads) has it.
        java.util.concurrent.atomic.AtomicReference<com.norreto.sos.core.model.AuthCookie> live = new java.util.concurrent.atomic.AtomicReference<>();
        androidx.lifecycle.LiveData<com.norreto.sos.core.model.AuthCookie> data = AppTest.app().getRepository().getCookieLiveData();
        // Every value the LiveData emits is kept; observeForever makes the LiveData active without
        // a lifecycle owner.
        androidx.lifecycle.Observer<com.norreto.sos.core.model.AuthCookie> observer = live::set;
        data.observeForever(observer);
        assertTrue("no cookie of " + email, AppTest.idleUntil(() -> live.get() != null && tutor == live.get().user.isTutor()));
        // The observer is removed so it does not outlive this sign-in.
        data.removeObserver(observer);
    }

    /** A room row of a list (not one being animated away) that shows the text. */
    static boolean listedRow(View v, String text) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Children whose adapter position is NO_POSITION are being removed or animated
                // away, so they are not counted.
                if (rv.getChildAdapterPosition(rv.getChildAt(i)) != androidx.recyclerview.widget.RecyclerView.NO_POSITION
                        && textView(rv.getChildAt(i), text) != null) return true;
            }
        } else if (v instanceof ViewGroup) {
            // Outside a RecyclerView the search goes on through child groups until some list below
            // has such a row.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (listedRow(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The tutor's room list (admin, rooms of his channels); a tap on the room opens its chat. */
    static MessageChatFragment adminChat(String title) throws Exception {
        // The client's room was created earlier; the tutor's session must be in place before the
        // admin list loads.
        signInTutor();
        android.content.Intent admin = new android.content.Intent(AppTest.app(), MainChatActivity.class).putExtra("key.rol", "admin");
        ActivityController<MainChatActivity> list = Robolectric.buildActivity(MainChatActivity.class, admin).setup();
        View decor = list.get().getWindow().getDecorView();
        if (!AppTest.idleUntil(() -> scrolledTo(decor, title))) {
            StringBuilder out = new StringBuilder();
            dump(decor, out);
            throw new AssertionError("no " + title + " in " + out);
        }
        // The tap goes to the roomInfoLY ancestor of the title, the part of the row that opens the
        // chat.
        ancestor(textView(decor, title), app.chat.lib.common.R.id.roomInfoLY).performClick();
        android.content.Intent[] next = new android.content.Intent[1];
        // The list starts the chat activity asynchronously, so the started intents are polled
        // until one is for MessageChatActivity.
        assertTrue(AppTest.idleUntil(() -> (next[0] = org.robolectric.Shadows.shadowOf(list.get()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().endsWith("MessageChatActivity")));
        assertTrue("admin".equals(next[0].getStringExtra("key.rol")));
        list.pause().stop();   // the chat opens over the list
        // The chat activity is built from the very intent the list started, so it gets the list's
        // extras.
        ActivityController<MessageChatActivity> c = Robolectric.buildActivity(MessageChatActivity.class, next[0]).setup();
        MessageChatFragment f = (MessageChatFragment) c.get().getSupportFragmentManager().findFragmentByTag("MessageChatFragment");
        // The presenter's issue is non-null once the room has loaded; until then the screen's
        // actions have nothing to act on.
        assertTrue(AppTest.idleUntil(() -> f.getPresenter().getIssue() != null));
        return f;
    }
}
