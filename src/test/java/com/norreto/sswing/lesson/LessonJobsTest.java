/*
 * Robolectric tests of lesson browsing against a local backend started once per class: the home
 * screen's course tabs, opening lessons by type (video, quiz, PDF, premium, paid service), the
 * Vimeo and YouTube players, tablet layouts with a filterable lesson list beside the player,
 * attachment downloads, recommended lessons and the doubts chat. Backend state, such as lessons
 * already viewed, carries over between tests. Helpers search the view tree depth-first for a shown
 * view by exact text or by type. They tap a list entry by climbing from its text to the
 * `RecyclerView`'s direct child and read the next started activity from the shadow of the screen
 * that started it. Every wait polls through `AppTest.idleUntil` or advances the main looper's
 * clock, and reads from the app's Room store or the web services run on a worker thread.
 */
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

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

/**
 * Each test builds its own screens, but the backend and its records are shared by the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonJobsTest {

    @After
    public void settle() throws Exception {
        // Lets work left pending by a test complete before the next test starts.
        AppTest.settle();
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once before the first test. Other tests call `AppTest.backend()` again, for
        // instance to read its base URL.
        AppTest.backend();
    }

    /**
     * Unlike a substring match, this needs the whole text to equal `text`; `contentEquals` also
     * compares styled text. It also needs `isShown()`, so a view that is hidden, in a hidden
     * parent or detached is skipped. It returns the first match in depth-first order.
     */
    public static TextView findText(View v, String text) {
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
        // No one signs in first, so the course tabs must list lessons for a session without a
        // user.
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
            // The list is reached by going three parents up from the "El grip" text, so this
            // depends on how deep the text sits in its row layout.
            RecyclerView list = (RecyclerView) findText(root, "El grip").getParent().getParent().getParent();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // Not asserted: if the title still does not appear, `row` stays null and the climb
            // below throws.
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
        // The poll never succeeds, so the looper runs for the whole wait. A screen that closes
        // itself after opening would then be finishing.
        AppTest.idleUntil(() -> false);
        assertTrue(!lesson.isFinishing() && lesson.findViewById(com.jalsavex.conocete.R.id.act_video_rbDudas) != null);
    }

    @Test
    public void quizLessonRunsToScoreThatIsRecordedAndShownInTheList() throws Exception {
        AppTest.signIn("free@mail.test", "free-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapLesson(main, "Test de fundamentos");
        assertEquals(LeccionQuizActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LeccionQuizActivity> quizScreen = Robolectric.buildActivity(LeccionQuizActivity.class, intent).setup();
        LeccionQuizActivity quiz = quizScreen.get();
        // The quiz's layout is read by position: child 0 of the root is the title, child 1 holds
        // the answers and child 2 is the next button.
        ViewGroup root = (ViewGroup) ((ViewGroup) quiz.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) root.getChildAt(0);
        // Each of the 3 rounds picks the first answer and taps next. The score depends on which
        // answers the backend marks as right, so the test reads the result instead of expecting
        // one.
        for (int i = 0; i < 3; i++) {
            ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
            root.getChildAt(2).performClick();
            AppTest.idleUntil(() -> true);
        }
        // The title ends as a single digit over 3, such as "2 / 3", so the first character holds
        // the number of right answers.
        assertTrue(String.valueOf(title.getText()), String.valueOf(title.getText()).matches("\\d / 3"));
        int right = Character.getNumericValue(title.getText().charAt(0));
        // The server records the score: the syllabus it sends next carries it, and the lesson list marks the quiz.
        assertTrue(AppTest.idleUntil(() -> {
            // Room rejects main-thread queries, so the lesson list is read on a worker thread.
            // `get()` throws if lesson 104 is missing.
            com.norreto.sos.core.model.QuizScore score = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                    AppTest.app().getRepository().getLeccionesList().stream().filter(l -> l.id == 104).findFirst().get().quizScore).get();
            // The stored score is right × 10 / 3. Two right answers give 6.667, and the small
            // tolerance absorbs floating-point rounding. The quiz counts as passed only with all 3
            // right.
            return score != null && Math.abs(score.quizScore - right * 10.0 / 3) < 0.001 && score.quizPassed == (right == 3);
        }));
        // The list marks the quiz row with the correct icon only for a full score, and with the
        // wrong icon otherwise.
        int mark = right == 3 ? app.resources.DrawableRes.ic_school_correct_24dp : app.resources.DrawableRes.ic_school_wrong_24dp;
        assertTrue(AppTest.idleUntil(() -> {
            View row = findText(main.getWindow().getDecorView(), "Test de fundamentos");
            while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row != null && showsImage(row, mark);
        }));
        // Turning the device keeps the score on screen.
        quizScreen.recreate();
        ViewGroup again = (ViewGroup) ((ViewGroup) quizScreen.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(String.valueOf(title.getText()), String.valueOf(((TextView) again.getChildAt(0)).getText()));
    }

    /**
     * Matches an `ImageView` whose drawable Robolectric records as created from the given resource
     * id. A drawable built any other way has a different id and does not match.
     */
    static boolean showsImage(View v, int drawable) {
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == drawable) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsImage(((ViewGroup) v).getChildAt(i), drawable)) return true;
            }
        }
        return false;
    }

    /** The lessons the backend has recorded as viewed for the signed-in user (read off the main thread). */
    static java.util.Set<Integer> viewedOnBackend(com.norreto.sos.core.model.AuthCookie cookie) throws Exception {
        // The web service call blocks, so it runs on a worker thread. The key set of the response
        // body holds the ids of the viewed lessons.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                app.webservices.WebServices.getViewedLessons(cookie, cookie.user.email).body().keySet()).get();
    }

    static LessonFragment lessonFragment(LeccionActivity activity) {
        // Returns the first `LessonFragment` at the activity's top level, or null while none has
        // been added.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LessonFragment) return (LessonFragment) f;
        }
        return null;
    }

    static VideoReproducibleFragment player(LeccionActivity activity) {
        // The player is a child of the lesson fragment under the tag "VideoReproducibleFrag". This
        // throws if the lesson fragment is not added yet, and returns null before the player is.
        return (VideoReproducibleFragment) lessonFragment(activity).getChildFragmentManager().findFragmentByTag("VideoReproducibleFrag");
    }

    @Test
    public void pdfLessonOpensExternalViewerAndCountsAsViewed() throws Exception {
        com.norreto.sos.core.model.AuthCookie cookie = AppTest.signIn("free@mail.test", "free-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapLesson(main, "Guía del setup");
        // The PDF is not opened in the app: the tap hands it to an outside viewer as a view intent
        // of type PDF.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("https://cdn.example/docs/103.pdf", String.valueOf(intent.getData()));
        // Opening the document is enough to mark it viewed; the backend's record for the user must
        // come to include lesson 103.
        assertTrue(AppTest.idleUntil(() -> viewedOnBackend(cookie).contains(103)));
    }

    @Test
    public void premiumLessonForFreeUserOpensThePlansWhoseCheckoutSellsProducts() throws Exception {
        int user = AppTest.signIn("free@mail.test", "free-pass").user.id;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = tapLesson(main, "La postura");
        assertEquals(com.norreto.sswing.activity.DossierSuscripcionActivity.class.getName(), intent.getComponent().getClassName());
        com.norreto.sswing.activity.DossierSuscripcionActivity dossier = Robolectric.buildActivity(
                com.norreto.sswing.activity.DossierSuscripcionActivity.class, intent).setup().get();
        // Past the dossier's pages comes the checkout: the sales dialog with the products the server offers.
        View next = dossier.findViewById(app.resources.ResourceIds.nextButton);
        assertTrue(AppTest.idleUntil(next::isShown));
        // Clicks next at most 3 times, and stops as soon as the sales dialog's fragment exists, so
        // the number of dossier pages can be lower.
        for (int i = 0; i < 3 && dossier.getSupportFragmentManager().findFragmentByTag("PlanSalesDialog") == null; i++) {
            next.performClick();
            AppTest.idleUntil(() -> true);
        }
        assertTrue(AppTest.idleUntil(() -> {
            androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) dossier.getSupportFragmentManager().findFragmentByTag("PlanSalesDialog");
            return d != null && d.getDialog() != null && findText(d.getDialog().getWindow().getDecorView(), "3 consultas") != null;
        }));
        View sales = ((androidx.fragment.app.DialogFragment) dossier.getSupportFragmentManager().findFragmentByTag("PlanSalesDialog"))
                .getDialog().getWindow().getDecorView();
        assertTrue(findText(sales, "Más análisis y consultas") != null);
        // The pick leads to the pay options of the product.
        findText(sales.findViewById(app.databinding.ViewIds.buttonsLY), "Análisis extra").performClick();
        assertTrue(AppTest.idleUntil(() -> {
            androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) dossier.getSupportFragmentManager().findFragmentByTag("PaymentMethodDialog");
            return d != null && d.getDialog() != null && d.getDialog().isShowing()
                    && findText(d.getDialog().getWindow().getDecorView(), "Tarjeta de crédito o débito") != null;
        }));
        // Bank transfer creates the user's payment room, named as a transfer, and opens its chat.
        android.widget.ListView options = ((androidx.appcompat.app.AlertDialog) ((androidx.fragment.app.DialogFragment) dossier
                .getSupportFragmentManager().findFragmentByTag("PaymentMethodDialog")).getDialog()).getListView();
        View transfer = findText(options, "Transferencia bancaria");
        while (transfer.getParent() != options) transfer = (View) transfer.getParent();
        options.performItemClick(transfer, options.getPositionForView(transfer), 0);
        assertTrue(AppTest.idleUntil(() -> shadowOf(dossier).peekNextStartedActivity() != null));
        Intent chat = shadowOf(dossier).getNextStartedActivity();
        assertEquals(com.braranex.www.chat.mvp.view.activity.MessageChatActivity.class.getName(), chat.getComponent().getClassName());
        // The room title embeds the user id, so a user with id 12 gets "Pago por transferencia
        // 12".
        assertEquals("Pago por transferencia " + user, chat.getStringExtra("key.name.room.title"));
    }

    @Test
    public void vimeoLessonPlaysAndHalfWayMarksItViewed() throws Exception {
        com.norreto.sos.core.model.AuthCookie cookie = AppTest.signIn("free@mail.test", "free-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeccionActivity lesson = Robolectric.buildActivity(LeccionActivity.class, tapLesson(main, "El grip")).setup().get();
        // Both wait conditions reach the player through `player`, so they hold only once the
        // lesson fragment and its player exist and the player has made a Vimeo web view.
        assertTrue(AppTest.idleUntil(() -> player(lesson).videoView instanceof com.norreto.sos.core.android.view.videoview.VimeoWebView));
        android.webkit.WebView web = (android.webkit.WebView) player(lesson).videoView;
        org.robolectric.shadows.ShadowWebView shadow = shadowOf(web);
        assertTrue(AppTest.idleUntil(() -> shadow.getLastLoadData() != null || shadow.getLastLoadDataWithBaseURL() != null));
        // The page may have been loaded with or without a base URL, so both recorded calls are
        // checked.
        String page = shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : shadow.getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("300000101"));
        // The page's player script reports half time through the JS bridge.
        Object bridge = shadow.getJavascriptInterface("VimeoPlayerInterface");
        // The bridge's class need not be public, so the method is made accessible before it is
        // invoked by reflection. This calls it as the page's script would at half time.
        java.lang.reflect.Method half = bridge.getClass().getMethod("onHalfTimeElapsedVideo");
        half.setAccessible(true);
        half.invoke(bridge);
        assertTrue(AppTest.idleUntil(() -> viewedOnBackend(cookie).contains(101)));
    }

    @Test
    public void youtubeLessonStartsPlayingForPremiumUser() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeccionActivity lesson = Robolectric.buildActivity(LeccionActivity.class, tapLesson(main, "La postura")).setup().get();
        assertTrue(AppTest.idleUntil(() -> player(lesson).videoView instanceof com.norreto.sswing.view.YoutubeVideoView));
        // Moves the main looper's clock 3 s forward so the player has time to start before its
        // position is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(AppTest.idleUntil(() -> player(lesson).videoView.getCurrentPositionMs() > 0));
    }

    /**
     * Returns the first shown view of the given type in depth-first order, or null.
     */
    static <T extends View> T findView(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = findView(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** True once the lesson list beside its filter shows a row with the text: the list is scrolled row by row
     *  (it starts below the filter, so the row may lie below its last shown row). */
    static boolean listShows(View root, String text) throws Exception {
        return AppTest.idleUntil(() -> {
            View filter = findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class);
            RecyclerView list = filter == null ? null : (RecyclerView) ((ViewGroup) filter.getParent()).getChildAt(1);
            for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount()
                    && findText(root, text) == null; i++) {
                list.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            return findText(root, text) != null;
        });
    }

    /**
     * The text must lie inside a `RecyclerView` row, or the climb runs past the window's root.
     */
    static void tapRow(View text) {
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void searchBoxFiltersTheLessonList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> findText(root, "El grip") != null));
        androidx.appcompat.widget.Toolbar toolbar = findView(root, androidx.appcompat.widget.Toolbar.class);
        // The options menu is made on a later frame than the list's first rows.
        assertTrue(AppTest.idleUntil(() -> toolbar.getMenu().findItem(app.resources.ResourceIds.search) != null));
        android.view.MenuItem search = toolbar.getMenu().findItem(app.resources.ResourceIds.search);
        search.expandActionView();
        ((androidx.appcompat.widget.SearchView) search.getActionView()).setQuery("green", false);
        // The filter has worked only when a match ("Lectura del green") is shown and a lesson
        // without the word ("El grip") is gone.
        assertTrue(AppTest.idleUntil(() -> findText(root, "Lectura del green") != null && findText(root, "El grip") == null));
    }

    /** On a tablet in landscape: the app's syllabus task fills the store, then the lesson screen opens by the
     *  category intent the app builds (the home screen's tablet toolbar is not in the build yet, see the report). */
    static LeccionActivity tabletLesson(int lessonId) throws Exception {
        // The syllabus task fills the store first, because the lesson screen looks the lesson up
        // there by id. That is why the entities carry only ids: category 1 and the given lesson.
        AppTest.run(new com.norreto.sswing.tasks.LoadSyllabusTask(AppTest.app()));
        com.norreto.sos.core.android.db.room.entity.CategoryEntity category = new com.norreto.sos.core.android.db.room.entity.CategoryEntity();
        category.id = 1;
        com.norreto.sos.core.android.db.room.entity.LessonEntity lesson = new com.norreto.sos.core.android.db.room.entity.LessonEntity();
        lesson.id = lessonId;
        return Robolectric.buildActivity(LeccionActivity.class, LeccionActivity.buildCategoryIntent(AppTest.app(), category, lesson)).setup().get();
    }

    static String vimeoPage(LeccionActivity lesson) {
        // Throws if the lesson fragment is not added yet, because `player` reaches it first.
        return vimeoPage(player(lesson));
    }

    /** The page a player loaded (a Vimeo video's page names its id), or "". */
    public static String vimeoPage(VideoReproducibleFragment player) {
        // Only a page loaded through `loadData` is read; a page loaded with a base URL, or a
        // player that is not a web view, gives "".
        if (player == null || !(player.videoView instanceof android.webkit.WebView)) return "";
        org.robolectric.shadows.ShadowWebView shadow = shadowOf((android.webkit.WebView) player.videoView);
        return shadow.getLastLoadData() == null ? "" : shadow.getLastLoadData().data;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletLessonListBesideThePlayerSwitchesTheLesson() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        LeccionActivity lesson = tabletLesson(112);
        View root = lesson.getWindow().getDecorView();
        // Waiting for the filter as well as the page makes sure the list beside the player exists
        // before it is read below.
        assertTrue(AppTest.idleUntil(() -> vimeoPage(lesson).contains("300000112")
                && findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class) != null));
        // The list beside the player scrolls to the open lesson only when its rows came before the lesson did.
        RecyclerView list = (RecyclerView) ((ViewGroup) findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class).getParent()).getChildAt(1);
        assertTrue(AppTest.idleUntil(() -> list.getAdapter().getItemCount() > 2));
        // Scrolls one row at a time, running the looper 100 ms after each, until the lesson's row
        // is shown or the list ends.
        for (int i = 0; findText(root, "Chip y pitch") == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        tapRow(findText(root, "Chip y pitch"));
        // Tapping another lesson swaps the video in the same player instead of opening a new
        // screen.
        assertTrue(AppTest.idleUntil(() -> vimeoPage(lesson).contains("300000113")));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void filterTextNarrowsTheLessonListBesideTheLesson() throws Exception {
        LeccionActivity lesson = tabletLesson(112);
        View root = lesson.getWindow().getDecorView();
        // Waits until the list shows this row before filtering, so the row's later absence proves
        // the filter removed it.
        assertTrue(listShows(root, "Plan de entrenamiento"));
        com.norreto.sswing.view.categoryFilter.CategoryFilterView filter = findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class);
        // The filter button opens the filter's panel; the text field is looked up only after that
        // tap.
        filter.findViewById(com.jalsavex.conocete.R.id.filterBT).performClick();
        ((android.widget.EditText) filter.findViewById(com.jalsavex.conocete.R.id.searchET)).setText("chip");
        RecyclerView list = (RecyclerView) ((ViewGroup) filter.getParent()).getChildAt(1);
        // Left: the course, its section heading and the one lesson that matches.
        assertTrue(AppTest.idleUntil(() -> list.getAdapter().getItemCount() == 3 && findText(root, "Plan de entrenamiento") == null));
        // The matching lesson is the third row after the course and its section, at position 2.
        list.scrollToPosition(2);
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Chip y pitch") != null;
        }));
    }

    @Test
    public void serviceLessonOffersPayAndLeadsToCardPayment() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // The "Servicios" tab label shows once the home screen is built; the second tab (index 1)
        // is then selected.
        assertTrue(AppTest.idleUntil(() -> findText(root, "Servicios") != null));
        com.google.android.material.tabs.TabLayout tabs = findView(root, com.google.android.material.tabs.TabLayout.class);
        tabs.getTabAt(1).select();
        assertTrue(AppTest.idleUntil(() -> findText(root, "Carta natal") != null));
        tapRow(findText(root, "Carta natal"));
        AppTest.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(com.norreto.sswing.activity.LeccionCupoliaActivity.class.getName(), intent.getComponent().getClassName());
        com.norreto.sswing.activity.LeccionCupoliaActivity service = Robolectric.buildActivity(com.norreto.sswing.activity.LeccionCupoliaActivity.class, intent).setup().get();
        View pay = service.findViewById(app.resources.ResourceIds.act_leccion_btPagar);
        assertTrue(AppTest.idleUntil(() -> pay.isShown()));
        pay.performClick();
        // The service's pay button leads straight to the card screen, with no plans dialog in
        // between.
        assertTrue(AppTest.idleUntil(() -> shadowOf(service).peekNextStartedActivity() != null));
        Intent card = shadowOf(service).getNextStartedActivity();
        assertEquals(com.norreto.sswing.activity.TarjetaActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletPdfLessonFromTheListStartsItsDownload() throws Exception {
        LeccionActivity lesson = tabletLesson(112);
        View root = lesson.getWindow().getDecorView();
        assertTrue(listShows(root, "Plan de entrenamiento"));
        RecyclerView list = (RecyclerView) ((ViewGroup) findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class).getParent()).getChildAt(1);
        // The PDF lesson sits near the top, so the list scrolls back to the first item after
        // `listShows` may have moved it down.
        list.scrollToPosition(0);
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Guía del setup") != null;
        }));
        tapRow(findText(root, "Guía del setup"));
        // A tap on a PDF row in the tablet list starts a download, which the app shows in a
        // progress dialog; any shown dialog of that type counts.
        assertTrue(AppTest.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof android.app.ProgressDialog)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void tabletPremiumLessonPickedByFreeUserOpensThePlans() throws Exception {
        AppTest.signIn("free@mail.test", "free-pass");
        LeccionActivity lesson = tabletLesson(112);
        View root = lesson.getWindow().getDecorView();
        // Lesson 112 must be playing first, so the check below shows that the tap did not switch
        // the player.
        assertTrue(AppTest.idleUntil(() -> vimeoPage(lesson).contains("300000112")));
        RecyclerView list = (RecyclerView) ((ViewGroup) findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class).getParent()).getChildAt(1);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Chip y pitch") != null;
        }));
        tapRow(findText(root, "Chip y pitch"));
        assertTrue(AppTest.idleUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null));
        assertEquals(com.norreto.sswing.activity.DossierSuscripcionActivity.class.getName(),
                shadowOf(lesson).getNextStartedActivity().getComponent().getClassName());
        // The free user is sent to the plans, and the player keeps the previous video instead of
        // loading lesson 113.
        assertTrue(!vimeoPage(lesson).contains("300000113"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void chipAndRangeFiltersNarrowTheLessonListBesideTheLesson() throws Exception {
        LeccionActivity lesson = tabletLesson(112);
        View root = lesson.getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> findText(root, "Ejercicios") != null));
        com.norreto.sswing.view.categoryFilter.CategoryFilterView filter = findView(root, com.norreto.sswing.view.categoryFilter.CategoryFilterView.class);
        RecyclerView list = (RecyclerView) ((ViewGroup) filter.getParent()).getChildAt(1);
        // The chip is found inside the filter, so a "Ejercicios" text elsewhere on screen is not
        // clicked.
        findText(filter, "Ejercicios").performClick();
        // The chip keeps the lessons marked as exercises: 105 and 113, under their course (and 113's section).
        assertTrue(AppTest.idleUntil(() -> list.getAdapter().getItemCount() == 5));
        filter.findViewById(com.jalsavex.conocete.R.id.filterBT).performClick();
        Class<com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar> bar = com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar.class;
        // The touch positions depend on the seek bar's width, so the drag waits until the bar has
        // been laid out with a width above 0.
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findView(filter, bar) != null && findView(filter, bar).getWidth() > 0;
        }));
        View seekbar = findView(filter, bar);
        // The user drags the lower thumb to the middle level: only 113 ("Intermedio") is left.
        float x = seekbar.getWidth() / 2f;
        seekbar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        seekbar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, x, 0, 0));
        seekbar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, 0, 0));
        assertTrue(AppTest.idleUntil(() -> list.getAdapter().getItemCount() == 3 && findText(filter, "Intermedio") != null));
    }

    @Test
    public void lessonAttachmentIsListedInItsTabAndATapDownloadsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeccionActivity lesson = Robolectric.buildActivity(LeccionActivity.class, tapLesson(main, "El grip")).setup().get();
        View root = lesson.getWindow().getDecorView();
        View tab = lesson.findViewById(com.jalsavex.conocete.R.id.act_video_rbAttachments);
        assertTrue(AppTest.idleUntil(() -> tab.isShown()));
        tab.performClick();
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Ficha del grip") != null;
        }));
        tapRow(findText(root, "Ficha del grip"));
        // Downloads land in the folder whose path the chat configuration's `getLegacyKey` returns.
        java.io.File dir = new java.io.File(app.ids.SosChat.getConfig().getLegacyKey());
        // The path is relative to the working directory the tests run from; the downloaded copy
        // must match this file's size.
        java.io.File served = new java.io.File("stubs/backend/data/files/ficha-grip.pdf");
        assertTrue(AppTest.idleUntil(() -> {
            // Exactly one file with the expected name prefix must be there, so a repeated download
            // under a second name would fail the check.
            java.io.File[] got = dir.listFiles((d, name) -> name.startsWith("1011-"));
            return got != null && got.length == 1 && got[0].length() == served.length();
        }));
        // Opening it in a viewer needs the app's FileProvider (<package>.provider) in the manifest: not declared yet.
    }

    @Test
    public void contentTabListsTheCategoryLessonsAndATapSwitchesTheLesson() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeccionActivity lesson = Robolectric.buildActivity(LeccionActivity.class, tapLesson(main, "El grip")).setup().get();
        View root = lesson.getWindow().getDecorView();
        // The content tab, below the player, lists the lessons of the lesson's category (a few rows show at a time).
        assertTrue(AppTest.idleUntil(() -> vimeoPage(lesson).contains("300000101") && findView(root, RecyclerView.class) != null
                && findView(root, RecyclerView.class).getAdapter().getItemCount() > 2));
        RecyclerView list = findView(root, RecyclerView.class);
        // Only a few rows are shown at a time, so the list scrolls to its last item to bring
        // "Lectura del green" on screen.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Lectura del green") != null;
        }));
        tapRow(findText(root, "Lectura del green"));
        assertTrue(AppTest.idleUntil(() -> vimeoPage(lesson).contains("300000112")));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1280dp-h800dp-land")
    public void courseGridOnTabletOpensTheCoursesFirstUnfinishedLesson() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(AppTest.idleUntil(() -> findText(root, "Swing básico") != null && findText(root, "Juego corto") != null));
        // On a tablet the home screen shows courses as a grid, and a tap opens one course instead
        // of a single lesson.
        tapRow(findText(root, "Juego corto"));
        assertTrue(AppTest.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LeccionActivity.class.getName(), intent.getComponent().getClassName());
        // The course's first entry, its section "Sección: el putt", is one no user ever views (others vary by test order).
        assertEquals(111, intent.getIntExtra(LeccionActivity.EXTRA_LESSON_ID, -1));
        assertEquals(1, intent.getIntExtra(LeccionActivity.EXTRA_CATEGORY_ID, -1));
    }

    @Test
    public void recommendedLessonOfAFinishedAnalysisOpensOnTap() throws Exception {
        AppTest.signIn("premium@mail.test", "premium-pass");
        // Lesson 112 must be in the store before the screen lists it as a recommendation.
        AppTest.run(new com.norreto.sswing.tasks.LoadSyllabusTask(AppTest.app()));
        // Gson's `fromJson` reads this lenient form with unquoted names and single quotes. The
        // "recomendaciones" value names lesson 112, which the doubts tab then lists.
        com.norreto.sos.core.model.ticket.Ticket ticket = new com.google.gson.Gson().fromJson("{ticket_type:'analysis',state:'completed',"
                + "credit:'premium',id_ticket:5001,trace:{upload_ticket_video_review:{id_video_review:'400000001',"
                + "diagnostico:'Grip',recomendaciones:'112'}}}", com.norreto.sos.core.model.ticket.Ticket.class);
        // The screen is built straight from the ticket, with no backend request for the ticket
        // itself.
        android.app.Activity screen = Robolectric.buildActivity(com.norreto.sos.analisis.activity.VideoActivity.class,
                com.norreto.sos.analisis.activity.VideoActivity.createIntent(AppTest.app(), ticket)).setup().get();
        View root = screen.getWindow().getDecorView();
        View tab = screen.findViewById(com.jalsavex.conocete.R.id.act_video_rbDudas);
        assertTrue(AppTest.idleUntil(() -> tab.isShown()));
        tab.performClick();
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Lectura del green") != null;
        }));
        tapRow(findText(root, "Lectura del green"));
        assertTrue(AppTest.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeccionActivity.class.getName(), intent.getComponent().getClassName());
        // The started lesson carries the recommended lesson's id, 112.
        assertEquals(112, intent.getIntExtra(LeccionActivity.EXTRA_LESSON_ID, -1));
    }

    @Test
    public void natalChartPdfStillDownloadingWhenItsScreenIsDestroyedOpensNothing() throws Exception {
        // The user taps a natal chart's PDF in its attachments tab and leaves the screen during the download: the
        // download's dialog closes with the screen and the finished download starts no viewer from it.
        AppTest.signIn("premium@mail.test", "premium-pass");
        // The chart file is served by the local backend, so its address is built from the
        // backend's base URL.
        String url = AppTest.backend().baseUrl() + "files/ficha-grip.pdf";
        // The download is cached under the hash of its URL. Deleting the cached copy first makes
        // the tap start a real download instead of reusing one.
        java.io.File cached = new java.io.File(AppTest.app().getCacheFolder(), Integer.toString(url.hashCode()));
        cached.delete();
        com.norreto.sos.core.model.ticket.Ticket ticket = new com.google.gson.Gson().fromJson("{ticket_type:'natal_chart',state:'completed',"
                + "credit:'grace',id_ticket:5002,auto_generated:{inner_view:{recommended_videos:'112',"
                + "charts_files:{'Carta natal':'" + url + "'}}}}",
                com.norreto.sos.core.model.ticket.conocete.TicketRendaLia.class);
        ActivityController<com.norreto.sos.analisis.activity.VideoActivity> controller = Robolectric.buildActivity(
                com.norreto.sos.analisis.activity.VideoActivity.class,
                com.norreto.sos.analisis.activity.VideoActivity.createIntent(AppTest.app(), ticket)).setup();
        android.app.Activity screen = controller.get();
        View root = screen.getWindow().getDecorView();
        View tab = screen.findViewById(com.jalsavex.conocete.R.id.act_video_rbAttachments);
        assertTrue(AppTest.idleUntil(() -> tab.isShown()));
        tab.performClick();
        assertTrue(AppTest.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return findText(root, "Carta natal") != null;
        }));
        tapRow(findText(root, "Carta natal"));
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
        // Destroying the screen while the download runs must also close the progress dialog that
        // the screen owns.
        controller.pause().stop().destroy();
        assertTrue(!progress.isShowing());
        java.io.File served = new java.io.File("stubs/backend/data/files/ficha-grip.pdf");
        // The download still completes after the screen is gone; its cached copy reaches the
        // served file's size.
        assertTrue(AppTest.idleUntil(() -> cached.length() == served.length()));
        // A viewer opened with the download's result would be started within these 10 s.
        AppTest.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // `getNextStartedActivity` returns null because nothing was started from the destroyed
        // screen during the wait.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void doubtsTabOfALessonOpensItsChat() throws Exception {
        AppTest.signIn("free@mail.test", "free-pass");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeccionActivity lesson = Robolectric.buildActivity(LeccionActivity.class, tapLesson(main, "El grip")).setup().get();
        View tab = lesson.findViewById(com.jalsavex.conocete.R.id.act_video_rbDudas);
        assertTrue(AppTest.idleUntil(() -> tab.isShown()));
        tab.performClick();
        // The doubts chat is created after the tab is tapped, so the test polls until the chat
        // fragment exists.
        assertTrue(AppTest.idleUntil(() -> doubtsChat(lesson) != null));
        // Another user signs in on the open lesson: the doubts chat becomes that user's own.
        com.norreto.sos.core.model.AuthCookie other = AppTest.signIn("premium@mail.test", "premium-pass");
        // The chat's room id begins with the id of the user who owns it, so a new sign-in must
        // replace the chat with a room starting with the other user's id and a slash.
        assertTrue(AppTest.idleUntil(() -> doubtsChat(lesson) != null
                && doubtsChat(lesson).getArguments().getString("key.room.id").startsWith(other.user.id + "/")));
    }

    /** The chat that the doubts tab of the lesson screen shows, or null. */
    static com.braranex.www.chat.mvp.view.fragment.MessageChatFragment doubtsChat(LeccionActivity lesson) {
        // Follows the nesting lesson fragment → pager tagged "LeccionTutoriasPagerFrg" →
        // `LessonDoubtsFragment` → its first child. It throws if the lesson fragment or the pager
        // has not been added yet, and returns null while the chat is not in place.
        for (androidx.fragment.app.Fragment f : lessonFragment(lesson).getChildFragmentManager().findFragmentByTag("LeccionTutoriasPagerFrg")
                .getChildFragmentManager().getFragments()) {
            if (f instanceof LessonDoubtsFragment && !f.getChildFragmentManager().getFragments().isEmpty()
                    && f.getChildFragmentManager().getFragments().get(0) instanceof com.braranex.www.chat.mvp.view.fragment.MessageChatFragment)
                return (com.braranex.www.chat.mvp.view.fragment.MessageChatFragment) f.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }
}
