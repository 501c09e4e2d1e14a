/*
 * Hosts a chat room screen for one issue in the client role. The static launchers pack the issue
 * id, room title, channel and flags into Intent extras, and onCreate checks them, sets the toolbar
 * title and attaches a single MessageChatFragment that receives those extras. The fragment reports
 * presence through setConnected and setLastConnection, which both feed updateConnectionStatus to
 * fill the action bar subtitle or the fallback text view. Back presses, including the toolbar home
 * button, are first offered to the fragment, and when the activity does finish it returns
 * RESULT_OK with the issue id to the caller.
 */
package com.braranex.www.chat.mvp.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norreto.sos.core.model.AuthCookie;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.ViewIds;
import app.activity.BaseSosActivity;
import app.common.util.LogUtils;
import app.util.CoreUtils;

public class MessageChatActivity extends BaseSosActivity {

    private ProgressDialog progressDialog;

    /**
     * Null means presence has not been reported yet; updateConnectionStatus draws nothing until
     * setConnected assigns it, so a last-connection time alone is never shown.
     */
    private Boolean connected = null;
    /**
     * Timestamp passed to CoreUtils.formatDate; zero or a negative value means there is no known
     * last connection, which hides the text.
     */
    private long lastConnection = 0;

    protected Toolbar toolbar;
    private TextView onlineText;

    /**
     * Set either in onCreate or by onAttachFragment, so it also points at a fragment that the
     * fragment manager restored after recreation.
     */
    private MessageChatFragment chatFragment;

    /**
     * Builds the launch intent; "key.rol" is always "client", and autoMessage travels under
     * "auto_message_admin". onCreate rejects the intent if issueId or title is null, while channel
     * and autoMessage may be null.
     */
    public static Intent newIntent(Context context, String issueId, String title, String channel, boolean showGoToLesson, String autoMessage) {
        Bundle b = new Bundle();
        b.putString("key.id.issue", issueId);
        b.putString("key.name.room.title", title);
        b.putString("key.rol", "client");
        b.putString("key.channel", channel);
        b.putBoolean("show_go_to_lesson", showGoToLesson);
        b.putString("auto_message_admin", autoMessage);
        Intent i = new Intent(context, MessageChatActivity.class);
        i.putExtras(b);
        return i;
    }

    public static void start(Context context, String issueId, String title, String channel, boolean showGoToLesson, String autoMessage) {
        context.startActivity(newIntent(context, issueId, title, channel, showGoToLesson, autoMessage));
    }

    /**
     * Same extras as newIntent except it carries "show_send_message_tap_target" instead of an auto
     * message; onCreate overwrites that flag with true before building the fragment, so the value
     * passed here does not reach it.
     */
    @Deprecated
    public static void startWithTapTarget(Context context, String issueId, String title, String channel, boolean showGoToLesson, boolean showSendMessageTapTarget) {
        Bundle b = new Bundle();
        b.putString("key.id.issue", issueId);
        b.putString("key.name.room.title", title);
        b.putString("key.rol", "client");
        b.putString("key.channel", channel);
        b.putBoolean("show_go_to_lesson", showGoToLesson);
        b.putBoolean("show_send_message_tap_target", showSendMessageTapTarget);
        Intent i = new Intent(context, MessageChatActivity.class);
        i.putExtras(b);
        context.startActivity(i);
    }

    /**
     * Like start, but the extra message goes under "send_message_client" rather than
     * "auto_message_admin".
     */
    public static void startWithSendMessage(Context context, String issueId, String title, String channel,
                                            boolean showGoToLesson, String sendMessage) {
        Bundle b = new Bundle();
        b.putString("key.id.issue", issueId);
        b.putString("key.name.room.title", title);
        b.putString("key.rol", "client");
        b.putString("key.channel", channel);
        b.putBoolean("show_go_to_lesson", showGoToLesson);
        b.putString("send_message_client", sendMessage);
        Intent i = new Intent(context, MessageChatActivity.class);
        i.putExtras(b);
        context.startActivity(i);
    }

    private void finishWithResult(Bundle bundle) {
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        // Calls the base class back handling directly, not this class's onBackPressed, so the
        // fragment check is not entered again and the activity closes after the result is set.
        super.onBackPressed();
    }

