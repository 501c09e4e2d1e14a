/*
 * Holds a process-wide list of canned chat replies and fills their placeholder tokens from an
 * Issue. getInstance creates the single instance lazily on its first call and returns the same one
 * afterwards. Its message list starts empty and is returned as the live list, so additions are
 * seen by every caller. Each MessageExample keeps a template text with an optional display name
 * and image, and getMessage swaps tokens for profile data, the user id, a store link or an in-app
 * link.
 */
package com.braranex.www.chat.model;

import android.content.Context;

import com.norreto.sos.core.model.Answer;
import com.norreto.sswing.Preferences;

import app.core.SubscriptionNavigator;
import app.common.util.AndroidUtils;
import app.util.CoreUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageExampleList {

    /**
     * Tokens are matched literally in the template text. [NOMBRE_PILA] does not contain [NOMBRE],
     * so the two replacements never touch each other.
     */
    private static final String CLIENT_NAME = "[NOMBRE_PILA]";
    private static final String NOMBRE = "[NOMBRE]";
    private static final String DNI_NIE = "[DNI_NIE]";
    private static final String USER_ID = "[USER_ID]";

    private static final String CONFIGURATION_LINK = "[CONFIGURATION_LINK]";
    private static final String GOOGLE_PLAY_APP_LINK = "[APPSTORE_GOOGLEPLAY_LINK]";

    private final List<MessageExample> messages = new ArrayList<>();

    public static MessageExampleList getInstance(Context context) {
        if (instance == null)
            instance = new MessageExampleList(context);

        return instance;
    }

    private MessageExampleList(Context context) {}

    public List<MessageExample> getMessages() { return messages; }

    private static MessageExampleList instance;

    public static class MessageExample {
        public final String image;
        public final String name;
        private final String mensaje;

        public MessageExample(String mensaje) {
            this.name = null;
            this.mensaje = mensaje;
            this.image = null;
        }

        private MessageExample(String name,String mensaje) {
            this.name = name;
            this.mensaje = mensaje;
            this.image = null;
        }

        /**
         * Copies description, message_content and icon_image from a stored Answer into name,
         * template text and image.
         */
        public MessageExample(Answer answer) {
            this.name = answer.description;
            this.mensaje = answer.message_content;
            this.image = answer.icon_image;
        }

        private MessageExample(String name,String mensaje,String img) {
            this.name = name;
            this.mensaje = mensaje;
            this.image = img;
        }

        public String getMessage(Context context, Issue issue) {
            String finalMessage = this.mensaje;
            // Uses the trimmed nombre entry, or an empty string when there is no profile map or no
            // nombre key.
            if(finalMessage.contains(CLIENT_NAME)) finalMessage = finalMessage.replace(CLIENT_NAME, (issue.getProfileData()!=null && issue.getProfileData().get("nombre")!=null) ?
                                                                                       ((String)issue.getProfileData().get("nombre")).trim() : "");

            if(finalMessage.contains(NOMBRE)) finalMessage = finalMessage.replace(NOMBRE, (issue.getProfileData()!=null) ?
                                                                                  CoreUtils.joinNonEmpty(' ', ((String)issue.getProfileData().get("nombre")), ((String)issue.getProfileData().get("apellidos"))) : "");

            // Needs profileData to be non-null. When CoreUtils.hasEmptyValue reports the dni_nie
            // value as empty, the token is left in the text.
            if(finalMessage.contains(DNI_NIE)) {
                String valor = ((String)issue.getProfileData().get("dni_nie"));
                if(!CoreUtils.hasEmptyValue(valor)) finalMessage = finalMessage.replace(DNI_NIE, valor);
            }

            if(finalMessage.contains(USER_ID)) {
                // getUserId must be non-null, since Long.toString unboxes it; a user id of 42
                // replaces the token with "42".
                String valor = Long.toString(issue.getUserId());
                if(!CoreUtils.hasEmptyValue(valor)) finalMessage = finalMessage.replace(USER_ID, valor);
            }

            if(finalMessage.contains(GOOGLE_PLAY_APP_LINK)) {
                Preferences preferences = new Preferences(context);
                // Comprobar si es ios para coger el enlace de IOS en lugar del de Android
                String lastDevice = issue.getDevice();
                // Cogemos el link en funcion de la plataforma del movil (PlayStore por defecto).
                String urlApp = preferences.getString(!StringUtils.isEmpty2(lastDevice) && !"android".equalsIgnoreCase(lastDevice)
                        ? "app_store_link" : "google_play_link");
                finalMessage = finalMessage.replace(GOOGLE_PLAY_APP_LINK, !StringUtils.isEmpty2(urlApp) ? urlApp : AndroidUtils.getPlayStoreUrl(context));
            }

            if(finalMessage.contains(CONFIGURATION_LINK)) {
                // The application object must implement SubscriptionNavigator, or the cast throws.
                // A screen name of settings produces a leading space followed by an anchor with
                // href settings and the text IR AHORA.
                SubscriptionNavigator navigator = (SubscriptionNavigator)(context.getApplicationContext());
                String tag = navigator.getScreenName();
                String urlApp = " <a href="+'\"'+tag+'\"'+">IR AHORA</a>";
                finalMessage = finalMessage.replace(CONFIGURATION_LINK, urlApp);
            }

            return finalMessage;
        }
    }
}
