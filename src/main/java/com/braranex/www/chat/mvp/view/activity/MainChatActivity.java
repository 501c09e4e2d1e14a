/*
 * Hosts the chat screen: an issues list and, once an issue is opened, its message chat. The chat
 * replaces the list, or appears in a side detail pane when the layout has one. onCreate reads the
 * role from the "key.rol" extra, defaulting to "client", and the fragments are set up later in
 * onAuthCookieChanged. That method drops an admin without a valid tutor cookie to client, and
 * makes a tutor who shares content an admin. Content shared from other apps through ACTION_SEND or
 * ACTION_SEND_MULTIPLE is copied into the issues fragment's arguments. The ChatViewModel's current
 * issue key follows the open chat and is cleared on back.
 */
package com.braranex.www.chat.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.model.AuthCookie;
import com.braranex.www.chat.mvp.view.fragment.IssuesFragment;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;
import com.braranex.www.chat.viewmodel.ChatViewModel;

import app.chat.lib.main.AnimIds;
import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.ViewIds;
import app.activity.BaseSosActivity;
import app.ui.dialogs.LoginInfoDialog;
import app.common.util.LogUtils;
import app.util.CoreUtils;

import java.util.ArrayList;

public class MainChatActivity extends BaseSosActivity {

    private IssuesFragment issuesFragment;
    private ChatViewModel viewModel;
    String role;

    public static Intent newIntent(Context context) {
        Bundle extras = new Bundle();
        extras.putString("key.rol", "client");
        return new Intent(context, MainChatActivity.class);

    }

