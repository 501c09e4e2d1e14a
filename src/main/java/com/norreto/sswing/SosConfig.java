/*
 * Holds the app-wide settings that the chat and lesson code read at run time. A SosConfigBuilder
 * collects values through chained setters, and build checks them, fills default collaborators and
 * copies everything into a new instance. Getters for required strings check again and throw
 * NullPointerException when a value is empty. createLessonIntent picks the screen for a lesson
 * from its thumbnail type and category design. applyRemoteSettings copies server-supplied content
 * into Preferences, where other code such as SosChatConfig reads it back.
 */
package com.norreto.sswing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.lessons.tabs.LessonTabsListener;
import app.resources.StringResources;
import app.sos.chat.config.FirebaseValidation;
import app.util.CoreUtils;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.Attachment;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sos.quiz.activity.LeccionQuizActivity;
import com.norreto.sswing.activity.LeccionActivity;
import com.norreto.sswing.activity.LeccionCupoliaActivity;
import com.norreto.sswing.tabs.FragmentFactory;
import com.norreto.sswing.custom.HomeItemsProvider;
import com.norreto.sswing.tasks.SetLessonViewedTask;

/**
 * The constructor is private, so instances come only from SosConfigBuilder.build, and no member
 * shown reassigns a field after that.
 */
public class SosConfig {

    /**
     * Called at the very end of applyRemoteSettings, after every built-in key is written, so an
     * implementation can add keys or overwrite them.
     */
    public interface ConfigListener {
        void configure(Context context, Preferences prefs, Contenido contenido);
    }

    public static final class SosConfigBuilder {
        private LessonTabsListener analytics = null;
        private HomeItemsProvider provider = null;
        private ConfigListener listener = null;
        private String appClient = null;
        private String environment = null;
        private String mainTitle = null;
        private String version = null;
        private String configurationLink = null;
        private String stripeRedirectScheme = null;
        private String stripeRedirectHost = null;
        private String googleAppId = null;
        private FirebaseValidation firebaseValidation = null;
        private boolean verbose = false;
        private String webServicesBaseUrl = null;
        /**
         * Nothing in this builder assigns these three flags, so every built config carries false,
         * true and false for them.
         */
        private boolean uiTutorialTabAzul = false;
        private boolean uiTutorialTabShowText = true;
        private boolean uiConfiguracionTab = false;
        /**
         * Zero means "not set" for these resource ids. build rejects zero for the primary,
         * secondary and accent colours and the chat icon, but chatIconSmallResId may stay 0.
         */
        private int primaryColorResId = 0;
        private int secondaryColorResId = 0;
        private int accentColorResId = 0;
        private int chatIconResId = 0;
        private int chatIconSmallResId = 0;

        /**
         * Validation runs before any copying, so a failing build produces no config. The version
         * and the listener are not checked and may reach the config as null.
         */
        public SosConfig build(CommonSosApp app) {
            // Every listed value must be non-empty. A single null or empty string, or a missing
            // FirebaseValidation, throws with one generic message.
            if (CoreUtils.hasEmptyValue(appClient, environment, configurationLink, webServicesBaseUrl, stripeRedirectScheme, stripeRedirectHost, mainTitle, googleAppId, firebaseValidation, googleAppId)) {
                throw new NullPointerException("Some values are null");
            }
            if (primaryColorResId == 0 || secondaryColorResId == 0 || accentColorResId == 0 || chatIconResId == 0) {
                throw new NullPointerException("Some resources are 0");
            }
            // The defaults are stored back into the builder fields, so calling build again on the
            // same builder reuses these instances instead of creating new ones.
            if (analytics == null) {
                analytics = new FragmentFactory(app);
            }
            if (provider == null) {
                provider = new HomeItemsProvider();
            }

            SosConfig config = new SosConfig();
            config.analytics = analytics;
            config.provider = provider;
            config.listener = listener;
            // The application object becomes the event logger that createLessonIntent uses for
            // screen events and for marking lessons viewed.
            config.eventLogger = app;
            config.appClient = appClient;
            config.environment = environment;
            config.mainTitle = mainTitle;
            config.appVersion = version;
            config.configurationLink = configurationLink;
            config.stripeRedirectScheme = stripeRedirectScheme;
            config.stripeRedirectHost = stripeRedirectHost;
            config.googleAppId = googleAppId;
            config.firebaseValidation = firebaseValidation;
            config.verbose = verbose;
            config.webServicesBaseUrl = webServicesBaseUrl;
            config.uiTutorialTabAzul = uiTutorialTabAzul;
            config.uiTutorialTabShowText = uiTutorialTabShowText;
            config.uiConfiguracionTab = uiConfiguracionTab;
            config.primaryColorResId = primaryColorResId;
            config.secondaryColorResId = secondaryColorResId;
            config.accentColorResId = accentColorResId;
            config.chatIconResId = chatIconResId;
            config.chatIconSmallResId = chatIconSmallResId;
            return config;
        }