    /**
     * Chooses where to show presence: the action bar subtitle when one exists, otherwise the
     * onlineText view. Example: connected false with lastConnection 0 clears the subtitle to null,
     * or hides onlineText with GONE.
     */
    private void updateConnectionStatus() {
        if (connected == null) {
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (connected) {
                actionBar.setSubtitle(AppStrings.connected);
            } else {
                actionBar.setSubtitle(lastConnection > 0 ? getString(AppStrings.last_connection) + " " + CoreUtils.formatDate(lastConnection) : null);
            }
        } else {
            if (connected) {
                onlineText.setVisibility(View.VISIBLE);
                onlineText.setText(AppStrings.connected);
            } else if (lastConnection > 0) {
                onlineText.setVisibility(View.VISIBLE);
                onlineText.setText(getString(AppStrings.last_connection) + " " + CoreUtils.formatDate(lastConnection));
            } else {
                onlineText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onAuthCookieChanged(AuthCookie cookie) {
        super.onAuthCookieChanged(cookie);
    }

    /**
     * Each setter stores its value and redraws at once, so they can be called in either order; the
     * status appears only after the first setConnected call.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
        updateConnectionStatus();
    }

    public void setLastConnection(long lastConnection) {
        this.lastConnection = lastConnection;
        updateConnectionStatus();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof MessageChatFragment) {
            this.chatFragment = (MessageChatFragment) fragment;
        }
    }

    @Override
    public void onBackPressed() {
        MessageChatFragment messageChatFragment = this.chatFragment;
        // The activity closes only when there is no fragment yet or its onBackPressedHandled
        // returns true; when it returns false the press ends here with nothing done.
        if (messageChatFragment != null && !messageChatFragment.onBackPressedHandled()) {
            //nothing to do
        } else {
            Bundle result = new Bundle();
            // The issue id is read from the launch intent, the same extra that onCreate required
            // to be non-null.
            String idIssue = getIntent().getStringExtra("key.id.issue");
            result.putString("key.id.issue", idIssue);
            finishWithResult(result);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppLayouts.activity_messaging_chat);

        // "key.rol", "key.id.issue" and "key.name.room.title" are required; if any is missing the
        // user sees a short toast, the exception is logged and the activity finishes before any
        // view or fragment setup. "key.channel" is not checked.
        if (getIntent() == null
                || getIntent().getStringExtra("key.rol") == null
                || getIntent().getStringExtra("key.id.issue") == null
                || getIntent().getStringExtra("key.name.room.title") == null) {
            Toast.makeText(this, "Se produjo un error", Toast.LENGTH_SHORT).show();
            LogUtils.logException("MessageChatActivity", new RuntimeException("Faltan parámetros"));
            finish();
            return;
        }

        // toolbar
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("key.name.room.title"));
        }
        // Hidden until updateConnectionStatus decides to show it, and only used when
        // getSupportActionBar returns null.
        onlineText = findViewById(ViewIds.is_online_tv);
        onlineText.setVisibility(View.GONE);

        // fragment
        Fragment findFragmentById = getSupportFragmentManager().findFragmentByTag("MessageChatFragment");
        // On recreation the fragment manager restores the fragment under the "MessageChatFragment"
        // tag, so reusing it avoids adding a second copy to the container.
        if (findFragmentById instanceof MessageChatFragment) {
            this.chatFragment = (MessageChatFragment) findFragmentById;

        } else {
            Bundle extras = getIntent().getExtras();
            // Forces the tap-target flag to true in the extras handed to the fragment, overriding
            // any value set by startWithTapTarget.
            extras.putBoolean("show_send_message_tap_target", true);
            this.chatFragment = MessageChatFragment.newInstance(extras);

            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(ViewIds.messaging_chat_container, chatFragment, "MessageChatFragment");
            mFragmentTransaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Routes the toolbar up arrow through onBackPressed so it gets the same fragment check
            // and result intent as the system back button.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getScreenName() {
        return "SalaChat";
    }

    @Override
    protected String getTag() {
        return "MessageChatActivity";
    }

}
