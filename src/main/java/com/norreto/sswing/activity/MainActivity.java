/*
 * Runs the main screen: a tabbed CustomViewPager of categories, chat entry points (a counter
 * button, a ChatFloatingMenu, optional chat tabs), TapTargetView hints and a landscape full-screen
 * mode for one view. onCreate builds the views, observes the view model's category list and starts
 * a LoadSyllabusTask; each non-empty list goes to showCategories, which adds internal tabs and
 * fills CategoryPagerAdapter. Page changes reach updateCurrentFragment at once from
 * onPrimaryItemChanged2 or when scrolling settles, and it posts at most one delayed PageAction
 * that acts only if its page is still current. The user set in onAuthCookieChanged decides tutor
 * features and premium checks.
 */
package com.norreto.sswing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.andremion.counterfab.CounterFab;
import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.view.CustomViewPager;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.UserPayment;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.adapters.CategoryPagerAdapter;
import com.norreto.sswing.tabs.FragmentFactory;
import com.norreto.sswing.lesson.CategoryFragment;
import com.norreto.sswing.lesson.LessonListFragment;
import com.norreto.sswing.lesson.MasterDetailFragment;
import com.norreto.sswing.service.SwingIntentService;
import com.norreto.sswing.tasks.LoadSyllabusTask;
import com.norreto.sswing.tasks.LogoutTask2;
import com.norreto.sswing.tasks.WizardStepsPlansTask;
import com.norreto.sswing.util.LessonOpener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;
import com.braranex.www.chat.mvp.view.ChatFloatingMenu;
import com.braranex.www.chat.mvp.view.activity.MainChatActivity;
import com.braranex.www.chat.mvp.view.fragment.IssuesFragment;

import app.ids.AppColors;
import app.ids.SosChat;
import app.ids.StringIds;
import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.model.chat.ChatChannel;
import app.audio.prefs.LoginUtil;
import app.audio.player.TextHelper;
import app.network.Logger;
import app.network.Result;
import app.core.CoreApplication;
import app.core.SubscriptionNavigator;
import app.activity.BaseSosActivity;
import app.ui.dialogs.PlanSalesDialog;
import app.navigation.NavigationEntry;
import app.navigation.NavigationEvent;
import app.lessons.tabs.LessonTabsListener;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.CoreUtils;
import lib.swing.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the chat button and the retry button through onClick, and for the pager
 * adapter's primary page through onPrimaryItemChanged2; onItemClick does nothing.
 */
public class MainActivity extends BaseSosActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        CategoryPagerAdapter.PrimaryItemListener {
    /**
     * Source of the category list, the loading flag and the selected lesson; obtained in onCreate
     * after setupViews has run.
     */
    private MainViewModel viewModel;

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private FrameLayout mainContainer, fullScreenContainer;
    private FrameLayout customCategoryContainer;

    private View loadingView;
    private TextView loadingText, loadingTitle;
    private View progressBar;
    private Button retryButton;

    /**
     * Most recent content loader. The categories observer checks its status to choose between an
     * error and a loading message when the list is empty, and its listener is cleared before the
     * field is replaced and in onDestroy.
     */
    private LoadSyllabusTask contentLoader;

    private CategoryPagerAdapter pagerAdapter;

    // Chat
    private ChatFloatingMenu chatPresenter;
    /**
     * Floating chat button with an unread counter; openChat and the hints treat it as present when
     * its visibility is VISIBLE.
     */
    private CounterFab chatFab;
    /**
     * Badge inside the custom view of the client chat tab; null unless showCategories built that
     * tab.
     */
    private MaterialBadgeTextView chatBadge;
    /**
     * Read from preferences in showCategories: tutorialTab puts the client chat tab first and
     * hides chatFab, configurationTab appends a configuration tab and drops the user button from
     * the action bar.
     */
    private boolean tutorialTab, configurationTab;

    /**
     * Only used when Logger.enabled: a non-empty value replaces the title and turns the toolbar
     * red.
     */
    private String customTitle;

    /**
     * Taken from the go_configuration intent extra on a fresh start only; showCategories then
     * selects the configuration tab if one exists.
     */
    private boolean goConfiguration;

    /**
     * Signed-in user from the last valid auth cookie, null when signed out; read by
     * showCategories, the options menu, openLesson and traceClient.
     */
    private User user;


    /**
     * Retry path: detaches any earlier loader, then starts a fresh one that shows the loading view
     * on start and a translated error on failure. On success it does nothing itself; the
     * categories reach the screen through the list observer registered in onCreate.
     */
    private void loadContent() {
        if (contentLoader != null)
            contentLoader.clearResultListener();
        contentLoader = new LoadSyllabusTask(this);
        contentLoader.setResultListener(new ResultListener<Result<Contenido>>() {

            @Override
            public void onStart() {
                showLoading(MainActivity.this.getString(R.string.loading));
            }

            @Override
            public void onResult(Result<Contenido> result) {
                // Unlike the loader started in onCreate, this one shows the error even when
                // categories are already on screen.
                if (!result.isSuccess()) {
                    CoreApplication app = (CoreApplication) MainActivity.this.getApplication();
                    String errorMessage = app.translateKey(result.error);
                    showError(errorMessage);
                }
            }
        });

        contentLoader.execute();
    }