        public SosConfigBuilder setAppClient(String appClient) {
            this.appClient = appClient;
            return this;
        }

        public SosConfigBuilder setAccentColorResId(int accentColorResId) {
            this.accentColorResId = accentColorResId;
            return this;
        }

        public SosConfigBuilder setAnalytics(LessonTabsListener analytics) {
            this.analytics = analytics;
            return this;
        }

        public SosConfigBuilder setConfigurationLink(String configurationLink) {
            this.configurationLink = configurationLink;
            return this;
        }

        public SosConfigBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }

        public SosConfigBuilder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public SosConfigBuilder setFirebaseValidation(FirebaseValidation firebaseValidation) {
            this.firebaseValidation = firebaseValidation;
            return this;
        }

        /**
         * The suffix is checked when the setter runs, not in build. For example,
         * "123-abc.apps.googleusercontent.com" is accepted and "123-abc" throws. A null argument
         * fails with NullPointerException on endsWith.
         */
        public SosConfigBuilder setGoogleAppId(String googleAppId) {
            if (!googleAppId.endsWith(".apps.googleusercontent.com")) {
                throw new RuntimeException("Invalid googleAppId: " + googleAppId);
            }
            this.googleAppId = googleAppId;
            return this;
        }

        public SosConfigBuilder setListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        public SosConfigBuilder setSecondaryColorResId(int secondaryColorResId) {
            this.secondaryColorResId = secondaryColorResId;
            return this;
        }

        public SosConfigBuilder setPrimaryColorResId(int primaryColorResId) {
            this.primaryColorResId = primaryColorResId;
            return this;
        }

        public SosConfigBuilder setChatIconResId(int chatIconResId) {
            this.chatIconResId = chatIconResId;
            return this;
        }

        public SosConfigBuilder setChatIconSmallResId(int chatIconSmallResId) {
            this.chatIconSmallResId = chatIconSmallResId;
            return this;
        }