    /**
     * Returns true only for a send or multi-send intent that has a MIME type and a non-empty
     * payload. In that case it stores the text or URI list in args and sets a title; for example,
     * two shared images give "Compartir 2 imágenes". A missing or empty payload returns false and
     * leaves the title unchanged.
     */
    private boolean handleSharedIntent(Intent intent, Bundle args) {
        String action = intent.getAction();
        String type = intent.getType();
        String sharedTitle;

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (CoreUtils.hasEmptyValue(sharedText)) {
                    return false;
                }
                args.putString("arg_shared_text", sharedText);
                sharedTitle = "Compartir texto";
            } else if (type.startsWith("image/")) {
                Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (image == null) {
                    return false;
                }

                // A single URI is wrapped in a one-element list, so single and multiple shares use
                // the same argument keys.
                ArrayList<Uri> images = new ArrayList<Uri>(1);
                images.add(image);

                args.putParcelableArrayList("arg_shared_image_uris_array", images);
                sharedTitle = "Compartir imagen";

            } else {
                Uri file = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (file == null) {
                    return false;
                }

                ArrayList<Uri> files = new ArrayList<Uri>(1);
                files.add(file);

                args.putParcelableArrayList("arg_shared_file_uris_array", files);
                sharedTitle = "Compartir archivo";
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                ArrayList<Uri> images = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (images == null || images.isEmpty()) {
                    return false;
                }

                args.putParcelableArrayList("arg_shared_image_uris_array", images);
                sharedTitle = "Compartir " + images.size() + " imágenes";
            } else {
                ArrayList<Uri> files = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (files == null || files.isEmpty()) {
                    return false;
                }

                args.putParcelableArrayList("arg_shared_file_uris_array", files);
                sharedTitle = "Compartir " + files.size() + " archivos";
            }
        } else {
            return false;
        }

        setTitle(sharedTitle);
        return true;
    }

    /**
     * Records the issue id in the view model, clears the back stack, and then adds the chat, so at
     * most one chat entry sits on the back stack.
     */
    private void showMessageChat(MessageChatFragment chatFragment, boolean withAnimations) {
        String chatName = chatFragment.getIssueId();
        viewModel.setCurrentKeyIssue(chatName);

        FragmentManager fm = getSupportFragmentManager();
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, and with a null name it pops every entry.
        // executePendingTransactions makes the pop finish before the new transaction is built.
        fm.popBackStack(null, 1);
        fm.executePendingTransactions();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // A null lookup means the current layout has no detail pane.
        View detailsContainer = findViewById(ViewIds.detail_container);

        if (withAnimations) {
            fragmentTransaction.setCustomAnimations(
                    AnimIds.enter_from_right, AnimIds.exit_to_left
            );
        }

        // Single-pane layout: the chat replaces the issues list
        if (detailsContainer == null) {
            fragmentTransaction.replace(ViewIds.issues_container, chatFragment, "MessageChatFragment");
            fragmentTransaction.addToBackStack("MessageChatFragment");
            fragmentTransaction.commit();
            setTitle(chatFragment.getRoomTitle());
        } else {
            // In the two-pane case the title is not changed, because the issues list stays on
            // screen.
            fragmentTransaction.replace(ViewIds.detail_container, chatFragment, "MessageChatFragment");
            fragmentTransaction.addToBackStack("MessageChatFragment");
            fragmentTransaction.commit();
        }
    }


    /**
     * Passes "admin" through the intent extras, which onCreate reads into role.
     * onAuthCookieChanged may still demote it.
     */
    public static void startAsAdmin(androidx.appcompat.app.AppCompatActivity activity) {
        Bundle extras = new Bundle();
        extras.putString("key.rol", "admin");
        Intent intent = new Intent(activity, MainChatActivity.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    public static void startAsClient(androidx.appcompat.app.AppCompatActivity activity) {
        Bundle extras = new Bundle();
        extras.putString("key.rol", "client");
        activity.startActivity(new Intent(activity, MainChatActivity.class));
    }

    public static void startAsClientFromFragment(Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putString("key.rol", "client");
        fragment.startActivity(new Intent(fragment.getContext(), MainChatActivity.class));
    }

    @Override
    public void onAuthCookieChanged(AuthCookie cookie) {
        super.onAuthCookieChanged(cookie);
        // An admin role survives only with a valid cookie whose user is a tutor. Otherwise it
        // falls back to client.
        if("admin".equals(role)) {
            if(cookie == null || !cookie.isValid() || !cookie.user.isTutor()) {
                role = "client";
            }
        }


        Intent intent = getIntent();

        Bundle intentArgs = intent.getExtras();
        if (intentArgs == null) {
            intentArgs = new Bundle();
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment issuesFrag = fm.findFragmentByTag("IssuesFragment");
        intentArgs.putString("key.rol", role);
        // An IssuesFragment that is already present, whether restored by the FragmentManager or
        // added by an earlier call, is reused. Any chat found with it is shown again without
        // animation instead of a second list being added.
        if (issuesFrag instanceof IssuesFragment) {
            issuesFragment = (IssuesFragment) issuesFrag;
            Fragment chatFrag = fm.findFragmentByTag("MessageChatFragment");
            if (chatFrag instanceof MessageChatFragment) {
                showMessageChat((MessageChatFragment) chatFrag, false);
            } else {
                setTitle(AppStrings.main_chat_title);
            }
        } else {

            boolean hasSharedContent = handleSharedIntent(intent, intentArgs);

            // Sharing needs a login. Without a valid cookie, the login dialog is shown, and its
            // tag check prevents a second one from stacking. A valid tutor cookie switches the
            // role to admin.
            if (hasSharedContent) {
                if (cookie == null || !cookie.isValid()) {
                    if (getSupportFragmentManager().findFragmentByTag("LoginInfoDialog") == null) {
                        LoginInfoDialog.show(getSupportFragmentManager());
                    }

                } else {
                    if(cookie.isValid() && cookie.user.isTutor()) {
                       role = "admin";
                    }

                }

            }
            // The role is written again because the block above may have changed it.
            intentArgs.putString("key.rol",role);
            issuesFragment = IssuesFragment.newInstance(intentArgs);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(ViewIds.issues_container, issuesFragment, "IssuesFragment");
            fragmentTransaction.commit();
            Fragment messgagesFrag = fm.findFragmentByTag("MessageChatFragment");
            if (messgagesFrag != null) {
                LogUtils.logMessage("MainChatActivity", "ChatFragment is not null: " + messgagesFrag);
            }
        }
    }

    public void openMessageChat(Bundle args) {
        // Opens a chat built from args, with slide animations, unlike the restored chat shown in
        // onAuthCookieChanged.
        MessageChatFragment chatFragment = MessageChatFragment.newInstance(args);
        showMessageChat(chatFragment, true);
    }


    @Override
    public void onBackPressed() {
        // A false result from issuesFragment.handleBack() means the fragment consumed the press.
        // Otherwise the issue key and title reset, and default back handling pops the chat or
        // finishes the activity.
        if (issuesFragment == null || issuesFragment.handleBack()) {
            viewModel.setCurrentKeyIssue(null);
            setTitle(AppStrings.main_chat_title);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppStrings.main_chat_title);

        setContentView(AppLayouts.activity_main_chat);
        setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        // Resets the static issue id that MessageChatFragment shares across instances, so none is
        // carried into this screen.
        MessageChatFragment.currentIssueId = null;
        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            bundle = new Bundle();
        }

        // An intent without extras, or without this key, opens as "client".
        String modo = bundle.getString("key.rol", "client");
        role = modo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow follows the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(int titleId) {
        // Both setTitle overloads also set the support action bar's title, which onCreate installs
        // from the toolbar.
        super.setTitle(titleId);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected String getScreenName() {
        return "Consultas";
    }

    @Override
    protected String getTag() {
        return "MainChatActivity";
    }
}