    /**
     * With the button shown, starts chat as client; otherwise selects page 0, which is where
     * showCategories puts the client chat tab when tutorialTab is set.
     */
    private void openChat() {
        if (chatFab.getVisibility() == View.VISIBLE) {
            MainChatActivity.startAsClient(this);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * One-time chat hint stored under the hint's key. It points at chatFab when visible, else at a
     * rectangle over the tab strip when the first page is the client chat tab; the key is written
     * only when one of these is shown, so with neither the hint stays available. Tapping the
     * target opens chat, and tapping outside does not dismiss it.
     */
    private void showChatTapTarget(final NavigationEntry hint) {
        Preferences preferences = new Preferences(this);
        if (preferences.getBoolean(hint.getKey(), false))
            return;
        if (chatFab.getVisibility() == View.VISIBLE) {
            preferences.putBoolean(hint.getKey(), true);
            com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forView(chatFab, hint.title, hint.description);
            tt.icon(
                    ContextCompat.getDrawable(this, R.drawable.ic_round_chat)
            );
            tt.cancelable(false);
            tt.outerCircleColor(R.color.wizard_circle);
            tt.drawShadow(true);
            tt.dimColor(R.color.black);
            com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {

                @Override
                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                    super.onTargetClick(tapTarget);
                    openChat();
                }
            });
        } else if (pagerAdapter.getCount() > 0 && "_internal_chat_cliente".equals(pagerAdapter.getCategory(0).uiDesign)) {
            preferences.putBoolean(hint.getKey(), true);
            com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forBounds(getChatAnchorRect(), hint.title, hint.description);
            tt.icon(
                    ContextCompat.getDrawable(this, R.drawable.ic_round_chat)
            );
            tt.cancelable(false);
            tt.outerCircleColor(R.color.wizard_circle);
            tt.drawShadow(true);
            tt.dimColor(R.color.black);
            com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {

                @Override
                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                    super.onTargetClick(tapTarget);

                    openChat();
                }
            });
        }
    }


    /**
     * One-time hint for the chat menu's new-issue button, fetched from the app for ON_SHOW_CHAT; a
     * null entry shows nothing. The key is written before showing, and tapping the target clicks
     * the menu's action button.
     */
    private void showNewIssueHint() {
        CommonSosApp app = (CommonSosApp) getApplication();
        NavigationEntry hint = app.navigate(NavigationEvent.ON_SHOW_CHAT, "new_issue_button");
        if (hint != null) {
            Preferences preferences = new Preferences(this);
            if (!preferences.getBoolean(hint.getKey(), false)) {

                preferences.putBoolean(hint.getKey(), true);
                com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forView(chatPresenter.actionButton, hint.title, hint.description);
                tt.targetCircleColor(hint.color);
                tt.transparentTarget(true);
                tt.outerCircleColor(AppColors.wizard_circle);
                tt.drawShadow(true);
                tt.dimColor(AppColors.black);
                com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {

                    @Override
                    public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                        super.onTargetClick(tapTarget);
                        chatPresenter.actionButton.performClick();
                    }
                });
            }
        }
    }

    /**
     * Static, so callable without an activity instance. The email, passed through dotToPercent,
     * becomes the user name for the LoginUtil session and chat networking; a LoginException is
     * only logged and the chat setup below still runs. Tutors are assigned to their admin
     * channels, everyone else uploads the current token.
     */
    public static void registerUserNotifications(User user) {
        String userName = TextHelper.dotToPercent(user.email);
        LoginUtil.UserSession userSession = new LoginUtil.UserSession(userName,
                user.firstname, Boolean.TRUE);
        try {
            LoginUtil.getInstance().setUser(userSession);

        } catch (LoginUtil.LoginException e) {
            LogUtils.logExceptionMessage("MainActivity", e);
        }
        if (user.isTutor()) {
            IssueNetworking.assignTutorToSelf(userName, ChatChannel.toChatChannels(user.adminChannels));

        } else {
            IssueNetworking2.uploadCurrentToken(userName);
        }
    }

    private void openTutorChat() {
        MainChatActivity.startAsAdmin(this);
    }

    /**
     * Reached from the home button when no custom title is shown.
     */
    private void openSettings() {
        Intent intent = new Intent(this, ConfiguracionActivity.class);
        startActivity(intent);
    }


    private int defaultPage = 0; // When the back button is pressed, the app will navigate to this category.

    /**
     * Set to true by TutorialPageAction after hints have been shown; while true, each onResume
     * posts a HintsPageAction for the current page.
     */
    boolean scrollPending = false;

    /**
     * Kept so their observers can be removed before a later sign-in observes fresh LiveData, which
     * stops updates from stacking.
     */
    private LiveData<Integer> unreadChatCount, unreadTutorCount;

    /**
     * Last tutor unread count, cached so onCreateOptionsMenu can put it on the badge when the menu
     * is rebuilt.
     */
    private int tutorBadgeCount = 0;

    /**
     * One-time course hint on the lesson row given by getLessonViewHolder. It needs the primary
     * page to be a LessonListFragment with a holder, and writes the key only after both checks
     * pass, so without a holder the hint stays for later. Target choice: a visible arrow (drawn
     * opaque), else the title, else the image, else the whole row; all but the arrow use a
     * transparent target.
     */
    private void showCourseHint(NavigationEntry hint) {
        Fragment fragment = pagerAdapter.getPrimaryFragment();
        if (!(fragment instanceof LessonListFragment))
            return;

        final LessonListFragment lessonFragment = (LessonListFragment) fragment;
        Preferences preferences = getVersionChecker();
        if (preferences.getBoolean(hint.getKey(), false))
            return;
        final RecyclerView.ViewHolder holder = lessonFragment.getLessonViewHolder();
        if (holder == null)
            return;
        preferences.putBoolean(hint.getKey(), true);

        boolean isRow = false;
        View view = holder.itemView.findViewById(R.id.list_item_curso_arrow);
        // A visible arrow stays the target with isRow false; otherwise the title is tried and
        // isRow becomes true.
        if (view != null && view.getVisibility() == View.VISIBLE) {
        } else {
            view = holder.itemView.findViewById(R.id.list_item_expandable_media_title);
            isRow = true;
        }
        // Title missing or hidden: try the image, keeping isRow true.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            view = holder.itemView.findViewById(R.id.list_item_expandable_media_image);
        }
        // Nothing visible inside the row: fall back to the row view itself.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            view = holder.itemView;
            isRow = true;
        }

        com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forView(view, hint.title, hint.description);
        tt.targetCircleColor(hint.color);
        tt.outerCircleColor(R.color.wizard_circle);
        tt.descriptionTextColor(R.color.white);
        tt.transparentTarget(isRow);
        tt.drawShadow(true);
        tt.dimColor(R.color.black);

        com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
            @Override
            public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                super.onTargetClick(tapTarget);
                Log.e("MainActivity", "onTargetClick");
                // Clicking the row forwards the tap to the lesson item's own click handling.
                holder.itemView.performClick();
            }
        });
    }

    /**
     * Runs WizardStepsPlansTask on every change. An invalid or null cookie clears the user and
     * sets the chat menu to capture touches; a valid one stores the user, pushes the id update and
     * binds the chat badges. The menu is rebuilt for the tutor item and the content revealed
     * either way. The tutor tab is added only when showCategories next runs, because this method
     * does not call it.
     */
    @Override
    public void onAuthCookieChanged(AuthCookie cookie) {
        super.onAuthCookieChanged(cookie);

        new WizardStepsPlansTask(this, false).execute();

        if (cookie == null || !cookie.isValid()) {
            this.user = null;
            trackUser(null);
            chatPresenter.setCaptureTouch(true);

        } else {
            this.user = cookie.user;
            SwingIntentService.startPushUserIdUpdate(this);
            trackUser(cookie.user);
            observeUserBadges(cookie.user);
        }
        invalidateOptionsMenu();
        revealContent();
    }

    /**
     * Loading state: both chat entry points and the retry button are hidden. The title is made
     * INVISIBLE, not GONE, so the layout keeps its space.
     */
    private void showLoading(String text) {
        chatPresenter.hide();
        chatFab.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingTitle.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingText.setText(text);
    }

    /**
     * Latest list from the view model, without internal tabs; showCategories works on a copy, and
     * the onCreate loader checks this list before reporting an error.
     */
    private List<CategoryEntity> categories;


    /**
     * Builds the tab list from categories plus internal tabs, fills the adapter and decorates
     * tabs. Final order: optional client chat tab at 0, the categories, optional configuration
     * tab, optional tutor tab. The uiDesign strings set on internal tabs are what the rest of this
     * class matches on.
     */
    private void showCategories() {
        LogUtils.logInfo("MainActivity", "showSilabus: " + categories);
        // Copy so the inserted internal tabs never end up in the view model's list held in
        // this.categories.
        List<CategoryEntity> categories = new ArrayList<>(this.categories);

        hideLoading();

        Preferences preferences = getVersionChecker();

        tutorialTab = preferences.getBoolean("ui_tutorial_tab", false);
        // Debug builds never get the tutorial tab, whatever the preference says.
        if (Logger.enabled) {
            tutorialTab = false;
        }

        configurationTab = preferences.getBoolean("ui_configuracion_tab", false);
        // Without a configuration tab, the home button shows the user icon; onOptionsItemSelected
        // opens settings from it.
        if (!configurationTab) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_usuario);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // The tutorial tab goes first with a null name; its label comes from the custom view set
        // below. It replaces chatFab, so the button is hidden.
        if (tutorialTab) {
            CategoryEntity tutorialTab = new CategoryEntity();
            tutorialTab.id = 2000;
            tutorialTab.uiDesign = "_internal_chat_cliente";
            tutorialTab.name = null;
            categories.add(0, tutorialTab);
            chatFab.setVisibility(View.GONE);
        } else {
            // No chat tab: the floating menu starts hidden and the counter button is the chat
            // entry.
            chatPresenter.hide();
            chatFab.setVisibility(View.VISIBLE);
        }

        // -1 means no configuration tab. Its index is taken after the chat tab insert and before
        // the tutor tab append: with the chat tab and 5 categories it is 6, and a tutor tab would
        // be 7.
        int indexTabConfiguracion = -1;
        if (configurationTab) {
            CategoryEntity configuracionTab = new CategoryEntity();
            configuracionTab.id = 4000;
            configuracionTab.uiDesign = "_internal_configuracion";
            configuracionTab.name = getString(R.string.configuracion);
            indexTabConfiguracion = categories.size();
            categories.add(configuracionTab);
        }

        // Tutor tab only for a user known at this moment; onAuthCookieChanged does not rebuild the
        // tabs.
        if (this.user != null) {
            if (this.user.isTutor()) {
                CategoryEntity tutorTab = new CategoryEntity();

                tutorTab.id = 3000;
                tutorTab.uiDesign = "_internal_chat_tutor";
                tutorTab.name = getString(R.string.chat_tutor);
                categories.add(tutorTab);
            }
        }

        CommonSosApp app = (CommonSosApp) getApplication();
        // The same getAnalytics() getter is cast to FragmentFactory in updateCurrentFragment, so
        // its object must implement both types.
        LessonTabsListener tabsHelper = app.getConfig().getAnalytics();
        tabsHelper.setLessons(categories);

        // Current page read before the adapter changes, so a reload can return to it.
        int selectedTabIndex = viewPager.getCurrentItem();
        pagerAdapter.setCategories(categories);
        // A limit equal to the page count keeps every page's fragment alive after a reload.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        if (configurationTab) {
            if (goConfiguration)
                selectedTabIndex = indexTabConfiguracion;
        }

        // Only positions 1 to count-1 are restored; posting runs it after the current pass, and
        // false skips the scroll animation. Example: page 3 before a reload with 6 pages is
        // selected again once the queued runnable runs.
        if (selectedTabIndex > 0 && selectedTabIndex < pagerAdapter.getCount()) {
            final int position = selectedTabIndex;
            viewPager.post(new Runnable() {

                @Override
                public void run() {
                    viewPager.setCurrentItem(position, false);
                }
            });
        }

        // Chat tab decoration: blue or default layout, badge found and reset to 0 for the unread
        // observer, text hidden unless enabled.
        if (this.tutorialTab) {

            boolean blue = preferences.getBoolean("ui_tutorial_tab_azul", false);
            boolean showText = preferences.getBoolean("ui_tutorial_tab_show_text", false);

            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.setCustomView(blue ? R.layout.tab_chat_azul : R.layout.tab_chat);
            chatBadge = (MaterialBadgeTextView) tab.getCustomView().findViewById(R.id.mainChatCounterTV);
            chatBadge.setBadgeCount(0);
            if (!showText) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_chat_tv);
                textView.setVisibility(View.GONE);
            }

            // With the chat tab at 0, page 1 holds the first category and becomes the back-button
            // target. This selection is immediate, while a restored position above was posted, so
            // the restored one wins when it runs.
            defaultPage = 1;
            viewPager.setCurrentItem(1);

        }

        // Configuration tab gets the blue layout with orange text.
        if (indexTabConfiguracion >= 0) {
            TabLayout.Tab tabConfiguracion = tabLayout.getTabAt(indexTabConfiguracion);
            tabConfiguracion.setCustomView(R.layout.tab_azul);
            TextView textView = (TextView) tabConfiguracion.getCustomView().findViewById(R.id.tab_chat_tv);
            textView.setTextColor(getResources().getColor(R.color.material_orange_200));
            textView.setText(getString(R.string.configuracion));
        }

        // Tab i matches list index i because the tab strip mirrors the pager. A non-null value
        // from getTabIndex is used as a color resource for a custom tab label; null keeps the
        // default tab.
        for (int i = 0; i < categories.size(); i++) {
            CategoryEntity category = categories.get(i);
            Integer colorResourceId = tabsHelper.getTabIndex(category);
            if (colorResourceId != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setCustomView(R.layout.tab_azul);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_chat_tv);
                textView.setTextColor(getResources().getColor(colorResourceId));
                textView.setText(category.name);
            }
        }


        // Tutorial hints for the page shown now, 500 ms later; if the user moves to another page
        // first, the action does nothing.
        postPageAction(new TutorialPageAction(this, viewPager.getCurrentItem()));
    }

    /**
     * At most one delayed action is queued; the field keeps the last one so it can be removed.
     */
    private PageAction pendingPageAction = null;

    /**
     * Replaces any queued action with this one, run by the pager 500 ms later. Removing an action
     * that already ran has no effect.
     */
    private void postPageAction(PageAction action) {

        if (pendingPageAction != null) {
            viewPager.removeCallbacks(pendingPageAction);
        }
        viewPager.postDelayed(action, 500);
        pendingPageAction = action;
    }


    /**
     * Analytics user properties. real_device is always true. Signed-in users add id, email and the
     * profile's nombre as first name; last name is only logged as an action, and birthdate is
     * logged as an action only when the profile has a non-empty fechaNacimiento.
     */
    private void trackUser(User user) {

        setUserProperty("real_device", Boolean.toString(true));

        if (user == null) {
            setUserProperty("signed_in", "false");
        } else {
            setUserProperty("signed_in", "true");
            setUserProperty("user_id", Integer.toString(user.id));
            setUserProperty("email", user.email);
            setUserProperty("first_name", user.getDatoPerfil("nombre"));
            logUserAction("last_name");
            if (!CoreUtils.hasEmptyValue(user.getDatoPerfil("fechaNacimiento")))
                logUserAction("birthdate");
        }
    }

    /**
     * Per-user chat wiring after sign-in: notification registration, touch release on the chat
     * menu, client channels loaded once, user binding, then LiveData observers for unread counts.
     * Old observers are removed first, so a second sign-in does not leave two observers updating
     * the badges.
     */
    private void observeUserBadges(User user) {
        registerUserNotifications(user);
        chatPresenter.setCaptureTouch(false);
        if (!chatPresenter.isLoaded()) {
            ChatChannel[] channels = ChatChannel.toChatChannels(user.clientChannels);
            chatPresenter.setItems(channels);
        }
        chatPresenter.bindUser(user);

        if (unreadChatCount != null) {
            unreadChatCount.removeObservers(this);
        }

        unreadChatCount = IssueNetworking2.observeIssueCount(user.email);
        // Feeds the count to chatFab and, when present, the chat tab badge; plays the sound only
        // on a rise while on top. The first value never plays: 2 then 3 plays, 3 then 1 does not.
        unreadChatCount.observe(this, new Observer<Integer>() {
            // Previous count, null until the first update.
            Integer previous = null;


            @Override
            public void onChanged(Integer integer) {
                if (null != chatFab)
                    chatFab.setCount(integer);
                if (chatBadge != null)
                    chatBadge.setBadgeCount(integer);
                if (previous != null) {
                    if (integer > previous) {
                        // Playback errors are only logged, and the counters above are already
                        // updated.
                        try {
                            if (isOnTop() && messageSound != null)
                                messageSound.start();
                        } catch (Exception e) {
                            LogUtils.logExceptionMessage("MainActivity", e);
                        }
                    }

                }
                previous = integer;
            }
        });

        // Tutors also get a total across their admin channels, stored for onCreateOptionsMenu and
        // applied to the menu badge if the menu exists.
        if (user.isTutor()) {
            if (unreadTutorCount != null) {
                unreadTutorCount.removeObservers(this);
            }

            unreadTutorCount = IssueNetworking.observeTotalCount(ChatChannel.toChatChannels(user.adminChannels));
            unreadTutorCount.observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer tutorBadgeCount) {
                    MainActivity.this.tutorBadgeCount = tutorBadgeCount;
                    if (tutorMenuItem != null) {
                        MaterialBadgeTextView badge = com.matrixxun.starry.badgetextview.MenuItemBadge.getBadgeTextView(tutorMenuItem);
                        badge.setBadgeCount(tutorBadgeCount);
                    }
                }
            });
        }

    }

    /**
     * Stops revealContent from starting its fade twice.
     */
    boolean revealStarted = false;

    /**
     * Popups the content view after being hidden during the loading process.
     */
    private void revealContent() {

        final View content = findViewById(android.R.id.content);

        // Set on every call, even when the reveal already ran, so the background matches
        // AppTheme's windowBackground.
        content.setBackgroundColor(getWindowBackgroundColor());


        // Returns if content is already visible (restore or login starts) or a fade began;
        // otherwise fades from alpha 0 to 1 once and applies AppTheme at the end.
        if (content.getVisibility() == View.VISIBLE || revealStarted) {
            return;
        }
        revealStarted = true;
        content.setAlpha(0);
        content.setVisibility(View.VISIBLE);
        content.animate()
                .alphaBy(0)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        content.setVisibility(View.VISIBLE);
                        setTheme(R.style.AppTheme);
                        content.setVisibility(View.VISIBLE);

                    }
                });
    }

    private ViewModelProvider viewModelProvider;

    @Override
    protected boolean shouldValidateCookie() {
        return false;
    }

    /**
     * Notification sound; stays null if MediaPlayer creation failed in setupViews, and is released
     * and cleared in onDestroy.
     */
    MediaPlayer messageSound;

    /**
     * Error state: progress hidden, retry button shown (its click runs loadContent), and the
     * counter button left visible so chat stays reachable. Text is the generic error, a blank
     * line, then the message.
     */
    private void showError(String errorMessage) {
        chatPresenter.hide();
        chatFab.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingTitle.setVisibility(View.VISIBLE);
        loadingText.setText(getString(R.string.an_error_occurred) + "\n\n" + errorMessage);
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * customTitle is null after onCreate, so the branch taken reads the main title from the app
     * config; both the activity title and the action bar get it.
     */
    private void updateTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (Logger.enabled && !CoreUtils.hasEmptyValue(customTitle)) {
            // For debugging purposes only. If a custom title is present and this is a debug build,
            // text is set to that value. In release builds custom title text is ignored.
            setTitle(customTitle);
            if (actionBar != null)
                actionBar.setTitle(customTitle);
        } else {
            CommonSosApp app = (CommonSosApp) getApplication();
            setTitle(app.getConfig().getMainTitle());
            if (actionBar != null)
                actionBar.setTitle(app.getConfig().getMainTitle());
        }


    }

    /**
     * Tablets get no toolbar scroll flags, so the toolbar stays fixed; the red debug background
     * follows the same rule as the debug title.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getResources().getBoolean(R.bool.isTablet)) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            lp.setScrollFlags(0); // Disable scrolling
        }

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (Logger.enabled && !CoreUtils.hasEmptyValue(customTitle))
                actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.material_red_800)));
        }

        updateTitle();
    }


    /**
     * Wires the toolbar, pager, tabs, chat widgets, loading views and sound. When restoring, the
     * saved tab list is applied here too, so tabs appear before any new category list arrives.
     */
    private void setupViews(Bundle savedInstanceState) {
        setupToolbar();

        if (this.pagerAdapter == null) {
            boolean isTable = getResources().getBoolean(R.bool.isTablet);
            pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
        } else {
            LogUtils.logMessage("MainActivity", "adapter was already created");
        }


        pagerAdapter.setPrimaryItemListener(this);
        viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(pagerAdapter);
        // Tracks the settled page: at idle state (0) it stores primaryPosition and runs any update
        // deferred by onPrimaryItemChanged2.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logInfo("MainActivity", "onPageSelected(position: " + position + ", viewPager.getCurrentItem: " + viewPager.getCurrentItem() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.logInfo("MainActivity", "onPageScrollStateChanged(state: " + state + ", viewPager.getCurrentItem: " + viewPager.getCurrentItem() + ")");
                if (state == 0) {
                    primaryPosition = viewPager.getCurrentItem();
                    if (updateOnScrollIdle) {
                        updateCurrentFragment();
                        updateOnScrollIdle = false;
                    }
                }
            }
        });

        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.logInfo("MainActivity", "onTabSelected(position: " + tab.getPosition() + ", viewPagerCurrentItem: " + viewPager.getCurrentItem() + " )");
                // Second way to flush a deferred update: 100 ms after a tab selection, if the flag
                // is still set, the update runs and the flag is cleared so the idle handler does
                // not repeat it.
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logInfo("MainActivity", "run() after onTabSelected(updateCurrentFragmentOnScrollIdle: " + updateOnScrollIdle + " )");
                        if (updateOnScrollIdle) {
                            updateOnScrollIdle = false;
                            updateCurrentFragment();
                        }
                    }
                }, 100);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        chatFab = (CounterFab) findViewById(R.id.act_main_chatFAB);
        chatFab.setOnClickListener(this);
        View chatView = findViewById(R.id.activity_main_rfal);

        // Admin mode is read from a top-level IssuesFragment when one exists; otherwise the menu
        // works in client mode.
        chatPresenter = new ChatFloatingMenu(this, chatView, "client", new ChatFloatingMenu.AdminModeProvider() {

            @Override
            public boolean isAdminMode() {
                Fragment fragment = findFragmentByClass(IssuesFragment.class);
                if (fragment instanceof IssuesFragment)
                    return ((IssuesFragment) fragment).isAdminMode();
                return false;
            }
        });

        loadingView = findViewById(R.id.lyLoading);
        loadingTitle = findViewById(R.id.txLoadingTitle);
        loadingText = findViewById(R.id.txLoading);
        progressBar = findViewById(R.id.pbLoading);
        retryButton = findViewById(R.id.btReintentar);
        retryButton.setOnClickListener(this);

        // Restored instance: loading view hidden and the saved tab list, internal tabs included,
        // put back in the adapter.
        if (savedInstanceState != null) {
            hideLoading();
            List<CategoryEntity> adapterList = savedInstanceState.getParcelableArrayList("adapter_list");
            if (adapterList != null) {
                pagerAdapter.setCategories(adapterList);
                viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            }

        }

        // A creation failure is logged and leaves messageSound null; playback checks for that.
        try {
            messageSound = MediaPlayer.create(this, StringIds.message_text);
        } catch (Exception e) {
            LogUtils.logExceptionMessage("MainActivity", e);
        }
    }

    /**
     * Turns options-menu participation on or off for a fragment and, when it is attached, for all
     * its child fragments recursively. The flag is set even on fragments not added, but only
     * added, attached ones have their children visited.
     */
    private void setFragmentMenuVisible(Fragment fragment, boolean visible) {
        fragment.setHasOptionsMenu(visible);
        if (!fragment.isAdded() || fragment.isDetached()) {
            return;
        }
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();

        for (Fragment subfragment : childFragmentManager.getFragments()) {
            setFragmentMenuVisible(subfragment, visible);
        }
    }

    /**
     * Called by the adapter with its new primary page. The first call adopts that position. If it
     * equals the settled position the update runs now; otherwise it waits for scroll idle or the
     * tab-selected check. Example: settled on 2, swipe to 3: the adapter reports 3, the update
     * waits, and at idle primaryPosition becomes 3 and updateCurrentFragment runs.
     */
    @Override
    public void onPrimaryItemChanged2(int position, Fragment fragment) {
        LogUtils.logInfo("MainActivity", "onPrimaryItemChanged(position: " + position + ", fragment: " + fragment + ", viewPagerCurrentItem: " + viewPager.getCurrentItem() + " )");
        if (primaryPosition < 0)
            primaryPosition = position;

        if (primaryPosition == position) {
            updateOnScrollIdle = false;
            updateCurrentFragment();
        } else {
            updateOnScrollIdle = true;
        }
    }

    /**
     * Page the pager last settled on, -1 before any callback.
     */
    private int primaryPosition = -1;
    /**
     * Set when an update waits for scrolling to stop; cleared by whichever path runs it.
     */
    private boolean updateOnScrollIdle = false;

    /**
     * Delayed action that only runs if the pager is still showing the page it was posted for.
     */
    abstract class PageAction implements Runnable {

        /**
         * Page that was current when the action was created; run() compares it with the pager's
         * page at run time.
         */
        private final int pageIndex;

        PageAction(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * Work done only when the page is unchanged; subclasses call MainActivity methods from
         * here.
         */
        public abstract void onPageActive();

        @Override
        public void run() {
            if (viewPager.getCurrentItem() == pageIndex) {
                onPageActive();
            }
        }
    }


    /**
     * Syncs the screen with the current page: chat widgets, custom category view, back stacks,
     * options menus, then work per internal tab type or a delayed CategoryPageAction for normal
     * categories.
     */
    private void updateCurrentFragment() {
        int position = viewPager.getCurrentItem();
        Fragment newFragment = pagerAdapter.getPrimaryFragment();
        CategoryEntity categoria = pagerAdapter.getCategory(position);
        LogUtils.logInfo("MainActivity", "updateCurrentFragment: {" + " position: " + position + ", fragment: " + newFragment + ", categoria: " + categoria + "}");

        // The chat menu is shown only on the client chat tab.
        if ("_internal_chat_cliente".equals(categoria.uiDesign)) {
            chatPresenter.show();
        } else {
            chatPresenter.hide();
        }

        CommonSosApp app = (CommonSosApp) getApplication();
        FragmentFactory factory = (FragmentFactory) app.getConfig().getAnalytics();
        // In tutorial mode the counter button is left alone; otherwise it fades out on the
        // configuration tab or when the factory reports the category not available, and fades in
        // elsewhere.
        if (!this.tutorialTab) {
            if ("_internal_configuracion".equals(categoria.uiDesign) || !factory.isAvailable(categoria)) {
                hideChatFab();
            } else {
                showChatFab();
            }
        }

        // Rebuilt unless the container's tag holds this position; a null view from the factory
        // leaves the container empty.
        if (customCategoryContainer.getTag() == null || position != (Integer) customCategoryContainer.getTag()) {
            customCategoryContainer.removeAllViews();
            View customView = factory.createView(customCategoryContainer.getContext(), categoria);
            if (customView != null)
                customCategoryContainer.addView(customView);
        }


        FragmentManager manager = getSupportFragmentManager();
        // Leaving a page also drops one level of the activity back stack and restores the default
        // toolbar.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            restoreDefaultToolbar();
        }

        LogUtils.logInfo("MainActivity", "setCurrentLesson to null");
        // Selected lesson cleared, then only the new primary fragment and its children keep an
        // options menu; other attached pages lose one level of their child back stack.
        viewModel.setSelectedLesson(null);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getCachedFragment(i);

            if (fragment != null) {
                setFragmentMenuVisible(fragment, fragment.equals(newFragment));
                if (!fragment.equals(newFragment) && fragment.isAdded() && !fragment.isDetached()) {
                    FragmentManager ft = fragment.getChildFragmentManager();
                    if (ft.getBackStackEntryCount() > 0) {
                        ft.popBackStack();
                        restoreDefaultToolbar();
                    }
                }
            }
        }

        if ("_internal_chat_cliente".equals(categoria.uiDesign)) {
            trackScreen(this, "Consultas");
            showNewIssueHint();
        } else if ("_internal_chat_tutor".equals(categoria.uiDesign)) {
            // The tutor tab is not a page to stay on: the pager moves back and the tutor chat
            // activity opens; onResume repeats the step back if the tab is current on return.
            selectPreviousPage(position);
            openTutorChat();

        } else if ("_internal_configuracion".equals(categoria.uiDesign)) {
            // For anything but a MasterDetailFragment the method returns here, skipping
            // invalidateOptionsMenu.
            if (!(newFragment instanceof MasterDetailFragment))
                return;

            MasterDetailFragment masterDetailFragment = (MasterDetailFragment) newFragment;
            try {
                masterDetailFragment.refreshMaster();
            } catch (Exception e) {
                // Refresh failures are only logged.
                LogUtils.logException("MainActivity", e);
            }

        } else {
            trackScreen(this, categoria.name);
            // Category hints run 500 ms later through openCategory, only if this page is still
            // shown.
            postPageAction(new CategoryPageAction(this, viewPager.getCurrentItem(), categoria));
        }

        invalidateOptionsMenu();
    }

    /**
     * Name of the current category, or null before the pager and adapter exist or when the
     * position is out of range; the client chat tab's name is null as well.
     */
    @Override
    protected String getScreenName() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (pagerAdapter != null && position < pagerAdapter.getCount()) {
                CategoryEntity category = pagerAdapter.getCategory(position);
                return category.name;
            }
        }
        return null;
    }

    @Override
    protected String getTag() {
        return "MainActivity";
    }

    /**
     * Picks the page to return to when leaving the tutor tab: the adapter's last non-internal
     * position when it is not negative, otherwise the page before, unless already at 0. Example: a
     * negative result at index 3 selects 2.
     */
    private void selectPreviousPage(int currentIndex) {
        int previousPageIndex = pagerAdapter.findLastNonInternalPosition();

        if (previousPageIndex >= 0) {

            viewPager.setCurrentItem(previousPageIndex);
        } else {
            if (currentIndex > 0) {
                viewPager.setCurrentItem(currentIndex - 1);
            }
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    /**
     * Resolves windowBackground from AppTheme rather than the current theme, since
     * setTheme(AppTheme) may not have run yet when content starts hidden.
     */
    private int getWindowBackgroundColor() {
        TypedValue value = new TypedValue();
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.AppTheme);
        context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.data;

    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Rectangle for the chat tab hint: left edge of the tab strip, one sixth of its width wide, 20
     * px tall, centered vertically. Example: strip at (0, 200) sized 720x96 gives center 248 and
     * rect (0, 238, 120, 258).
     */
    private Rect getChatAnchorRect() {
        View anchorView = tabLayout;
        int location[] = new int[2];
        anchorView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];

        int width = anchorView.getWidth();
        int height = anchorView.getHeight();

        int viewCenterY = top + height / 2;
        int tapTargetHeight = 20;
        int tapTargetWidth = width / 6;
        Rect rect = new Rect(
                left, viewCenterY - tapTargetHeight / 2,
                left + tapTargetWidth, viewCenterY + tapTargetHeight / 2);
        return rect;
    }


    /**
     * Debug action that needs a non-null user for the id. Any open progress dialog is replaced,
     * then a success shows the result as pretty-printed JSON in a scroll dialog; error_conexion
     * shows the connection dialog and other errors a translated message.
     */
    public void traceClient() {
        final MainActivity self = this;
        int userId = user.id;
        ResultTask<Void, Void, Result<String>> task = SosChat.getConfig().loadPageAsync(userId);
        task.setResultListener(new ResultListener<Result<String>>() {
            @Override
            public void onStart() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialog.show(self, null, getString(R.string.connecting_server), true, false);
            }


            @Override
            public void onResult(Result<String> result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (result.isSuccess()) {
                    String text = CoreUtils.prettyPrintJson(result.data);
                    AndroidUtils.showScrollDialog(self, "Trace Client", text);
                } else {
                    // The application context must be a SubscriptionNavigator for the translation;
                    // the cast throws otherwise.
                    SubscriptionNavigator subscriptionServices = (SubscriptionNavigator) self.getApplicationContext();
                    String error = result.error;
                    if ("error_conexion".equals(error)) {
                        AndroidUtils.showConnectionDialog(self);
                    } else {
                        String errorMessage = subscriptionServices.translateKey(error);
                        AndroidUtils.showErrorMessageDialog(self, errorMessage);
                    }
                }
            }
        });

        task.execute();


    }

    /**
     * Shared by traceClient runs so a new start dismisses the old dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Detaches the loader's listener and frees the media player before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (contentLoader != null) {
            contentLoader.clearResultListener();
        }
        if (messageSound != null) {
            messageSound.release();
            messageSound = null;
        }
        super.onDestroy();
    }

    /**
     * Two independent hints from the app for ON_SHOW_MAIN: chat_button and course. The chat key is
     * written as soon as an unseen entry exists, even if neither target is shown, unlike
     * showChatTapTarget, and these targets can be dismissed by tapping outside. The course hint
     * follows the rules of showCourseHint.
     */
    public void showTutorialHints() {
        CoreApplication app = (CommonSosApp) getApplication();
        NavigationEntry hint = app.navigate(NavigationEvent.ON_SHOW_MAIN, "chat_button");
        if (hint != null) {
            Preferences preferences = getVersionChecker();
            if (!preferences.getBoolean(hint.getKey(), false)) {
                preferences.putBoolean(hint.getKey(), true);
                if (chatFab.getVisibility() == View.VISIBLE) {
                    com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forView(chatFab, hint.title, hint.description);
                    tt.icon(
                            ContextCompat.getDrawable(this, R.drawable.ic_round_chat)
                    );
                    tt.cancelable(true);
                    tt.outerCircleColor(R.color.wizard_circle);
                    tt.drawShadow(true);
                    tt.dimColor(R.color.black);
                    com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                            super.onTargetClick(tapTarget);
                            openChat();
                        }
                    });
                } else {
                    if (pagerAdapter.getCount() > 0 && "_internal_chat_cliente".equals(pagerAdapter.getCategory(0).uiDesign)) {
                        com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forBounds(getChatAnchorRect(), hint.title, hint.description);
                        tt.icon(
                                ContextCompat.getDrawable(this, R.drawable.ic_round_chat)
                        );
                        tt.cancelable(true);
                        tt.outerCircleColor(R.color.wizard_circle);
                        tt.drawShadow(true);
                        tt.dimColor(R.color.black);
                        com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                                super.onTargetClick(tapTarget);
                                openChat();
                            }
                        });
                    }
                }
            }
        }
        hint = app.navigate(NavigationEvent.ON_SHOW_MAIN, "course");
        if (hint != null) {
            showCourseHint(hint);
        }
    }

    /**
     * Exact class match among the activity's top-level fragments, after logging them all;
     * subclasses do not match and null means none.
     */
    public Fragment findFragmentByClass(Class cls) {

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            LogUtils.logInfo("MainActivity", "FragmentTag: " + fragment.getTag() + ", class:" + fragment.getClass());
        }

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().equals(cls)) {
                return fragment;
            }
        }
        return null;
    }



    /**
     * Back-from-lesson chat hint, shown through showChatTapTarget when the app returns an entry.
     */
    public void showBackFromLessonHint() {
        CommonSosApp app = (CommonSosApp) getApplication();
        NavigationEntry hint = app.navigate(NavigationEvent.ON_BACK_FROM_LESSON, "chat_button");
        if (hint != null) {
            showChatTapTarget(hint);
        }
    }


    /**
     * Back handling in order: the chat menu (a false from handleBack ends the press), the activity
     * back stack, the primary page's child back stack, the registered CategoryFragment, then a
     * jump to defaultPage, and only from defaultPage the default back behavior. Example: with the
     * chat tab, back on page 3 goes to page 1, and back on page 1 leaves.
     */
    @Override
    public void onBackPressed() {
        if (!chatPresenter.handleBack()) {
            return;
        }

        FragmentManager ft = getSupportFragmentManager();
        if (ft.getBackStackEntryCount() > 0) {
            ft.popBackStack();
            restoreDefaultToolbar();
            return;
        }

        if (this.pagerAdapter != null && this.pagerAdapter.getPrimaryFragment() != null) {
            Fragment categoryFragment = this.pagerAdapter.getPrimaryFragment();
            if (categoryFragment.isAdded() && !categoryFragment.isDetached()) {
                FragmentManager childFm = categoryFragment.getChildFragmentManager();
                if (childFm.getBackStackEntryCount() > 0) {
                    childFm.popBackStack();
                    restoreDefaultToolbar();
                    return;
                }
            }
        }

        // A registered handler that is not on its category screen swallows the press.
        if (backHandler != null) {
            if (!backHandler.isCategoryScreen()) {
                return;
            }
        }

        int position = viewPager.getCurrentItem();
        if (position != defaultPage) {
            viewPager.setCurrentItem(defaultPage);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * PDF lessons open through LessonOpener; others use the intent built by the app config, where
     * a null intent does nothing and a missing target activity shows a dialog.
     */
    private void launchLesson(final CategoryEntity category, final LessonEntity lesson) {
        CommonSosApp app = (CommonSosApp) getApplication();

        if ("pdf".equalsIgnoreCase(lesson.resource)) {
            LessonOpener.openLesson(this, lesson);
        } else {
            Intent intent = app.getConfig().createLessonIntent(this, category, lesson);
            if (null != intent) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogUtils.logExceptionMessage("MainActivity", ex);
                    AndroidUtils.showTitledDialog(this, "Visor PDF", "Se necesita un visor pdf instalado en su dispositivo");
                }
            }
        }
    }


    /**
     * Lessons with hasVideo go straight through. Others need a user (a toast and logged exception
     * otherwise) who is premium; non-premium users get the subscription screen instead.
     */
    public void openLesson(CategoryEntity category, LessonEntity lesson) {
        if (!lesson.hasVideo) {
            UserPayment user = this.user;
            if (user == null) {
                LogUtils.logExceptionMessage("MainActivity", new RuntimeException("No hay información del usuario"));
                Toast.makeText(this, "No hay información del usuario", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!user.isPremium()) {
                Intent intent = DossierSuscripcionActivity.createIntent(this);
                startActivity(intent);
                return;
            }
        }

        launchLesson(category, lesson);
    }

    /**
     * Cancels any running fade, then fades to alpha 0 without changing visibility, so openChat
     * still treats the button as shown.
     */
    public void hideChatFab() {
        chatFab.animate().cancel();

        chatFab.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Tutorial mode shows the chat menu instead; otherwise the button slides back to translation 0
     * and fades in.
     */
    public void showChatFab() {
        if (this.tutorialTab) {
            chatPresenter.show();
        } else {

            chatFab.animate().translationY(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    /**
     * Tutor chat item from the last menu build, null for non-tutors; the tutor count observer
     * updates its badge.
     */
    MenuItem tutorMenuItem = null;

    /**
     * Debug builds inflate the debug menu. Non-tutors lose the tutor chat item; tutors get a
     * badged icon with the cached count. Badge setup errors go to Crashlytics and the menu is
     * still shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResId = Logger.enabled ? R.menu.main_debug : R.menu.main;
        androidx.core.view.MenuCompat.setGroupDividerEnabled(menu, true);
        getMenuInflater().inflate(menuResId, menu);
        try {
            if (user == null || !user.isTutor()) {
                menu.removeItem(R.id.action_chatTutor);
                return true;
            }

            tutorMenuItem = menu.findItem(R.id.action_chatTutor);

            com.matrixxun.starry.badgetextview.MenuItemBadge.Builder builder = new com.matrixxun.starry.badgetextview.MenuItemBadge.Builder();
            builder.iconDrawable(ContextCompat.getDrawable(this, R.drawable.ic_chat_tutor));
            builder.iconTintColor(Color.WHITE);
            builder.textBackgroundColor(Color.parseColor("#EF4738"));
            builder.textColor(Color.WHITE);
            com.matrixxun.starry.badgetextview.MenuItemBadge.update(this, tutorMenuItem, builder);

            MaterialBadgeTextView badge = com.matrixxun.starry.badgetextview.MenuItemBadge.getBadgeTextView(tutorMenuItem);
            badge.setBadgeCount(tutorBadgeCount);
        } catch (Exception e) {
            LogUtils.logErrorToCrashlytics("MainActivity", "onCreateOptionsMenu", e);
        }


        return true;
    }


    /**
     * Receives the category id as decimal text from CategoryPageAction. A tip stored for that key
     * with type chat_button or course is shown and ends the call; other types fall through. Then a
     * do_lesson_scroll entry, if any, scrolls the lesson list page to its tutorial lesson.
     */
    public void openCategory(String categoryName) {
        CommonSosApp app = (CommonSosApp) getApplication();
        NavigationEntry hint = app.findTipByTypeAndKey(NavigationEvent.ON_SHOW_CATEGORY, categoryName);
        if (hint != null) {
            if (hint.type.equals("chat_button")) {
                showChatTapTarget(hint);
                return;
            } else if (hint.type.equals("course")) {
                showCourseHint(hint);
                return;
            }
        }
        hint = app.navigate(NavigationEvent.ON_SHOW_CATEGORY, "do_lesson_scroll");
        if (hint != null) {
            Fragment fragment = pagerAdapter.getPrimaryFragment();
            if (!(fragment instanceof LessonListFragment))
                return;

            LessonListFragment lessonFragment = (LessonListFragment) fragment;
            lessonFragment.scrollToTutorialLesson(hint);
        }
    }


    /**
     * Debug items are handled only when Logger.enabled, and the crash item throws a test
     * exception. The tutor item opens tutor chat, and home acts as back in custom title mode or
     * opens settings otherwise. Every other item still reaches the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (Logger.enabled) {
            if (id == R.id.action_debug_relogin) {
                // Relogin: logs out, then reopens the main screen whatever the result.
                LogoutTask2 relogin = new LogoutTask2(this.getCoreApp());
                relogin.setResultListener(new ResultListener<Boolean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResult(Boolean success) {
                        CommonSosApp app = (CommonSosApp) getApplication();

                        app.openMain(MainActivity.this);
                    }
                });
                relogin.execute();
            } else if (id == R.id.action_debug_get_formacion) {
                new LoadSyllabusTask(this).execute();
            } else if (item.getItemId() == R.id.action_debug_get_userinfo) {
                new UserInfoTask(this).execute();
            } else if (item.getItemId() == R.id.action_debug_get_wizard_steps_plans) {
                new WizardStepsPlansTask(this, true).execute();
            } else if (item.getItemId() == R.id.action_traceClient) {
                traceClient();
            } else if (id == R.id.action_debug_plan_sales) {
                PlanSalesDialog.show(getSupportFragmentManager());
            } else if (id == R.id.action_debug_crashlytics) {
                Logger.log("MainActivity", "log desde SOSCore");
                FirebaseCrashlytics.getInstance().log("PRUEBA MAIN LOG");
                Logger.log("MainActivity", "log desde SOSCore otra vez");
                throw new RuntimeException("Test Crash");
            } else if (id == R.id.action_debug_exception) {
                // Deliberate division by zero to test exception reporting
                final long zero = System.currentTimeMillis() / 0;
            } else if (id == R.id.action_debug_tapTarget) {
                com.getkeepsafe.taptargetview.TapTarget tt = com.getkeepsafe.taptargetview.TapTarget.forView(chatFab, "Debug", "TapTarget prueba debug");
                tt.icon(
                        ContextCompat.getDrawable(this, R.drawable.ic_round_chat)
                );
                tt.cancelable(false);
                tt.outerCircleColor(R.color.wizard_circle);
                tt.drawShadow(true);
                tt.dimColor(R.color.black);
                com.getkeepsafe.taptargetview.TapTargetView.showFor(this, tt, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView tapTarget) {
                        super.onTargetClick(tapTarget);
                        openChat();
                    }
                });
            } else if (id == R.id.action_debug_resetTapTargets) {
                CoreApplication app = (CoreApplication) getApplication();
                app.showTapTargets();

            }
        }

        if (id == R.id.action_chatTutor) {
            openTutorChat();
        } else if (id == android.R.id.home) {
            // Botón de usuario al lado del título
            if (customTitleMode) {
                onBackPressed();
            } else {
                openSettings();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Puts the saved tab list back in the adapter, creating the adapter if needed.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        List<CategoryEntity> adapterList = savedInstanceState.getParcelableArrayList("adapter_list");
        if (adapterList != null) {
            if (this.pagerAdapter == null) {
                boolean isTable = getResources().getBoolean(R.bool.isTablet);
                pagerAdapter = new CategoryPagerAdapter(this, getSupportFragmentManager());
            }
            pagerAdapter.setCategories(adapterList);
        }
    }

    /**
     * Checks Play services on each resume; a failure is reported to Crashlytics and shows a dialog
     * that closes the activity. It then steps back from the tutor tab, since that tab only
     * launches tutor chat, and reposts hints when scrollPending is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogUtils.logInfo("MainActivity", "onComplete: Play Services OKAY");
                } else {
                    if (task.getException() != null) {
                        FirebaseCrashlytics.getInstance().recordException(task.getException());
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new RuntimeException("GoogleApiAvailability.makeGooglePlayServicesAvailable: sin éxito"));
                    }

                    AndroidUtils.showErrorDialogWithListener(MainActivity.this, "Es necesario tener actualizado Google Play para funcionar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });

                }
            }
        });

        if (pagerAdapter != null && viewPager != null) {
            int currentPosition = viewPager.getCurrentItem();
            if (currentPosition < pagerAdapter.getCount()) {
                CategoryEntity category = pagerAdapter.getCategory(currentPosition);
                // Example: tutor tab at 7 current on return moves the pager to 6.
                if (currentPosition > 0 && "_internal_chat_tutor".equals(category.uiDesign)) {
                    viewPager.setCurrentItem(currentPosition - 1);
                }
            }
        }

        if (scrollPending) {
            postPageAction(new HintsPageAction(this, viewPager.getCurrentItem()));
        }


    }


    /**
     * Saves the adapter's full tab list, internal tabs included, under adapter_list for setupViews
     * and onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (pagerAdapter != null)
            outState.putParcelableArrayList("adapter_list", pagerAdapter.getCategories());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setBackHandler(CategoryFragment backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * CategoryFragment asked during back presses; null means no check.
     */
    private CategoryFragment backHandler;


    /**
     * Undoes setCustomTitle: main title, paging, home button per configurationTab, tab strip and
     * customTitleMode.
     */
    public void restoreDefaultToolbar() {
        updateTitle();
        viewPager.setPagingEnabled(true);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            if (this.configurationTab) {
                actionBar.setHomeButtonEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(false);
            } else {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_usuario);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        tabLayout.setVisibility(View.VISIBLE);
        customTitleMode = false;
    }

    /**
     * Collapsed: fixed toolbar, no tabs, no counter button, no paging. Expanded: tablets keep
     * scroll flags 0 and phones get 5, tabs and paging return, and the counter button comes back
     * unless the chat tab replaces it.
     */
    public void setCollapsed(boolean collapsed) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (collapsed) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            lp.setScrollFlags(0);
            tabLayout.setVisibility(View.GONE);
            chatFab.hide();
            viewPager.setPagingEnabled(false);
        } else {
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            if (isTablet) {
                lp.setScrollFlags(0);
            } else {
                lp.setScrollFlags(5);
            }

            tabLayout.setVisibility(View.VISIBLE);
            if (tutorialTab) {
                chatFab.setVisibility(View.GONE);
            } else {
                chatFab.show();
            }
            viewPager.setPagingEnabled(true);
        }
    }

    /**
     * True between setCustomTitle and restoreDefaultToolbar; the home button then acts as back.
     */
    private boolean customTitleMode = false;

    /**
     * Enters custom title mode: paging off, tab strip hidden, home button shown as up; without a
     * configuration tab the user icon and title display are removed. An empty title goes to
     * setTitle, a non-empty one runs updateTitle, and the action bar gets the given title either
     * way.
     */
    public void setCustomTitle(String title) {
        if (CoreUtils.hasEmptyValue(title)) {
            this.setTitle(title);
        } else {
            updateTitle();
        }

        viewPager.setPagingEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!configurationTab) {
                actionBar.setHomeAsUpIndicator(null);
                actionBar.setDisplayShowTitleEnabled(false);
            }


            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        tabLayout.setVisibility(View.GONE);
        customTitleMode = true;
    }

    /**
     * Registered full-screen view with the parent and layout params it came from, so it can go
     * back where it was.
     */
    private View fullScreenView = null;
    private ViewGroup fullScreenParent = null;
    private ViewGroup.LayoutParams fullScreenParams = null;

    /**
     * Registers a view to move into the full-screen container on landscape, or unregisters with
     * null. Registering only records parent and params and allows sensor rotation; the move
     * happens in onConfigurationChanged. A null call here always has a registered view, because
     * null with none registered hits the equality check first.
     */
    public void setRequiredForFullScreenView(View view) {
        if (this.fullScreenView == view)
            return;
        if (view == null) {
            normalScreen = true;
            if (fullScreenView.getParent() == fullScreenContainer) {
                fullScreenContainer.removeView(fullScreenView);
                fullScreenParent.addView(fullScreenView, fullScreenParams);
            }
            this.fullScreenView = null;
            fullScreenParent = null;
            fullScreenParams = null;
            fullScreenContainer.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            super.applyOrientation(getResources().getConfiguration());
        } else {
            normalScreen = false;
            // A different view was registered: the old one goes back to its parent first.
            if (fullScreenView != null) {
                if (fullScreenView.getParent() == fullScreenContainer) {
                    fullScreenContainer.removeView(fullScreenView);
                    fullScreenParent.addView(fullScreenView, fullScreenParams);
                }
            }

            this.fullScreenView = view;
            fullScreenParent = (ViewGroup) view.getParent();
            fullScreenParams = fullScreenView.getLayoutParams();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * False while a full-screen view is registered; returned from isPortraitLocked.
     */
    private boolean normalScreen = true;

    @Override
    protected boolean isPortraitLocked() {
        return normalScreen;
    }

    /**
     * Landscape with a registered view moves it into the full-screen container at full size (-1 is
     * MATCH_PARENT) and hides system bars with immersive sticky flags; landscape without one just
     * sets normalScreen. Other orientations put the view back and restore the normal window.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        View decorView;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (fullScreenView == null) {
                normalScreen = true;
                return;
            }
            fullScreenParent.removeView(fullScreenView);
            fullScreenContainer.addView(fullScreenView, new FrameLayout.LayoutParams(-1, -1));

            fullScreenContainer.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView = window.getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {

            FrameLayout container = (FrameLayout) findViewById(R.id.fullScreenContainer);
            if (fullScreenView != null && fullScreenView.getParent() == container) {
                container.removeView(fullScreenView);
                fullScreenParent.addView(fullScreenView, fullScreenParams);
            }
            container.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView = window.getDecorView();

            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Sets up the activity: theme, views, view model observers, the first content load and, unless
     * coming from login, a user info fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Published as the application's current activity.
        CoreApplication.currentActivity = this;

        CommonSosApp app = (CommonSosApp) getApplication();

        customTitle = null; // SosConfig has no custom (debug) title

        boolean fromLogin = getIntent().getBooleanExtra("from_login", false);

        this.fromLogin = fromLogin;


        // Without saved state and not coming from login, the content is hidden and revealed later with an animation.
        boolean themeChange = savedInstanceState != null || fromLogin;
        // AppTheme is applied before setContentView only for restores and logins; a fresh start
        // keeps content invisible until revealContent fades it in.
        if (themeChange) {
            this.setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_main);
        mainContainer = (FrameLayout) findViewById(R.id.mainContainer);
        fullScreenContainer = (FrameLayout) findViewById(R.id.fullScreenContainer);
        customCategoryContainer = findViewById(R.id.act_main_custom_category_container);


        View contentView = findViewById(android.R.id.content);
        if (!themeChange) {
            if (contentView == null) {
                LogUtils.logExceptionMessage("MainActivity", new RuntimeException("R.id.content view not found"));
            } else {
                contentView.setVisibility(View.INVISIBLE);

            }
        }

        // Only fresh starts read go_configuration; a restored activity keeps its saved page.
        if (savedInstanceState == null) {
            goConfiguration = getIntent().getBooleanExtra("go_configuration", false);
        }

        setupViews(savedInstanceState);

        viewModelProvider = ViewModelProviders.of(this);
        viewModel = viewModelProvider.get(MainViewModel.class);

        // Each distinct list: null or empty gives an error once the loader is missing or finished,
        // or a loading message while it runs; otherwise showCategories. LiveData delivers only
        // once the activity is started, after contentLoader below exists.
        AndroidUtils.distinctLiveData(viewModel.getLessonsForMode()).observe(MainActivity.this, new Observer<List<CategoryEntity>>() {
            @Override
            public void onChanged(List<CategoryEntity> categoryEntities) {
                MainActivity.this.categories = categoryEntities;
                if (MainActivity.this.categories == null || MainActivity.this.categories.isEmpty()) {
                    if (MainActivity.this.contentLoader == null || MainActivity.this.contentLoader.getStatus() == AsyncTask.Status.FINISHED) {
                        showError("No se pudo obtener la formación");
                    } else {
                        showLoading(getString(R.string.conectando_main));
                    }
                } else {
                    showCategories();
                }
            }
        });
        viewModel.getSelectedLesson().observe(this, new Observer<LessonEntity>() {
            @Override
            public void onChanged(LessonEntity lessonEntity) {
            }
        });

        // Without a content view the rest is skipped, including the session store, the loader and
        // the user info task.
        if (contentView == null) {
            return;
        }
        app.getSessionStore().setEnabled(true);

        TypedValue value = new TypedValue();
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.AppTheme);

        context.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        // Restore or login: show content at once with the AppTheme background. Fresh start: reveal
        // when the loading flag first turns true.
        if (themeChange) {

            contentView.setBackgroundColor(getWindowBackgroundColor());

            contentView.setVisibility(View.VISIBLE);
            setTheme(R.style.AppTheme);
            contentView.setVisibility(View.VISIBLE);
        } else {
            AndroidUtils.distinctLiveData(viewModel.getLoading()).observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loading2) {
                    if (Boolean.TRUE.equals(loading2)) {
                        revealContent();
                    }
                }
            });

        }

        contentLoader = new LoadSyllabusTask(this);
        contentLoader.setResultListener(new ResultListener<Result<Contenido>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(Result<Contenido> result) {
                // An error here is shown only when no categories are available yet, so categories
                // already shown stay on screen.
                if (!result.isSuccess() && (categories == null || categories.isEmpty())) {
                    CoreApplication app = (CoreApplication) MainActivity.this.getApplication();
                    String errorMessage = app.translateKey(result.error);
                    showError(errorMessage);
                }
            }
        });
        contentLoader.execute();

        // Users arriving from login skip the user info fetch.
        if (!fromLogin) {
            new UserInfoTask(this).execute();
        }
    }

    private boolean fromLogin;

    /**
     * Counter button opens chat; retry reloads content.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_main_chatFAB) {
            openChat();
        } else if (v.getId() == retryButton.getId()) {
            loadContent();
        }
    }

}