        public SosConfigBuilder setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
            return this;
        }

        public SosConfigBuilder setStripeRedirectHost(String stripeRedirectHost) {
            this.stripeRedirectHost = stripeRedirectHost;
            return this;
        }

        public SosConfigBuilder setStripeRedirectScheme(String stripeRedirectScheme) {
            this.stripeRedirectScheme = stripeRedirectScheme;
            return this;
        }

        public SosConfigBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public SosConfigBuilder setWebServicesBaseUrl(String webServicesBaseUrl) {
            this.webServicesBaseUrl = webServicesBaseUrl;
            return this;
        }

    }

    private String appClient = null;
    private String environment = null;
    private String mainTitle = null;
    private String appVersion = null;
    private String configurationLink = null;
    private String stripeRedirectScheme = null;
    private String stripeRedirectHost = null;
    private String googleAppId = null;
    private FirebaseValidation firebaseValidation = null;
    private boolean verbose = false;
    private String webServicesBaseUrl = null;
    private boolean uiTutorialTabAzul = false;
    private boolean uiTutorialTabShowText = true;
    private boolean uiConfiguracionTab = false;
    private int primaryColorResId = 0;
    private int secondaryColorResId = 0;
    private int accentColorResId = 0;
    private int chatIconResId = 0;
    private int chatIconSmallResId = 0;

    /**
     * Collaborators set by build: analytics and provider are never null afterwards, while listener
     * stays null unless it was set.
     */
    private LessonTabsListener analytics;
    private HomeItemsProvider provider;
    private ConfigListener listener;
    private CommonSosApp eventLogger;

    private SosConfig() {
    }

    public LessonTabsListener getAnalytics() {
        return analytics;
    }

    /**
     * This repeats the build-time check, so an empty value fails where it is used and the message
     * names the field.
     */
    public String getConfigurationLink() {
        if (CoreUtils.hasEmptyValue(configurationLink)) throw new NullPointerException("ConfigurationLink is null");
        return configurationLink;
    }

    public String getEnvironment() {
        if (CoreUtils.hasEmptyValue(environment)) throw new NullPointerException("Environment is null");
        return environment;
    }

    /**
     * Also requires the three nested values: databaseUrl, projectId and storageBucket. The
     * exception text includes the object's string form to show which one is empty.
     */
    public FirebaseValidation getFirebaseValidation() {
        if (firebaseValidation == null || CoreUtils.hasEmptyValue(
                firebaseValidation.databaseUrl,
                firebaseValidation.projectId,
                firebaseValidation.storageBucket
        )) {
            throw new NullPointerException("firebaseValidation is null or any firebase value is null: " + firebaseValidation);
        }
        return firebaseValidation;
    }

    public String getGoogleAppId() {
        if (CoreUtils.hasEmptyValue(googleAppId)) throw new NullPointerException("googleAppId is null");
        return googleAppId;
    }

    /**
     * Plain id getters do no checking. After build only getChatIconSmallResId can return 0.
     */
    public int getSecondaryColorResId() {
        return secondaryColorResId;
    }

    public int getPrimaryColorResId() {
        return primaryColorResId;
    }

    public HomeItemsProvider getProvider() {
        return provider;
    }

    public int getChatIconResId() {
        return chatIconResId;
    }

    public int getChatIconSmallResId() {
        return chatIconSmallResId;
    }

    public String getMainTitle() {
        if (CoreUtils.hasEmptyValue(mainTitle)) throw new NullPointerException("MainTitle is null");
        return mainTitle;
    }

    /**
     * The checks run in this order: a pdf thumbnail first, then quiz, then the cupolia design,
     * then a generic lesson with or without a category. The thumbnail is compared ignoring case
     * and must not be null. The method returns null only when the pdf branch fails.
     */
    public Intent createLessonIntent(Context context, CategoryEntity category, LessonEntity object) {
        if (object.thumbnail.equalsIgnoreCase("pdf")) {
            try {
                // The pdf link comes from the first attachment. An empty list throws, and the
                // catch below shows an error dialog and falls through to return null.
                Attachment attachment = object.attachments.get(0);
                Bundle data = LeccionActivity.buildBundle(object.number, null, object);

                // The screen event is logged before the intent is built, so it is recorded even if
                // a later step in this branch throws.
                eventLogger.openScreen("leccion_pdf", data);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The pdf goes to whatever app handles ACTION_VIEW for that MIME type. NO_HISTORY
                // keeps that screen out of the back stack once the user leaves it.
                intent.setDataAndType(Uri.parse(attachment.link), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                // Only lessons whose published flag is false are passed to SetLessonViewedTask.
                if (!object.published) {
                    new SetLessonViewedTask(eventLogger).execute(object);
                }
                return intent;
            } catch (Exception e) {
                LogUtils.logExceptionMessage("CommonSOSConfig", e);
                AndroidUtils.showErrorResDialog(context, StringResources.error_aplicacion);
            }
        } else if (object.thumbnail.equalsIgnoreCase("quiz")) {
            return LeccionQuizActivity.buildIntent(context, object);
        } else if (category != null && "cupolia".equals(category.uiDesign)) {
            return LeccionCupoliaActivity.buildIntent(context, category, object);
        } else {
            // Without a category the lesson opens on its own; with one, the category is passed
            // along as well.
            if (category == null) {
                return LeccionActivity.buildIntent(context, object);
            } else {
                return LeccionActivity.buildCategoryIntent(context, category, object);
            }
        }
        // Reached only when the pdf branch throws.
        return null;
    }

    public String getStripeRedirectHost() {
        if (CoreUtils.hasEmptyValue(stripeRedirectHost)) throw new NullPointerException("stripeRedirectHost is null");
        return stripeRedirectHost;
    }

    public String getStripeRedirectScheme() {
        if (CoreUtils.hasEmptyValue(stripeRedirectScheme)) throw new NullPointerException("stripeRedirectScheme is null");
        return stripeRedirectScheme;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getWebServicesBaseUrl() {
        if (CoreUtils.hasEmptyValue(webServicesBaseUrl)) throw new NullPointerException("WebServicesBaseUrl is null");
        return webServicesBaseUrl;
    }

    /**
     * Zero or negative time-limit and analysis-period values are skipped, so the value stored
     * earlier stays in force. The cuota and trigger flag are written every time, even as 0 or
     * false.
     */
    public void applyRemoteSettings(Context context, Preferences prefs, Contenido contenido) {
        if (contenido.time_limit_chop_video > 0) {
            prefs.putInt("time_limit_chop_video", contenido.time_limit_chop_video);
        }
        if (contenido.analysis_periode > 0) {
            prefs.putInt("analysis_periode", contenido.analysis_periode);
        }
        prefs.putInt("free_viewing_cuota", contenido.free_viewing_cuota);
        prefs.putBoolean("triger_payment_wizard", contenido.triger_payment_wizard);

        // An empty image or key is not stored, so an earlier stored value survives. A missing key
        // is also logged as an exception for reporting.
        if (!CoreUtils.hasEmptyValue(contenido.image_not_available)) {
            prefs.putString("image_not_available", contenido.image_not_available);
        }
        if (!CoreUtils.hasEmptyValue(contenido.stripe_publishable_key)) {
            prefs.putString("stripe_public_key", contenido.stripe_publishable_key);
        } else {
            LogUtils.logExceptionMessage("CommonSOSConfig", new RuntimeException("stripe_publishable_key is empty"));
        }
        // These keys feed SosChatConfig.getImageFormat and getImageQuality. Example: a remote
        // quality of 0 is stored as 75 and 90 is stored as 90. A format of "jpg" is stored as
        // given and later mapped to JPEG when read.
        if (contenido.chatImages == null) {
            prefs.putString("image_chat_compress_format", AppConstants.defaultCompressFormat);
            prefs.putInt("image_chat_compress_quality", 75);
        } else {
            prefs.putString("image_chat_compress_format", CoreUtils.hasEmptyValue(contenido.chatImages.imageChatCompressFormat)
                    ? AppConstants.defaultCompressFormat : contenido.chatImages.imageChatCompressFormat);
            int quality = contenido.chatImages.imageChatCompressQuality;
            prefs.putInt("image_chat_compress_quality", (quality > 0) ? quality : 75);
        }
        // These strings are written as received, including null, with no emptiness check.
        prefs.putString("share_app_message", contenido.share_app_message);
        prefs.putString("share_app_link", contenido.share_app_link);
        prefs.putString("google_play_link", contenido.google_play_link);
        prefs.putString("app_store_link", contenido.app_store_link);

        // The first two flags come from the server. The next three come from this config's own
        // fields, so the server cannot change them.
        prefs.putBoolean("ui_tutorial_tab", contenido.ui_tutorial_tab);
        prefs.putBoolean("category_search_facility", contenido.category_search_facility);

        prefs.putBoolean("ui_tutorial_tab_azul", isUiTutorialTabAzul());
        prefs.putBoolean("ui_tutorial_tab_show_text", isUiTutorialTabShowText());
        prefs.putBoolean("ui_configuracion_tab", isUiConfiguracionTab());

        prefs.putString("privacy_policy_link", contenido.privacyPolicyLink);

        // Example: "42" is stored as 42. "v42" or a null value throws NumberFormatException, which
        // is logged, and the earlier stored value is kept.
        try {
            prefs.putInt("google_play_last_release", Integer.parseInt(contenido.google_play_last_release));
        } catch (NumberFormatException e) {
            LogUtils.logExceptionMessage("CommonSOSConfig", e);
        }
        // Whole objects are stored under these keys; how putObject encodes them is up to
        // Preferences.
        prefs.putObject("app_config", contenido.profile_json);
        prefs.putObject("difficulty_levels", contenido.dificulty_levels_obj);
        prefs.putObject("ffmpeg_commands", contenido.ffmpg_encode_commands);

        // The listener runs last and is optional. Without one, only the keys above are written.
        if (listener != null) {
            listener.configure(context, prefs, contenido);
        }
    }

    public boolean isUiConfiguracionTab() {
        return uiConfiguracionTab;
    }

    public boolean isUiTutorialTabAzul() {
        return uiTutorialTabAzul;
    }

    public boolean isUiTutorialTabShowText() {
        return uiTutorialTabShowText;
    }

    public boolean isVerbose() {
        return verbose;
    }

    /**
     * A required getter like those above, though build has already rejected an empty client name.
     */
    public String getAppClient() {
        if (CoreUtils.hasEmptyValue(appClient)) throw new NullPointerException("AppClient is null");
        return appClient;
    }

    public int getAccentColorResId() {
        return accentColorResId;
    }
}
