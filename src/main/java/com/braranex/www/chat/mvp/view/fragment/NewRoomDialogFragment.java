/*
 * Asks for a room name, creates the room through an asynchronous task and opens the chat screen
 * for the created issue. onCreate reads the arguments and, when a Firebase user is signed in,
 * builds the task from SosChat's configuration, and onShow takes over the create button so invalid
 * input keeps the dialog open. createRoom validates the name, swaps the form for a progress view
 * and runs the task, whose result dismisses the dialog and opens the chat or shows an error.
 * onStop cancels a running task and onStart rebuilds it, resuming an interrupted creation.
 */
package com.braranex.www.chat.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.model.chat.ChatChannel;
import app.audio.player.TextHelper;
import app.network.Result;
import app.core.SubscriptionNavigator;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.KeyedValue;
import app.util.CoreUtils;

public class NewRoomDialogFragment extends androidx.fragment.app.DialogFragment implements DialogInterface.OnShowListener {

    /**
     * Read from the arguments in onCreate; its channel path feeds both the task and the chat
     * screen, and its description feeds the title.
     */
    private ChatChannel supportChannels;
    /**
     * An AsyncTask executes only once, so onStart builds a new task before resuming a creation.
     */
    private ResultTask<String, Void, Result<KeyedValue<Issue>>> createRoomTask;
    private EditText roomNameInput;
    private View loadingLayout;
    private TextView loadingText;
    private ProgressBar loadingProgress;
    private Button createButton;
    private Button cancelButton;
    private boolean registerFirstIssueEvent;
    /**
     * Set in onStop whenever a task existed; tells onStart to build a replacement task.
     */
    private boolean createRoomTaskStopped;
    /**
     * True only if the task was running when stopped; onStart then calls createRoom again with the
     * current input.
     */
    private boolean createRoomPending;
    private FirebaseAuth.AuthStateListener authStateListener;

    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Does not call the superclass, so nothing is written to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Relies on the buttons captured in onShow, because showLoading changes their visibility.
     */
    private void createRoom(Context context, boolean registerFirstIssueEvent) {
        String message;

        if (roomNameInput.getText() == null) {
            message = null;
        } else {
            message = roomNameInput.getText().toString().trim();
        }

        // Counted in characters after trimming: "  abc " counts as 3 and is rejected, while "abcd"
        // counts as 4 and is accepted.
        int minWords = 4;
        boolean isTextEmpty = TextHelper.anyBlank(message);

        if (isTextEmpty || message.length() < minWords) {
            roomNameInput.setError("Inserte al menos " + minWords + " letras");
            // Passing null restores the form view so that the user can correct the name.
            showLoading(null);
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stops the back key or an outside touch from closing the dialog while the request
            // runs.
            dialog.setCancelable(false);
        }

        final String creatingMessage = getString(AppStrings.creating_room);
        TextHelper.hideKeyboardView(getContext(), roomNameInput);
        showLoading(creatingMessage);
        showLoading(creatingMessage);

        final String pendingRoomName = message;
        createRoomTask.setResultListener(new ResultListener<Result<KeyedValue<Issue>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Result<KeyedValue<Issue>> result) {
                try {
                    // A failure to dismiss is recorded and logged, and the result is still handled
                    // afterwards.
                    dismiss();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("NewRoom", e.getMessage(), e);
                }
                if (result.isSuccess()) {
                    openChat(result.data, supportChannels, pendingRoomName);
                } else {
                    // The connection error code gets its own dialog and skips translation.
                    if (result.error.equalsIgnoreCase("error_conexion")) {
                        AndroidUtils.showConnectionDialog(context);
                        return;
                    }
                    // The application object must implement SubscriptionNavigator; when the
                    // translation is empty, the raw error text is shown instead, titled with
                    // result.key.
                    String translatedError = ((SubscriptionNavigator) context.getApplicationContext()).translateKey(result.error);
                    if (CoreUtils.hasEmptyValue(translatedError)) {
                        AndroidUtils.showTitledDialog(context, result.key, result.error);
                    } else {
                        AndroidUtils.showTitledDialog(context, result.key, translatedError);
                    }
                }
            }
        });

        createRoomTask.execute(message);

    }

    private void openChat(KeyedValue<Issue> issue, ChatChannel supportChannels, String roomName) {
        // The last segment of the issue name becomes the room, passed on with the issue key, the
        // channel path and the typed name.
        String room = TextHelper.lastSegment(issue.value.getIssueName());
        String channelPath = supportChannels.getChannelPath();
        MessageChatActivity.startWithSendMessage(getContext(), issue.key, room, channelPath, false, roomName);
    }

    public static NewRoomDialogFragment newInstance(ChatChannel supportChannels, boolean registerFirstIssueEvent) {
        // Values go into a Bundle so that onCreate can read them again when the system recreates
        // the fragment.
        Bundle arguments = new Bundle();
        NewRoomDialogFragment fragment = new NewRoomDialogFragment();
        arguments.putParcelable("key.support.channels", supportChannels);
        arguments.putBoolean("key_register_first_issue_event", registerFirstIssueEvent);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void showLoading(String text) {
        // Null or empty text shows the form with both buttons; any other text hides the input and
        // buttons and shows the text with a spinner.
        if (CoreUtils.hasEmptyValue(text)) {
            roomNameInput.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            loadingProgress.setVisibility(View.GONE);

            createButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            roomNameInput.setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(text);
            loadingProgress.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(AppLayouts.dialog_new_room, null);

        roomNameInput = (EditText) view.findViewById(ViewIds.newRoomET);
        roomNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                roomNameInput.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadingLayout = view.findViewById(ViewIds.loadingLY);
        loadingLayout.setVisibility(View.INVISIBLE);
        loadingText = (TextView) view.findViewById(ViewIds.loadingTV);
        loadingProgress = (ProgressBar) view.findViewById(ViewIds.loadingPB);

        builder.setView(view);
        builder.setTitle(getString(AppStrings.title_room, supportChannels.description));
        // A null listener here; onShow attaches the real click handling directly to the button.
        builder.setPositiveButton(AppStrings.create, null);
        builder.setNegativeButton(AppStrings.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface iface, int id) {
                // Clears the typed name before cancelling.
                roomNameInput.getText().clear();
                getDialog().cancel();
            }
        });
        Dialog dialog = builder.create();
        // The buttons exist only once the dialog is shown, so their wiring waits for onShow.
        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            supportChannels = getArguments().getParcelable("key.support.channels");
            registerFirstIssueEvent = getArguments().getBoolean("key_register_first_issue_event", false);
        }

        Context context = getContext();
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
            }
        };
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener);
        // Without a signed-in user, the problem is recorded, a toast is shown and the dialog
        // dismissed; createRoomTask then stays null, which the lifecycle methods check.
        if (firebaseUser == null) {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Sin información del usuario Firebase"));
            Toast.makeText(context, AppStrings.an_error_occurred, Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }

        String channelPath = supportChannels.getChannelPath();
        // getIdToken(true) asks Firebase for a refreshed token, and that pending token request is
        // handed to the task.
        createRoomTask = SosChat.getConfig().signInAsync(getContext(), channelPath, null, firebaseUser.getIdToken(true));
    }

    @Override
    public void onDestroy() {
        if (createRoomTask != null) {
            // cancel(true) also interrupts the task if it is running.
            createRoomTask.cancel(true);
        }
        if (authStateListener != null) {
            // Removes the listener registered in onCreate, then clears the field so a second call
            // skips this step.
            FirebaseAuth.getInstance().removeAuthStateListener(authStateListener);
            authStateListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (createRoomTask != null) {
            // A creation in progress is remembered, so that onStart runs it again.
            createRoomPending = createRoomTask.getStatus() == AsyncTask.Status.RUNNING;
            createRoomTask.cancel(true);
            createRoomTaskStopped = true;
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Requires a signed-in user; otherwise the flags stay set and the next onStart tries
        // again.
        if (createRoomTaskStopped && firebaseUser != null) {
            createRoomTaskStopped = false;
            createRoomTask = SosChat.getConfig().signInAsync(getContext(), supportChannels.getChannelPath(), null, firebaseUser.getIdToken(true));
            if (createRoomPending) {
                createRoomPending = false;
                createRoom(getContext(), registerFirstIssueEvent);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (createRoomTask != null) {
            // Requests cancellation on every dismissal, including the dismiss called from
            // onResult.
            createRoomTask.cancel(true);
        }
        // The superclass dismissal and the external listener are wrapped separately, so a failure
        // in one is recorded and logged without preventing the other.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("NewRoom", e.getMessage(), e);
        }

        try {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("NewRoom", e.getMessage(), e);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        final AlertDialog dialog = (AlertDialog) dialogInterface;
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        createButton = dialog.getButton(-1);
        cancelButton = dialog.getButton(-2);
        // A listener set on the button itself replaces the dialog's own click handling, so the
        // dialog stays open when createRoom rejects the name.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                createRoom(context, registerFirstIssueEvent);
            }
        });

    }


}
