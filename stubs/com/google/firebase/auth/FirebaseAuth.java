/*
 * Every call here decides at once and returns a Task that is already complete, unlike Firebase,
 * whose sign-in calls finish later after a round trip to its server.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of Firebase Authentication's FirebaseAuth, written for this app: a plain stand-in of
 * the sign-in service. Email accounts live in this process's memory, beginning with the accounts made
 * before the app was installed: the email and password of each entry of the JSON file that the setting
 * "sos.auth.accounts" names (the backend replacement's users.json). The signed-in user (uid and email)
 * is kept in the app's preferences, as the real client keeps its session. It makes no key: ID tokens
 * are random opaque strings.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final SharedPreferences prefs;
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    /** Told on the main thread when it is added and whenever the signed-in user changes. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid != null) {
            currentUser = new FirebaseUser(uid, prefs.getString("email", null));
        }
        String accounts = System.getProperty("sos.auth.accounts");
        if (accounts != null) {
            try (Reader in = new FileReader(accounts)) {
                for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                    JsonObject account = e.getAsJsonObject();
                    String key = account.get("email").getAsString().toLowerCase();
                    passwords.put(key, account.get("password").getAsString());
                    uids.put(key, UUID.nameUUIDFromBytes(key.getBytes()).toString().replace("-", "").substring(0, 28));
                }
            } catch (IOException e) {
                throw new IllegalStateException("sos.auth.accounts: " + accounts, e);
            }
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String known = passwords.get(email.toLowerCase());
        if (known == null) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (!known.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(new FirebaseUser(uids.get(email.toLowerCase()), email));
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Only an "@" is required of the email here, whereas Firebase checks the address format
        // more strictly.
        if (email == null || !email.contains("@")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted."));
        }
        if (password == null || password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid."));
        }
        String key = email.toLowerCase();
        if (passwords.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        // Accounts made here live only in this process's memory, so they are gone when the process
        // ends even though the saved sign-in stays in preferences; Firebase keeps them on its
        // server.
        passwords.put(key, password);
        uids.put(key, newUid());
        return signedIn(new FirebaseUser(uids.get(key), email));
    }

    /** A Google credential signs in the user that its token names (a new uid per token). */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = UUID.nameUUIDFromBytes(("google:" + credential.token()).getBytes()).toString().replace("-", "");
        // The user gets no email here, unlike Firebase, which fills in the Google account's email.
        return signedIn(new FirebaseUser(uid, null));
    }

    public void signOut() {
        setUser(null);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        setUser(user);
        return Tasks.forResult(new AuthResult(user));
    }

    private void setUser(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
            SharedPreferences.Editor editor = prefs.edit();
            if (user == null) {
                editor.remove("uid").remove("email");
            } else {
                editor.putString("uid", user.getUid()).putString("email", user.getEmail());
            }
            editor.apply();
        }
        for (AuthStateListener l : listeners) {
            mainHandler.post(() -> l.onAuthStateChanged(this));
        }
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
