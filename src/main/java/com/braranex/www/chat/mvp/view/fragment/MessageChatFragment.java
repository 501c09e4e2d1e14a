/*
 * Runs one chat room screen: it turns the launch arguments into a presenter, waits for a valid
 * auth cookie from a view model, looks up the room over the network, and then lets the presenter
 * page messages back into the list through setMessages. The order is fixed by the lifecycle:
 * onCreate creates the presenter, onViewCreated builds the views and the adapter,
 * onActivityCreated binds the view models, and each valid cookie triggers loadIssue and then
 * onIssueLoaded. The send button's stored state in the bound view model decides whether a tap,
 * long press or touch sends text or drives voice recording through the presenter. Pictures, files
 * and the image editor come back through onActivityResult request codes, while permission, rating,
 * appointment and full-screen flows are handled here around the presenter's state. The static
 * currentIssueId and issueCache, and the shared lesson list, are the state visible beyond one
 * instance.
 */
package com.braranex.www.chat.mvp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrelin.imageeditor.EditImageActivity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.Answer;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sswing.Preferences;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Message;
import com.braranex.www.chat.model.MessageExampleList;
import com.braranex.www.chat.mvp.view.activity.MessageChatOptions;
import com.braranex.www.chat.mvp.view.activity.PreviewChatActivity;
import com.braranex.www.chat.mvp.view.adapter.MessageChatAdapter;
import com.braranex.www.chat.mvp.view.recommend.RecommendLessonDialog;
import com.braranex.www.chat.viewmodel.ChatViewModel;
import com.braranex.www.chat.viewmodel.MessagesChatViewModel;

import app.ids.AppColors;
import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.MiscResourceIds;
import app.ids.DrawableIds;
import app.ids.IdResources;
import app.ids.StringIds;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.chat.base.lib.data.ForegroundTracker;
import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.chat.data.KeepOnlineHelper;
import app.chat.data.MessageNetworking;
import app.chat.data.PresenceManager;
import app.binding.item.MessagesChatBinding;
import app.audio.player.MediaPlayerUtil;
import app.audio.player.PlayerRegistry;
import app.audio.player.TextHelper;
import app.model.chat.ChatMessage;
import app.chat.presenter.ChatPresenter2;
import app.videocall.fragment.VideoCallFragment;
import app.network.Logger;
import app.network.Result;
import app.core.CoreApplication;
import app.core.SubscriptionNavigator;
import app.activity.BaseSosActivity;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.AuthCookieViewModel;
import app.viewmodel.MainViewModel;
import app.navigation.NavigationEntry;
import app.navigation.NavigationEvent;
import app.navigation.Navigator;
import app.util.Callback;
import app.util.CoreUtils;
import app.util.StringUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageChatFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, TextWatcher, SeekBar.OnSeekBarChangeListener, AppointmentDatesFragment.DatesSelectedListener, NatalChartsDialogFragment.OnTicketSelectedListener {

    /**
     * Shared by every instance: written in onIssueLoaded and reset to null in onPause, so after a
     * pause it stays null until an issue is loaded again.
     */
    public static String currentIssueId;
    /**
     * Static map shared across instances; the only access in this class removes the loaded issue's
     * id in onIssueLoaded.
     */
    public static Map<String, Integer> issueCache = new HashMap<>();
    /**
     * Formats a playback position held in a Date as minutes and zero-padded seconds, e.g. a
     * position of 75000 ms prints as "1:15".
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("m:ss");

    static {
        // The position is a plain millisecond offset, so the formatter must not apply the device
        // zone; in a zone with a half-hour offset the minutes would otherwise come out 30 higher.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Null until the auth observer in onActivityCreated receives a valid cookie; updateInputState
     * enables the inputs only once it is set, while getAuthUser, showTicketList and both
     * appointment methods dereference it without a check.
     */
    private AuthCookie authCookie;
    /**
     * Applied to the message input only if it is assigned before setupViews runs; assigning it
     * later does not reach the current view.
     */
    public View.OnTouchListener inputTouchListener;
    /**
     * Static so the capture target chosen in openCamera can still be read when onActivityResult
     * handles request 202, even if this fragment instance was recreated in between.
     */
    static Uri cameraImageUri;
    /**
     * Created once in readArguments during onCreate; most lifecycle callbacks and view methods
     * call it without a null check, so it has to exist before the view is built.
     */
    protected ChatPresenter2 presenter;
    public MessagesChatBinding binding;
    /**
     * Read only by the request-3 branch of onActivityResult, which does nothing while it is blank.
     */
    private String resultExtraKey;

    private MessageChatAdapter messagesAdapter;
    private LinearLayoutManager messagesLayoutManager;
    private RecyclerView messagesRecycler;
    /**
     * Scroll position captured in onSaveInstanceState or read back in onViewStateRestored, and
     * reapplied to the layout manager in onResume.
     */
    private Parcelable layoutManagerState;

    private TextView dateText;
    private TextView recordingText;
    private ImageView recordingIcon;
    private CheckBox recordingQuestionCheck;
    private com.getkeepsafe.taptargetview.TapTargetView tapTargetView;
    /**
     * Taken from the "show_send_message_tap_target" argument; on a fresh start it also becomes the
     * presenter's refresh flag, and every resume checks it.
     */
    private boolean showSendTapTarget;

    /**
     * Created lazily by the first startRecordingTimer and reused afterwards; its stopped flag is
     * set by stopRecordingTimer and cleared by startRecordingTimer.
     */
    private RecordingTimer recordingTimer;
    /**
     * The signed-in user's email passed through TextHelper.dotToPercent; it is the presence key
     * and the lookup key for rooms, so loadIssue is only reached after the auth observer has set
     * it.
     */
    private String userKey;

    /**
     * Built in onCreate; handles opening another chat, the close/reopen dialog and the admin menu
     * actions.
     */
    private MessageChatOptions actionHandler;
    /**
     * Notification sounds, null until the task posted in onResume creates them and released in
     * onDestroy; scrollToLastMessage checks each for null before playing.
     */
    private MediaPlayer textSoundPlayer, multimediaSoundPlayer;

    //Rating
    private View rateLayout;
    private TextView rateTitleText;
    private RatingBar rateStarsBar;
    private EditText rateCommentEdit;
    private Button rateSendButton;
    private TextView rateSendText;

    //Voice
    private View voiceBottomLayout;
    private ImageView voicePlayIcon;
    private TextView timeRecordingText;
    private SeekBar voicePositionBar;

    /**
     * Shared by both appointment flows: each start dismisses any previous dialog before showing a
     * new spinner, and onDestroy dismisses whatever is still open.
     */
    public ProgressDialog progressDialog;
    /**
     * Only set when the application has a session store; the attachment menu's video call entry
     * uses it directly.
     */
    private VideoCallFragment videoCallFragment;

    /**
     * Player for the presenter's current audio path, taken from PlayerRegistry; onStop releases
     * every registry player.
     */
    private MediaPlayerUtil voicePlayer;
    private ChatViewModel chatViewModel;
    /**
     * Flipped by the player listener and by toggleVoicePlayback; it decides whether the next
     * toggle starts playback or releases the player.
     */
    private boolean voicePlaying;
    /**
     * Set by openPreview and cleared in onResume; while true, onPause skips presenter.saveAudio
     * and onSaveInstanceState does not stop the recording.
     */
    private boolean leavingToPreview;
    /**
     * Text from the "arg_shared_text" argument; the next resume puts it into the input and then
     * clears it.
     */
    private String sharedText;
    private boolean hideKeyboardOnShare;
    /**
     * Lesson list shared by reference with the adapter and refilled by the lessons observer; the
     * copy-on-write list lets the adapter and the go-to-lesson lookup iterate while the observer
     * clears and refills it.
     */
    private final List<LessonEntity> messageRecords = new CopyOnWriteArrayList<>();

    /**
     * Each scroll step reruns updateVisibleMessages, which drives paging, read marks, the unread
     * badge and the floating date label; setMessages detaches this listener during its first jump
     * to the end.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            updateVisibleMessages();
        }
    };

    /**
     * Marked active when the presence connection reports connected and inactive on every pause.
     */
    private KeepOnlineHelper presenceTracker = new KeepOnlineHelper(this);

    /**
     * The FloatingActionButton check has to come first because a FloatingActionButton is itself an
     * ImageButton; fabs always switch instantly, only other ImageButtons honour animate, and any
     * other view is left unchanged.
     */
    private void setIconForView(View button, int drawableId, boolean animate) {
        if(button instanceof FloatingActionButton) {
            FloatingActionButton fab = (FloatingActionButton)button;
            fab.setImageResource(drawableId);
        } else if(button instanceof ImageButton) {
            ImageButton imageButton = (ImageButton)button;
            if(animate) {
                setImageWithFade(imageButton, drawableId);
            } else {
                imageButton.setImageResource(drawableId);
            }
        }
    }

    /**
     * Returns only the grant state at call time and never waits for the user: when missing it
     * shows the rationale dialog or asks the system with request code 5, and the answer arrives
     * later in onRequestPermissionsResult. Callers act only on true, so after granting the user
     * has to tap again.
     */
    private boolean requestPermission(String permission) {
        Activity context = getActivity();

        boolean hasPermission = (ContextCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_GRANTED);

        if(!hasPermission){
            if(ActivityCompat.shouldShowRequestPermissionRationale(context, permission)){
                showPermissionRationale(permission, false);
            } else {
                requestPermissions(new String[]{permission}, 5);
            }
        }

        return hasPermission;
    }

    /**
     * Runs on every scroll and once after each setMessages; any exception is logged and swallowed,
     * so a stale index while the list is still laying out cannot crash the scroll callback.
     */
    private void updateVisibleMessages() {
        try {
            int firstVisibleMessageIndex = messagesLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleMessageIndex = messagesLayoutManager.findLastVisibleItemPosition();

            List<ChatMessage> visibleMessages = messagesAdapter.getMessages();

            // Paging trigger: whenever the first visible row is at index 10 or lower and the list
            // is not empty, the presenter is asked to load older messages; this fires on every
            // scroll event inside that zone.
            if (!visibleMessages.isEmpty() && firstVisibleMessageIndex <= 10) {
                presenter.loadMoreIfNeeded();
            }

            // Badge example: with 50 items and row 45 as last visible, unReadMessages is 49 - 45 =
            // 4 and the badge becomes min(current count, 4), so here it can only shrink; it grows
            // through increase() in scrollToLastMessage.
            if (lastVisibleMessageIndex != messagesAdapter.getItemCount() - 1) {
                binding.scrollDownButton.setVisibility(View.VISIBLE);
                int lastFullMessageIndex = messagesLayoutManager.findLastVisibleItemPosition();
                int unReadMessages = (messagesAdapter.getItemCount() - 1) - lastFullMessageIndex;
                binding.scrollDownButton.setCount(Math.min(binding.scrollDownButton.getCount(), unReadMessages));
            } else {
                binding.scrollDownButton.setVisibility(View.GONE);
                binding.scrollDownButton.setCount(0);
            }

            // Read marks cover the first visible row through the last completely visible one; when
            // no row is fully visible (-1, e.g. one message taller than the screen) the range
            // collapses to the first visible row alone.
            int lastVisibleMessageIndex2 = messagesLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastVisibleMessageIndex2 < firstVisibleMessageIndex) {
                lastVisibleMessageIndex2 = firstVisibleMessageIndex;
            }
            // Both indices are -1 on an empty list, which skips the loop.
            if (firstVisibleMessageIndex >= 0 && lastVisibleMessageIndex2 >= 0) {
                for (int i = firstVisibleMessageIndex; i <= lastVisibleMessageIndex2; i++) {
                    ChatMessage visibleMessage = messagesAdapter.getMessage(i);
                    if (visibleMessage != null) {
                        presenter.markRead(visibleMessage);
                    }
                }
            }

            // After the read marks, the adapter's remaining unread count is handed to
            // presenter.sendRating on every call.
            int unreadCount = messagesAdapter.countUnread();
            presenter.sendRating(unreadCount);

            //Date
            int lastCompletelyVisibleItemIndex = messagesLayoutManager.findLastCompletelyVisibleItemPosition();
            // The floating date shows the first visible message's date while the newest row is not
            // fully on screen; at the bottom, or when no message exists at the first index, it is
            // made INVISIBLE so it keeps its layout space.
            if (lastCompletelyVisibleItemIndex != messagesAdapter.getItemCount() - 1) {
                ChatMessage firstVisibleMessage = messagesAdapter.getMessage(firstVisibleMessageIndex);
                if(firstVisibleMessage != null) {
                    String dateValue = firstVisibleMessage.getDateText();
                    dateText.setVisibility(TextView.VISIBLE);
                    dateText.setText(dateValue);
                } else {
                    dateText.setVisibility(TextView.INVISIBLE);
                    dateText.clearComposingText();
                }
            } else {
                dateText.setVisibility(TextView.INVISIBLE);
                dateText.clearComposingText();
            }
        } catch (Exception ex) {
            LogUtils.logExceptionMessage("MessageChatFragment", ex);
        }
    }

    /**
     * Needs the loaded issue's numeric user id; without it the failure is logged and a dialog is
     * shown instead. The long id is narrowed to int before the action handler opens that chat with
     * the current destination id.
     */
    private void showHistory() {
        Context context = getContext();

        LogUtils.logInfo("MessageChatFragment", "Ver historial issue: " + presenter.getIssue());
        if(presenter.getIssue() != null && presenter.getIssue().getUserId() != null) {
            long clientId = presenter.getIssue().getUserId();

            String currentClientId = TextHelper.trimOrEmpty(presenter.getDestinationUserId());
            actionHandler.startChat((int) clientId, currentClientId);
        } else {
            LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("UserId not available in issue"));
            AndroidUtils.showMessageDialog(context, "UserId no disponible en la información de la sala");
        }
    }

    /**
     * Used when the fragment cannot work (no arguments in onCreate): removes only this fragment
     * when a fragment manager is available and otherwise finishes the hosting activity.
     */
    private void closeWithMessage(String toastMessage) {
        showToast(toastMessage);
        Activity activity = getActivity();
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(MessageChatFragment.this);
            fragmentTransaction.commit();
        } else if(activity != null) {
            activity.finish();
        }
    }

    /**
     * The attach button's action follows the state stored in the view model by
     * setMoreOptionsState: 100 opens the attachment menu, 101 calls presenter.deleteAudio, and any
     * other state does nothing.
     */
    private void handleMoreOptions() {
        int moreOptionsState = binding.getViewModel().getStateMoreOptions();
        switch (moreOptionsState) {
            case 100:
                showAttachmentMenu();
                break;
            case 101:
                presenter.deleteAudio();
                break;
        }
    }

    /**
     * Null when the fragment has no arguments or the key is absent.
     */
    private String getArgumentString(String key) {
        Bundle args = getArguments();
        return args != null ? args.getString(key, null) : null;
    }

    //Fade animation ImageButton
    public static void setImageWithFade(final ImageView imageButton, final int drawableId) {
        // The view's tag remembers the last drawable id requested; the same id again returns
        // early, so repeated state updates do not restart the animation.
        Object currentTag = imageButton.getTag();
        if(currentTag != null &&  (Integer)currentTag == drawableId) {
            //Already has this image
            return;
        }

        // The tag is written before the animation starts, so a second call for the same icon
        // during the fade-out is already ignored.
        imageButton.setTag(drawableId);

        Context context = imageButton.getContext();
        final Animation fadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        final Animation fadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);

        // The swap happens in the fade-out end callback, so the new icon appears only once the old
        // one is invisible, about 200 ms in all for the two 100 ms halves.
        fadeOut.setDuration(100);
        fadeIn.setDuration(100);

        fadeOut.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation animation) {
                imageButton.setImageResource(drawableId);
                imageButton.startAnimation(fadeIn);
            }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationStart(Animation animation) {}
        });

        imageButton.startAnimation(fadeOut);
    }

    /* ----------------------------------*/
    /* Modelo del chat                   */
    /* ----------------------------------*/

    private void readArguments(boolean clientKeepsRoom) {
        // Called from onCreate with clientKeepsRoom true only when there is no saved state. Room
        // identity, title, role and channel are always applied, while the one-shot payloads and
        // the refresh flag are applied only on a fresh start and nulled on recreation, so a
        // recreated fragment does not hand them to the presenter again.
        Bundle args = getArguments();
        String clientId = args.getString("key.id.uid");
        String destinationUserId = args.getString("key.room.id");
        String issueName = args.getString("key.name.room.title");
        String role = args.getString("key.rol");
        String selectedPlatform = args.getString("key.channel");

        showSendTapTarget = args.getBoolean("show_send_message_tap_target", false);
        String welcomeMessage = args.getString("auto_message_admin", null);
        String closingMessage = args.getString("send_message", null);
        String pendingMessage = args.getString("send_message_client", null);
        sharedText = args.getString("arg_shared_text");

        ArrayList<Uri> pendingImages = args.getParcelableArrayList("arg_shared_image_uris_array");
        ArrayList<Uri> pendingFiles = args.getParcelableArrayList("arg_shared_file_uris_array");

        // An existing presenter is kept; a second creation attempt is only logged.
        if(presenter == null) {
            presenter = new ChatPresenter2(getActivity(), this);
        } else {
            LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("Presenter was already created"));
        }

        // The value read as clientId ("key.id.uid") goes to setDestinationUserId and the one read
        // as destinationUserId ("key.room.id") goes to setRoomId; onIssueLoaded later overwrites
        // the destination with the issue's uid.
        presenter.setDestinationUserId(clientId);
        presenter.setRoomId(destinationUserId);
        presenter.setIssueName(issueName);
        presenter.setRole(role);
        presenter.setSupportChannel(selectedPlatform);

        // Welcome, closing and pending text plus shared images and files all travel together, so
        // they are either all passed or all cleared.
        if (clientKeepsRoom) {
            presenter.setNeedsRefresh(showSendTapTarget);
            presenter.setWelcomeMessage(welcomeMessage);
            presenter.setClosingMessage(closingMessage);
            presenter.setPendingText(pendingMessage);
            presenter.setPendingImages(pendingImages);
            presenter.setPendingFiles(pendingFiles);
        } else {
            presenter.setNeedsRefresh(false);
            presenter.setWelcomeMessage(null);
            presenter.setClosingMessage(null);
            presenter.setPendingText(null);
            presenter.setPendingImages(null);
            presenter.setPendingFiles(null);
        }
    }

    /**
     * Must run after readArguments, since the adapter is built with presenter.getRole(). The send
     * button gets click, long-click and touch listeners because onClick, onLongClick and onTouch
     * split the send and recording gestures by send state.
     */
    private void setupViews(View view) {
        dateText = view.findViewById(ViewIds.dateTV);
        binding.sendButton.setOnClickListener(this);
        binding.sendButton.setOnLongClickListener(this);
        binding.sendButton.setOnTouchListener(this);
        binding.cameraPhotoButton.setOnClickListener(this);
        binding.galleryButton.setOnClickListener(this);
        binding.galleryButton.setOnLongClickListener(this);
        binding.scrollDownButton.setOnClickListener(this);
        binding.topPanelChooseDates.setOnClickListener(this);
        binding.messageInput.addTextChangedListener(this);
        if(inputTouchListener != null) {
            binding.messageInput.setOnTouchListener(inputTouchListener);
        }

        recordingText = view.findViewById(ViewIds.recordingTV);
        recordingIcon = view.findViewById(ViewIds.recordingIV);
        recordingQuestionCheck = view.findViewById(ViewIds.recordingQuestionCH);

        messagesRecycler = (RecyclerView)view.findViewById(ViewIds.messagesRW);
        messagesRecycler.setHasFixedSize(true);
        // Keeps up to 100 off-screen message views bound, so scrolling back through recent history
        // does not rebind them.
        messagesRecycler.setItemViewCacheSize(100);

        messagesLayoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end anchors content to the bottom, so a short conversation sits next
        // to the input instead of at the top.
        messagesLayoutManager.setStackFromEnd(true);
        messagesRecycler.setLayoutManager(messagesLayoutManager);
        // The adapter starts empty; setMessages relies on that to detect the first load and jump
        // to the end. The lesson list is shared by reference.
        messagesAdapter = new MessageChatAdapter(this, this.messagesRecycler, new ArrayList<>(), presenter.getRole(), messageRecords);
        messagesAdapter.setOnHistoryClick(new Callback<Void>() {
            @Override
            public void accept(Void parameter) {
                // Landscape is requested before the history chat is opened.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                showHistory();
            }
        });
        messagesAdapter.setOnAppointmentClick(new Callback<Void>() {
            @Override
            public void accept(Void parameter) {
                openAppointmentDialog();
            }
        });
        messagesRecycler.setAdapter(messagesAdapter);
        messagesRecycler.addOnScrollListener(scrollListener);

        //Layout Calificación
        rateLayout = view.findViewById(ViewIds.rateLayout);
        rateLayout.setVisibility(View.GONE);
        // The tag holds the last known visibility as an Integer; the global layout listener below
        // refreshes it whenever the layout's visibility changes.
        rateLayout.setTag(rateLayout.getVisibility());
        rateLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int actualVisibility = rateLayout.getVisibility();
                int lastSavedVisibility = (Integer) rateLayout.getTag();

                if(lastSavedVisibility != actualVisibility) {
                    rateLayout.setTag(rateLayout.getVisibility());
                }
            }
        });
        rateTitleText = view.findViewById(ViewIds.rateTitleTV);
        rateStarsBar = view.findViewById(ViewIds.rateStarsRB);
        // Whole stars only; the listener enables sending once the rating is at least one star, so
        // clearing the stars to 0 disables it again.
        rateStarsBar.setStepSize(1);
        rateStarsBar.setMax(5);

        rateStarsBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int ratingValue = (int) rateStarsBar.getRating();
                rateSendButton.setEnabled(ratingValue > 0);
            }
        });
        rateCommentEdit = view.findViewById(ViewIds.rateCommentET);
        rateSendButton = view.findViewById(ViewIds.rateSendBT);
        // Disabled until a star is chosen, and disabled again after onIssueLoaded prefills a
        // stored rating.
        rateSendButton.setEnabled(false);
        rateSendButton.setOnClickListener(this);
        rateSendText = view.findViewById(ViewIds.rateSendTV);

        //Voice
        voicePlayIcon = view.findViewById(ViewIds.voicePlayIV);
        voicePlayIcon.setOnClickListener(this);
        voicePositionBar = view.findViewById(ViewIds.voicePositionSB);
        voicePositionBar.setOnSeekBarChangeListener(this);
        timeRecordingText = view.findViewById(ViewIds.timeRecordingTV);
        voiceBottomLayout = view.findViewById(ViewIds.voiceBottomCL);
        // Hidden until setVoiceBottomVisible shows the playback bar; hideVoiceBottom and
        // setLockedRoomState hide it again.
        voiceBottomLayout.setVisibility(View.GONE);
        // The overlay shares onTouch with the send button; onTouch falls through to false for ids
        // it does not handle.
        binding.overlayLayout.setOnTouchListener(this);

        //Progress Bar
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Returns silently when detached. The editor's result comes back as request 203 carrying the
     * edited file path and caption, and the last flag is true on devices whose resources are not
     * marked as tablet.
     */
    private void openImageEditor(Uri imageUri) {
        String text = SosChat.getInstance().getEditorText();
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }
        Intent intent = EditImageActivity.newIntent(activity, imageUri, text, true, SosChat.getInstance().getEditorStyle(), SosChat.getInstance().getEditorTheme(), !activity.getResources().getBoolean(MiscResourceIds.isTablet));
        startActivityForResult(intent, 203);
    }

    /* ----------------------------------*/
    /* Cargar Chats                      */
    /* ----------------------------------*/

    private void loadIssue() {
        // Chooses the lookup from the arguments: with an issue id, admins fetch it by key and
        // other roles look it up with their user key; without one, admins are refused and the
        // activity finishes, while clients look up a room by "key.room.id". Each successful lookup
        // ends in onIssueLoaded.
        Bundle args = getArguments();
        String issueId = args.getString("key.id.issue");
        String role = args.getString("key.rol");

        if(TextHelper.anyBlank(issueId)) {
            if("admin".equalsIgnoreCase(role)) {
                //Admin
                LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("Rol admin en issue vacio"));
                showToast("Admin no puede crear salas", Toast.LENGTH_SHORT);
                getActivity().finish();
            } else {
                //Cliente
                String destinationUserId = args.getString("key.room.id");
                IssueNetworking2.findRoomByRoomId(userKey, destinationUserId, new IssueNetworking2.RoomCallback() {
                    @Override
                    public void onResult(String loadedIssueId, Issue issue) {
                        // A client with no room yet is not sent away: the inputs are refreshed and
                        // the spinner removed, leaving an empty chat.
                        if(loadedIssueId == null || issue == null) {
                            updateInputState();
                            binding.setLoading(false);
                        } else {
                            onIssueLoaded(loadedIssueId, issue);
                        }
                    }
                });
            }
        } else {
            if ("admin".equals(role)) {
                IssueNetworking.fetchIssueByKey(issueId, new IssueNetworking2.RoomCallback() {
                    @Override
                    public void onResult(String loadedIssueId, Issue issue) {
                        // Network results can arrive after the fragment is gone; without this
                        // check getActivity() below would be null.
                        if(!isAdded()) {
                            //Fragment has been destroyed
                            return;
                        }
                        if (loadedIssueId == null || issue == null) {
                            LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("loadIssue, invalid issueId: " + issueId));
                            showToast("La sala no existe", Toast.LENGTH_SHORT);
                            getActivity().finish();
                        } else {
                            onIssueLoaded(loadedIssueId, issue);
                        }
                    }
                });
            } else {
                IssueNetworking2.findRoomByKey(userKey, issueId, new IssueNetworking2.RoomCallback() {
                    @Override
                    public void onResult(String loadedIssueId, Issue issue) {
                        if(!isAdded()) {
                            //Fragment has been destroyed
                            return;
                        }

                        // An explicit issue id that resolves to nothing ends the activity after a
                        // toast, unlike the room-id path above.
                        if (loadedIssueId == null || issue == null) {
                            LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("loadIssue, invalid issueId: " + issueId));
                            showToast("La sala no existe", Toast.LENGTH_SHORT);
                            getActivity().finish();
                        } else {
                            onIssueLoaded(loadedIssueId, issue);
                        }
                    }
                });
            }
        }
    }

    /**
     * The caller supplies the whole bundle, including the keys that readArguments and loadIssue
     * read.
     */
    public static MessageChatFragment newInstance(Bundle args) {
        MessageChatFragment fragment = new MessageChatFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Client-role fragment addressed only by room id, so loadIssue takes the room lookup path.
     * Both boolean flags are read back in onCreate.
     */
    public static MessageChatFragment newClientInstance(String destinationUserId, String issueName, String selectedPlatform,
                                                        boolean hideKeyboardOnShare, boolean allowOptionsMenu) {
        Bundle args = new Bundle();

        args.putString("key.room.id", destinationUserId);
        args.putString("key.name.room.title", issueName);
        args.putString("key.rol", "client");
        args.putString("key.channel", selectedPlatform);
        args.putBoolean("hide_keyboard_on_share_menu", hideKeyboardOnShare);
        args.putBoolean("allow_options_menu", allowOptionsMenu);

        MessageChatFragment fragment = new MessageChatFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same client role but addressed by issue id and without a room id, so loadIssue looks the
     * issue up by key instead.
     */
    public static MessageChatFragment newIssueInstance(String issueId, String issueName, String selectedPlatform,
                                                       boolean hideKeyboardOnShare, boolean allowOptionsMenu) {
        Bundle args = new Bundle();

        args.putString("key.id.issue", issueId);
        args.putString("key.name.room.title", issueName);
        args.putString("key.rol", "client");
        args.putString("key.channel", selectedPlatform);
        args.putBoolean("hide_keyboard_on_share_menu", hideKeyboardOnShare);
        args.putBoolean("allow_options_menu", allowOptionsMenu);

        MessageChatFragment fragment = new MessageChatFragment();

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Ignored once the fragment is no longer added, because the network callbacks can arrive late. The
     * static id and the chat view model are updated first, then the presenter gets the issue, and
     * the listeners start last, after the adapter knows the issue.
     */
    private void onIssueLoaded(String issueId, Issue issue) {
        if(!isAdded()) {
            return;
        }

        chatViewModel.setCurrentKeyIssue(issueId);
        currentIssueId = issueId;
        // Any cached entry for this issue is dropped once the issue is loaded.
        issueCache.remove(issueId);
        presenter.setDestinationUserId(issue.getUid());
        presenter.setIssue(issueId, issue);

        if (((CoreApplication) getActivity().getApplication()).hasSessionStore()) {
            // Looks for an existing video call child first, so a child restored with the fragment
            // is reused instead of being added a second time.
            videoCallFragment = (VideoCallFragment) getChildFragmentManager().findFragmentById(ViewIds.videocallCV);

            if (videoCallFragment == null) {
                videoCallFragment = VideoCallFragment.newInstance(presenter.getRole(), issueId, issue.getUid());
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(ViewIds.videocallCV, videoCallFragment, "VideoCallFragment");
                fragmentTransaction.commit();
            }
        }
        updateInputState();

        if("admin".equals(presenter.getRole())) {
            // Admin only: the issue's profile map is extended in place with the user id and device
            // before the adapter shows it, and presence and last-online watches start for the
            // client's uid.
            Map<String, String> profileData = issue.getProfileData();
            profileData.put("user_id", Long.toString(issue.getUserId()));
            profileData.put("device", issue.getDevice());
            messagesAdapter.setProfileData(profileData);

            PresenceManager.getInstance().watchPresence(issue.getUid());
            PresenceManager.getInstance().watchLastOnline(issue.getUid());
        }

        //Cargar valoracion
        if (issue.getRateStars() != null && issue.getRateStars() > 0) {
            rateStarsBar.setRating(issue.getRateStars());
            rateCommentEdit.setText(issue.getRateComments());
        }

        // setRating above fires the rating listener, which enables sending for any rating above
        // zero; disabling afterwards keeps the button off right after the stored rating is loaded.
        rateSendButton.setEnabled(false);

        messagesAdapter.setIssue(issueId, issue);
        messagesAdapter.notifyDataSetChanged();

        // Messages are requested only after the adapter knows the issue; they come back through
        // setMessages.
        presenter.loadFirstPage();
        presenter.observeIssue();

        Activity activity = getActivity();
        if(activity != null) {
            // Rebuilds the menu now that the role and the issue's closed state are known.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Called from onViewCreated before any cookie exists, when a client room lookup finds nothing,
     * and after an issue loads. Without an auth cookie every input is disabled, the configured
     * background shown and the recording UI turned off; with one, admins get no background and the
     * auto-message button, other roles the configured background.
     */
    private void updateInputState() {
        binding.messageInput.setEnabled(authCookie != null);
        binding.galleryButton.setEnabled(authCookie != null);
        binding.cameraPhotoButton.setEnabled(authCookie != null);
        binding.sendButton.setEnabled(authCookie != null);
        if(authCookie != null && presenter != null) {
            if("admin".equals(presenter.getRole())) {
                binding.backgroundImage.setImageDrawable(null);
            } else {
                binding.backgroundImage.setImageResource(SosChat.getInstance().getBackgroundResource());
            }

            if("admin".equals(presenter.getRole())) {
                binding.adminAutoMessagesButton.setVisibility(View.VISIBLE);
                binding.messageInputStartMargin.setVisibility(View.GONE);
                // Each call installs a fresh click listener that builds the popup from the
                // signed-in user's stored answers.
                binding.adminAutoMessagesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The language starts as "en" and is replaced by the issue profile's
                        // "language" value when that is not blank.
                        String language = "en";
                        binding.adminAutoMessagesButton.showContextMenu();

                        Context context = getActivity();

                        User user = getAuthUser();
                        List<Answer> answers =  user != null ? user.answerRepository : null;
                        if(context != null && user != null && answers != null && !answers.isEmpty()) {
                            PopupMenu popup = new PopupMenu(context, v);
                            Menu menu = popup.getMenu();
                            String profileLanguage = "en";
                            try {
                                profileLanguage = (String)presenter.getIssue().getProfileData().get("language");
                                if(!StringUtils.isAllBlank(profileLanguage)) {
                                    language = profileLanguage;
                                }
                            } catch (Exception ex) {
                                LogUtils.logExceptionMessage("MessageChatFragment", ex);
                                language = profileLanguage;
                            }

                            // Menu item ids are positions in the full answers list, counted for
                            // every answer even when it is skipped, so the click handler maps back
                            // with answers.get. Example: answers in en, es, en with language "es"
                            // add only id 1, and clicking it fetches answers.get(1).
                            int id = 0;
                            for(final Answer autoMessage: answers) {
                                if(language.equalsIgnoreCase(autoMessage.language)) {
                                    MenuItem menuItem = menu.add(Menu.NONE, id, id, autoMessage.description);
                                    // Matching answers stay listed but are disabled while the
                                    // issue is closed.
                                    menuItem.setEnabled(!presenter.isIssueClosed());
                                }
                                ++id;
                            }

                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    Answer autoMessage = answers.get(item.getItemId());
                                    MessageExampleList.MessageExample messageExample = new MessageExampleList.MessageExample(autoMessage);
                                    // The chosen answer is expanded against the current issue and
                                    // replaces the whole input text.
                                    String message = messageExample.getMessage(getContext(), presenter.getIssue());
                                    binding.messageInput.setText(message);
                                    return true;
                                }
                            });

                            popup.show();
                        } else {
                            // A missing context, user or answer list only logs; no popup appears.
                            LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("context is " + context + ", user is " + user +
                                    ", answerRepository is " + answers));
                        }
                    }
                });
            } else {
                binding.adminAutoMessagesButton.setVisibility(View.GONE);
                binding.messageInputStartMargin.setVisibility(View.VISIBLE);
            }
        } else {
            binding.backgroundImage.setImageResource(SosChat.getInstance().getBackgroundResource());
            binding.adminAutoMessagesButton.setVisibility(View.GONE);
            binding.messageInputStartMargin.setVisibility(View.VISIBLE);
            // Without an auth cookie the recording UI is reset and the input is not focused.
            setRecordingOff(false);
        }
    }

    /* --------------------------------*/
    /* - Select Image Start           -*/
    /* --------------------------------*/

    //Editar imagen a Camara
    private void openImageEditorEmpty() {
        // Same editor as openImageEditor but started without a source image; its result also comes
        // back as request 203.
        String text = SosChat.getInstance().getEditorText();
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }
        Intent intent = EditImageActivity.newIntent(activity, text, true, SosChat.getInstance().getEditorStyle(), SosChat.getInstance().getEditorTheme(), !activity.getResources().getBoolean(MiscResourceIds.isTablet));
        startActivityForResult(intent, 203);
    }

    private void pickImage() {
        // The gallery pick returns as request 201, whose Uri onActivityResult sends on to the
        // image editor.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(intent, 201);
    }
    /* --------------------------------*/
    /* - Select Image End             -*/
    /* --------------------------------*/

    private class RecordingTimer implements Runnable {
        /**
         * Only consulted before reposting, so setting it lets a tick finish but stops the next one
         * from being scheduled.
         */
        private boolean stopped = false;

        @Override
        public void run() {
            // While the presenter reports a duration, each tick writes it formatted, flips the
            // icon between visible and invisible for a blink, and reposts itself 500 ms later
            // unless stopped. A null duration ends the loop and drops any queued tick.
            Integer recordingSeconds = presenter.getRecordingDuration();
            if(recordingSeconds != null) {
                recordingText.setText(CoreUtils.formatDuration(recordingSeconds, true));
                int currentVisibility = recordingIcon.getVisibility();
                recordingIcon.setVisibility(currentVisibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                if(!stopped) {
                    recordingText.postDelayed(this, 500);
                }
            } else {
                recordingText.removeCallbacks(this);
            }
        }
    }

    /**
     * Recording hides the input as INVISIBLE, keeping its layout space, and shows the label and
     * icon; the question checkbox appears only for the admin role. Leaving recording restores the
     * input and focuses it only when asked.
     */
    private void setRecordingMode(boolean isRecording, boolean focusInput) {
        if(isRecording) {
            recordingText.setText(AppStrings.recording);
            recordingText.setVisibility(View.VISIBLE);
            recordingIcon.setVisibility(View.VISIBLE);

            if(presenter != null && "admin".equals(presenter.getRole())) {
                recordingQuestionCheck.setVisibility(View.VISIBLE);
            } else {
                recordingQuestionCheck.setVisibility(View.GONE);
            }

            binding.messageInput.setVisibility(View.INVISIBLE);
        } else {
            recordingText.setVisibility(View.GONE);
            recordingIcon.setVisibility(View.GONE);
            recordingQuestionCheck.setVisibility(View.GONE);
            binding.messageInput.setVisibility(View.VISIBLE);
            if(focusInput) {
                binding.messageInput.requestFocus();
            }
        }
    }

    /**
     * Shown when a denial comes back and the system will no longer show a rationale. Microphone
     * texts are the default and camera texts replace them for CAMERA; only the positive button
     * opens this app's details page in system settings, and the dialog cannot be dismissed without
     * a button.
     */
    private void showPermissionDeniedDialog(final String permission) {
        String message = getString(AppStrings.allow_mic_msn_final);
        String title = "Audio";

        if(permission.equals(Manifest.permission.CAMERA)) {
            message = getString(AppStrings.allow_camera_msn_final);
            title = "Cam";
        }

        Context ctx = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("Ir a ajustes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(getString(AppStrings.cancel), null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Same user-id precondition as showHistory; lists the user's natal-chart tickets in a child
     * dialog, whose choice comes back through onTicketSelected.
     */
    private void showTicketList() {
        Context context = getContext();

        LogUtils.logInfo("MessageChatFragment", "Ver historial issue: " + presenter.getIssue());
        if(presenter.getIssue() != null && presenter.getIssue().getUserId() != null) {

            FragmentManager manager = getChildFragmentManager();
            NatalChartsDialogFragment natalChartsDialogFragment = NatalChartsDialogFragment.newInstance(authCookie.user.historial_de_tickets_natal_chart.values());
            natalChartsDialogFragment.show(manager, "dialog_chart_list");

        } else {
            LogUtils.logExceptionMessage("MessageChatFragment", new RuntimeException("UserId not available in issue"));
            AndroidUtils.showMessageDialog(context, "UserId no disponible en la información de la sala");
        }
    }

    /**
     * retry switches the positive label; pressing it requests the permission again with code 5, so
     * the answer returns to onRequestPermissionsResult, which may show this dialog again with
     * retry set.
     */
    private void showPermissionRationale(final String permission, boolean retry) {
        String message = getString(AppStrings.allow_mic_msn);
        String title = "Audio";

        if(permission.equals(Manifest.permission.CAMERA)) {
            message = getString(AppStrings.allow_camera_msn);
            title = "Cam";
        }

        Context ctx = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getString(retry ? AppStrings.retry_bnt_lavel : AppStrings.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which == DialogInterface.BUTTON_POSITIVE) {
                    requestPermissions(new String[] { permission }, 5);
                }
            }
        });
        builder.setNegativeButton(getString(AppStrings.cancel), null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Removing callbacks drops the queued tick, and the flag keeps any later run from reposting
     * itself.
     */
    public void stopRecordingTimer() {
        if(recordingTimer != null) {
            recordingTimer.stopped = true;
            recordingText.removeCallbacks(recordingTimer);
        }
    }

    /**
     * Last display time per message resource id, used by showToastThrottled.
     */
    private SparseArray<Long> lastToastTimes = new SparseArray<>();
    /**
     * Current full-screen state; applyFullScreen writes it and onBackPressedHandled reads it.
     */
    private boolean fullScreen = false;

    public void showToast(int messageResId, int duration) {
        Toast.makeText(getActivity(), messageResId, duration).show();
    }

    /**
     * Shows a given message at most once per 2000 ms; an unknown id reads as 0, so its first call
     * always shows. Example: shown at t=10000, a call at 11500 is dropped and one at 12001 shows
     * again and restarts the window.
     */
    public void showToastThrottled(int messageResId, int duration, boolean throttle) {
        Long lastTime = lastToastTimes.get(messageResId, Long.valueOf(0));
        if(System.currentTimeMillis() - lastTime > 2000) {
            Toast.makeText(getActivity(), messageResId, duration).show();

            lastToastTimes.put(messageResId, System.currentTimeMillis());
        }
    }
    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(getActivity(), message, duration).show();
    }

    /**
     * The icon comes from the presenter's SEND_ICONS keyed by state, and the state is stored in
     * the view model, where onClick, onLongClick and onTouch read it back.
     */
    public void setSendMessageState(int buttonState, boolean animate) {
        setSendIcon(ChatPresenter2.SEND_ICONS.get(buttonState), animate);
        binding.getViewModel().setStateSendMessage(buttonState);
    }

    /**
     * Same pattern for the attach button with ATTACH_ICONS; handleMoreOptions later reads the
     * stored state.
     */
    public void setMoreOptionsState(int buttonState, boolean animate) {
        setMoreOptionsIcon(ChatPresenter2.ATTACH_ICONS.get(buttonState), animate);
        binding.getViewModel().setStateMoreOptions(buttonState);
    }

    public void setSendIcon(int icon, boolean animate) {
        setIconForView(binding.sendButton, icon, animate);
    }

    public void setMoreOptionsIcon(int icon, boolean animate) {
        setIconForView(binding.galleryButton, icon, animate);
    }

    /**
     * On the first load only the newest id is remembered, with no sound. Later, a newest message
     * with the same id as last time is ignored, so updates to older messages or repeated
     * submissions neither scroll nor sound.
     */
    public void scrollToLastMessage(boolean isFirst) {
        List<ChatMessage> messages = messagesAdapter.getMessages();
        if(messages.isEmpty()) {
            return;
        }

        ChatMessage lastMessage = messages.get(messages.size() - 1);
        if(!isFirst) { //If not the first
            if(lastMessage.getId().equals(lastMessageId)) {
                //Already handled this message
                return;
            }

            boolean scrolledForNewMessage = false;
            boolean isFromMe = lastMessage.isSentBy(presenter.getRole());
            // Own messages always scroll to the bottom; others bump the badge while the user is
            // scrolled away (badge visible) and otherwise scroll, since the list is already at the
            // end.
            if(isFromMe) {
                messagesRecycler.smoothScrollToPosition(messagesAdapter.getItemCount() - 1);
                scrolledForNewMessage = true;
            } else if(binding.scrollDownButton.getVisibility() == View.VISIBLE) {
                binding.scrollDownButton.increase();
                scrolledForNewMessage = true;
            } else { //Is at the end of the list
                messagesRecycler.smoothScrollToPosition(messagesAdapter.getItemCount() - 1);
                scrolledForNewMessage = true;
            }

            // Incoming messages of type "text" use the text sound and every other type the
            // multimedia sound; nothing plays until onResume's delayed task has created the
            // players.
            if(!isFromMe && scrolledForNewMessage) {
                if(lastMessage.getType().equals("text")) {
                    if(textSoundPlayer != null) {
                        textSoundPlayer.start();
                    }
                } else {
                    if(multimediaSoundPlayer != null) {
                        multimediaSoundPlayer.start();
                    }
                }
            }
        }
        // Recorded on every path that gets here, including the first load.
        lastMessageId = lastMessage.getId();
    }

    private String lastMessageId = null;

    /**
     * Returns the new state, or false when the fragment is detached and nothing changed.
     */
    public boolean toggleFullScreen() {
        return applyFullScreen(!fullScreen);
    }

    /**
     * The item animator is removed for this update so the changed row is redrawn without a change
     * animation, then restored in a posted runnable after the change has been handled.
     */
    public void updateMessageSilently(ChatMessage newMessage) {
        // Save current animator
        RecyclerView.ItemAnimator savedAnimator = messagesRecycler.getItemAnimator();
        // Disable animations
        messagesRecycler.setItemAnimator(null);

        messagesAdapter.updateMessage(newMessage);

        // Restore the animator once the views have been updated
        messagesRecycler.post(new Runnable() {
            @Override
            public void run() {
                messagesRecycler.setItemAnimator(savedAnimator);
            }
        });
    }

    @Override
    public void onTicketSelected(int ticketId) {
            presenter.setTicketId(ticketId);
            presenter.acceptProposedDate();
            acceptNatalAppointment(presenter.getProposeDateOptions());
    }

    /**
     * Registers the accepted date against the user's tarot ticket under review, using the issue's
     * user id narrowed to int, the accepted start timestamp and the device time zone id. The
     * loaded issue, auth cookie and ticket are all dereferenced without checks.
     */
    public void acceptTarotAppointment(Issue.ProposeDateOptions proposeDateOptions) {

        final Context context = getContext();
        final CoreApplication application = (CoreApplication) context.getApplicationContext();
        int clientUserId = (int) getPresenter().getIssue().getUserId().longValue();
        long timestamp = proposeDateOptions.acceptedDate.startTimestamp;
        String timeZone = TimeZone.getDefault().getID();

        //Comprar ticket
        Ticket tarotTicket = authCookie.user.ticket_in_review_tarot;
        int ticketId = tarotTicket.id_ticket;

        ResultTask<Void, Void, Result<Ticket>> resultTask = application.registerTarotAppointment(context, clientUserId, timeZone, tarotTicket.ticket_type, ticketId, timestamp);
        resultTask.setResultListener(new ResultListener<Result<Ticket>>() {
            @Override
            public void onStart() {
                // Any earlier spinner is dismissed before a new non-cancelable one is shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = ProgressDialog.show(context, null, getString(AppStrings.registering_appointment), true, false);
            }

            @Override
            public void onResult(Result<Ticket> ticketResult) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // On success an "appointment" message whose text is the start timestamp as a
                // decimal string (12345 becomes "12345") is sent into the issue, then user info is
                // refreshed; a refresh failure is only logged.
                if (ticketResult.isSuccess()) {
                    Log.d("MessageChatFragment", "CITA CONFIRMADA POR EL CLIENTE");
                    String dateInFuture = Long.toString(timestamp);

                    Message message = new Message(dateInFuture, "appointment", "auto", "auto", Boolean.FALSE, "admin");
                    MessageNetworking.getInstance().sendMessage(null, presenter.getIssueKey(), null, presenter.getDestinationUserId(), message);

                    try {
                        new UserInfoTask(application).execute();
                    } catch (Exception ex) {
                        LogUtils.logExceptionMessage("MessageChatFragment", ex);
                    }
                } else {
                    SubscriptionNavigator navigator = (SubscriptionNavigator) context.getApplicationContext();
                    String errorKey = ticketResult.key;

                    // "error_conexion" gets the connection dialog; any other error key is
                    // translated through the application before being shown.
                    if("error_conexion".equals(errorKey)) {
                        AndroidUtils.showConnectionDialog(context);
                    } else {
                        String msg = navigator.translateKey(errorKey);
                        AndroidUtils.showMessageDialog(context, msg);
                    }
                }
            }
        });
        resultTask.execute();
    }

    public void clearInput() {
        binding.messageInput.getText().clear();
    }

    /**
     * One 100 ms pulse; VibrationEffect exists only from API 26, so older devices use the duration
     * overload. Detached fragments or devices without a vibrator do nothing.
     */
    public void vibrate() {
        Context context = getContext();
        if(context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibrator == null) {
            return;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vibrator.vibrate(100);
        }
    }

    /**
     * When idle, asks the registry for the player of the presenter's audio path, attaches a
     * listener that keeps the icon and voicePlaying in step, and starts it; voicePlaying turns
     * true only when onStart arrives. When playing, the icon and flag reset at once and the player
     * is released.
     */
    public void toggleVoicePlayback() {
        if(!voicePlaying) {
            voicePlayer = PlayerRegistry.getInstance().getPlayer(presenter.getAudioPath());
            voicePlayer.addListener(new MediaPlayerUtil.PlayerListener() {
                @Override
                public void onStop(String text) {
                    voicePlayIcon.setImageResource(DrawableIds.ic_round_play_arrow_black);
                    voicePlaying = false;
                }

                @Override
                public void onRelease(String text) {
                    voicePlayIcon.setImageResource(DrawableIds.ic_round_play_arrow_black);
                    voicePlaying = false;
                }

                @Override
                public void onError(String text) {
                    voicePlayIcon.setImageResource(DrawableIds.ic_round_play_arrow_black);
                    voicePlaying = false;
                }

                @Override
                public void onStart(String text) {
                    voicePlayIcon.setImageResource(DrawableIds.ic_pause_black);
                    voicePlaying = true;
                }

                @Override
                public void onPosition(int currentPosition, int totalDuration) {
                    // Example: 30000 ms into a 120000 ms clip puts the bar at 25 and the label at
                    // "0:30".
                    int progressPercentage = (currentPosition * 100) / totalDuration;

                    voicePositionBar.setProgress(progressPercentage);
                    Date date = new Date();
                    date.setTime(currentPosition);
                    timeRecordingText.setText(timeFormat.format(date));
                }
            });
            voicePlayer.start();
        } else {
            voicePlayIcon.setImageResource(DrawableIds.ic_round_play_arrow_black);
            voicePlaying = false;
            voicePlayer.release();
        }
    }

    /**
     * Read from the arguments, so it is null for fragments built by newClientInstance even after a
     * room is found; the loaded id lives in currentIssueId and chatViewModel.
     */
    public String getIssueId() {
        return getArgumentString("key.id.issue");
    }

    public ChatPresenter2 getPresenter() {
        return presenter;
    }

    /**
     * Same flow as acceptTarotAppointment but with the natal-chart ticket under review, and it
     * also passes proposeDateOptions.ticketId next to that ticket's own id and type.
     */
    public void acceptNatalAppointment(Issue.ProposeDateOptions proposeDateOptions) {

        final Context context = getContext();
        final CoreApplication application = (CoreApplication) context.getApplicationContext();
        int clientUserId = (int) getPresenter().getIssue().getUserId().longValue();
        long timestamp = proposeDateOptions.acceptedDate.startTimestamp;
        String timeZone = TimeZone.getDefault().getID();

        //Comprar ticket
        Ticket rendaLiaTicket = authCookie.user.ticket_in_review_natal_chart;
        int ticketId = rendaLiaTicket.id_ticket;
        String ticketType = rendaLiaTicket.ticket_type;

        ResultTask<Void, Void, Result<Ticket>> resultTask = application.registerRendaLiaAppointment(context, clientUserId, proposeDateOptions.ticketId, timestamp, timeZone, ticketId, ticketType);
        resultTask.setResultListener(new ResultListener<Result<Ticket>>() {
            @Override
            public void onStart() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                progressDialog = ProgressDialog.show(context, null, getString(AppStrings.registering_appointment), true, false);
            }

            @Override
            public void onResult(Result<Ticket> ticketResult) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Outcome handling matches the tarot flow: a timestamp message and a user info
                // refresh on success, the connection dialog or a translated message on failure.
                if (ticketResult.isSuccess()) {
                    Log.d("MessageChatFragment", "CITA CONFIRMADA POR EL CLIENTE");
                    String dateInFuture = Long.toString(timestamp);
                    Message message = new Message(dateInFuture, "appointment", "auto", "auto", Boolean.FALSE, "admin");
                    MessageNetworking.getInstance().sendMessage(null, presenter.getIssueKey(), null, presenter.getDestinationUserId(), message);

                    try {
                        new UserInfoTask(application).execute();
                    } catch (Exception ex) {
                        LogUtils.logExceptionMessage("MessageChatFragment", ex);
                    }
                } else {
                    SubscriptionNavigator navigator = (SubscriptionNavigator) context.getApplicationContext();
                    String errorKey = ticketResult.key;

                    if("error_conexion".equals(errorKey)) {
                        AndroidUtils.showConnectionDialog(context);
                    } else {
                        String msg = navigator.translateKey(errorKey);
                        AndroidUtils.showMessageDialog(context, msg);
                    }
                }
            }
        });
        resultTask.execute();
    }

    public String getRoomTitle() {
        return getArgumentString("key.name.room.title");
    }

    /**
     * Valid only after the auth observer has stored a cookie; before that authCookie is null.
     */
    public User getAuthUser() {
        return authCookie.user;
    }

    public void openPreview(Bundle bundle) {
        // Flags the departure so onPause and onSaveInstanceState leave the audio alone while the
        // preview screen is open.
        leavingToPreview = true;
        Intent input = new Intent(getActivity(), PreviewChatActivity.class);
        input.putExtras(bundle);
        startActivity(input);
    }

    public void setRecordingOff(boolean focusInput) {
        setRecordingMode(false, focusInput);
    }

    @Override
    public void onDatesSelected(List<Long> proposedDateList) {
        Context context = getContext();
        Toast.makeText(context, "PROPUESTA ENVIADA...", Toast.LENGTH_SHORT).show();

        long[] selectedDates = new long[proposedDateList.size()];
        int i = 0;
        for(long date: proposedDateList) {
            selectedDates[i] = date;
            ++i;
        }

        presenter.proposeDates(selectedDates);
    }

    public void hideVoiceBottom() {
        // Hides the playback bar shown by setVoiceBottomVisible.
        voiceBottomLayout.setVisibility(View.GONE);
    }

    public boolean isQuestionChecked() {
        // The checkbox is shown only to admins while recording, but its checked state is read
        // whatever the role.
        return recordingQuestionCheck.isChecked();
    }

    /**
     * Locked: every input is hidden, the recording label is reused to show the locked text, send
     * stays visible but disabled, and the voice bar is hidden. Then the role picks the rating
     * view: non-admins get the editable form, an admin gets a read-only rating only when the issue
     * has both stars and a comment, and any other case falls through to hide it. Unlocked restores
     * the inputs and hides the rating.
     */
    public void setLockedRoomState(boolean isRateLocked) {

        if (isRateLocked) {
            binding.galleryButton.setVisibility(View.INVISIBLE);
            binding.cameraPhotoButton.setVisibility(View.INVISIBLE);
            binding.messageInput.setVisibility(View.INVISIBLE);
            binding.messageInput.setEnabled(false);

            recordingText.setVisibility(View.VISIBLE);
            recordingText.setText(AppStrings.locked_room);
            recordingIcon.setVisibility(View.GONE);
            recordingQuestionCheck.setVisibility(View.GONE);
            binding.sendButton.setVisibility(View.VISIBLE);
            binding.sendButton.setEnabled(false);

            voiceBottomLayout.setVisibility(View.GONE);

            // For the exact role "admin" this sets GONE, which stands unless the read-only branch
            // below shows it; other roles reach the next branch, which makes it visible anyway.
            rateLayout.setVisibility("client".equals(presenter.getRole()) ? View.VISIBLE : View.GONE);
            if (!"admin".equalsIgnoreCase(presenter.getRole())) {
                rateLayout.setVisibility(View.VISIBLE);
                return;
            } else if (presenter != null && presenter.getIssue() != null &&
                    presenter.getIssue().getRateComments() != null && presenter.getIssue().getRateStars() != null) {

                Issue issueX = presenter.getIssue();
                rateStarsBar.setRating(issueX.getRateStars());
                rateCommentEdit.setText(issueX.getRateComments());

                rateTitleText.setText("Valoración del usuario");
                rateStarsBar.setEnabled(false);
                rateCommentEdit.setEnabled(false);
                rateSendButton.setEnabled(false);
                rateSendButton.setVisibility(View.GONE);

                rateLayout.setVisibility(View.VISIBLE);

                return;
            }
        } else {
            binding.galleryButton.setVisibility(View.VISIBLE);
            binding.cameraPhotoButton.setVisibility(View.VISIBLE);
            binding.messageInput.setVisibility(View.VISIBLE);
            binding.messageInput.setEnabled(true);

            recordingText.setVisibility(View.GONE);
            // The label text is reset because the locked state overwrote it with the locked
            // message.
            recordingText.setText(AppStrings.recording);
            recordingIcon.setVisibility(View.GONE);
            recordingQuestionCheck.setVisibility(View.GONE);
            binding.sendButton.setVisibility(View.VISIBLE);
            binding.sendButton.setEnabled(true);
        }
        rateLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setTabletLayout(boolean isTablet) {
        getResources().getBoolean(MiscResourceIds.isTablet);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /*---------------------------------------------------------------------*/
    /*------------------------------Start ClickLister----------------------*/
    /*---------------------------------------------------------------------*/

    public boolean onBackPressedHandled() {
        // In full screen the first back press only leaves full screen and returns false; otherwise
        // it returns true.
        if(fullScreen) {
            toggleFullScreen();
            return false;
        }

        return true;
    }

    /**
     * Only starts when some app can handle the capture intent; otherwise nothing happens and no
     * result ever arrives.
     */
    public void openCamera(File file) {
        //get proper intent to open camera
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //make sure there is a camera app to receive our intent
        if(cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Lets the file:// Uri be handed to the camera app
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // The VM policy is process-wide, so the empty policy stays in effect after this call
            // for the rest of the process.
            StrictMode.setVmPolicy(builder.build());

            // Kept in the static field because the camera app writes to this Uri and returns no
            // data; request 202 reads it back.
            cameraImageUri = Uri.fromFile(file);

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(cameraIntent, 202);
        }
    }

    /**
     * ACTION_OPEN_DOCUMENT is used from KitKat on and ACTION_GET_CONTENT before it, for any MIME
     * type; request 204 hands the returned Uri to presenter.sendFile.
     */
    public void pickFile() {
        Intent intent;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        intent.setType("*/*");

        startActivityForResult(intent, 204);
    }

    public void setCameraVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the camera button gives up its space in the input row.
        binding.cameraPhotoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty adapter before submission marks the first load: the badge is reset and the list
     * jumps to the end with the scroll listener detached, so the jump triggers neither paging nor
     * read marks. Afterwards scrollToLastMessage runs, and updateVisibleMessages is posted so it
     * sees the new layout.
     */
    public void setMessages(List<ChatMessage> messages) {
        binding.setLoading(false);

        boolean isFirst = messagesAdapter.getMessages().isEmpty();

        messagesAdapter.submitMessages(messages);

        if(isFirst) {
            binding.scrollDownButton.setCount(0);

            messagesRecycler.removeOnScrollListener(scrollListener);
            messagesRecycler.scrollToPosition(messagesAdapter.getItemCount() - 1);
            messagesRecycler.addOnScrollListener(scrollListener);
        }

        scrollToLastMessage(isFirst);

        messagesRecycler.post(new Runnable() {
            @Override
            public void run() {
                updateVisibleMessages();
            }
        });
    }

    public void openAppointmentDialog() {
        String clientKey = TextHelper.trimOrEmpty(presenter.getDestinationUserId());
        // Starts fetching the client's time zone before the dialog opens; the chosen dates return
        // through onDatesSelected.
        IssueNetworking.fetchClientTimeZone(clientKey);

        FragmentManager manager = getChildFragmentManager();
        AppointmentDatesFragment dialog = AppointmentDatesFragment.newInstance();
        dialog.show(manager, "dialog_appointment");
    }

    /**
     * Observers are tied to the view lifecycle and LiveData delivers only once that lifecycle is
     * started, after this method returns, so chatViewModel below is assigned before the first
     * cookie can reach onIssueLoaded. Each later valid cookie reruns the whole sequence, including
     * loadIssue.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewModelProvider provider = ViewModelProviders.of(this);
        AuthCookieViewModel authCookieViewModel = provider.get(AuthCookieViewModel.class);
        authCookieViewModel.getAuthCookie().observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie newAuthCookie) {
                // Null or invalid cookies are ignored, so the inputs stay disabled.
                if(newAuthCookie != null && newAuthCookie.isValid()) {
                    authCookie = newAuthCookie;

                    //Sala de usuario id
                    userKey = TextHelper.dotToPercent(authCookie.user.email);

                    //Nombre del usuario
                    String userName = authCookie.user.getFullName();

                    // The presenter gets the user's key and name before loadIssue can load the
                    // room.
                    presenter.setUserId(userKey);
                    presenter.setUserName(userName);
                    messagesAdapter.setUserAvatar(authCookie.user.getAvatar());

                    // The presence connection state is forwarded to presenceTracker as it changes.
                    PresenceManager.getInstance().goOnline(userKey, new PresenceManager.ConnectionCallback() {
                        @Override
                        public void onChanged(boolean connected) {
                            presenceTracker.setActive(connected);
                        }
                    });

                    loadIssue();

                    Activity activity = getActivity();
                    if(activity != null) {
                        activity.invalidateOptionsMenu();
                    }
                }
            }
        });

        MainViewModel mainViewModel = provider.get(MainViewModel.class);
        mainViewModel.getAllLessons().observe(getViewLifecycleOwner(), new Observer<List<LessonEntity>>() {
            @Override
            public void onChanged(List<LessonEntity> lessons) {
                // Cleared and refilled in place so the adapter's shared reference sees the new
                // lessons, then a full refresh redraws the rows.
                messageRecords.clear();
                messageRecords.addAll(lessons);

                if(messagesAdapter != null) {
                    messagesAdapter.notifyDataSetChanged();
                }
            }
        });

        //Activar el viewmodel
        MessagesChatViewModel messagesChatViewModel = provider.get(MessagesChatViewModel.class);
        Log.d("MessageChatFragment", messagesChatViewModel.toString());
        // The binding's view model is set here, after onViewCreated; onTextChanged, onClick,
        // onLongClick, onTouch and handleMoreOptions all read it through binding.getViewModel().
        binding.setViewModel(messagesChatViewModel);

        // Scoped to the activity, so the current issue key is visible to other fragments of the
        // same activity.
        chatViewModel = ViewModelProviders.of(getActivity()).get(ChatViewModel.class);

        getActivity().getRequestedOrientation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; cancelled picks are ignored. Gallery (201) and camera (202)
        // results both go through the editor, whose own result (203) sends the image with its
        // caption, while picked files (204) are sent directly.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 201:
                    openImageEditor(data.getData());
                    break;
                case 202:
                    //From camera
                    openImageEditor(cameraImageUri);
                    break;
                case 203:
                    //Edited image
                    String imageFilePath = data.getStringExtra("returned_file_path");
                    String imageText = data.getStringExtra("returned_text_message");
                    presenter.sendImage(imageText, imageFilePath);
                    break;
                case 204:
                    Uri filePayloadUri = data.getData();
                    presenter.sendFile(filePayloadUri);
                    break;
                case 3: //Proposes appointment
                    if(!TextHelper.anyBlank(resultExtraKey)) {
                        long[] selectedDates = data.getLongArrayExtra(resultExtraKey);
                        presenter.proposeDates(selectedDates);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; unknown ids are only logged.
        int id = v.getId();

        if(id == binding.sendButton.getId()) {
            int stateSendMessage = binding.getViewModel().getStateSendMessage();

            // In state 200 a tap without RECORD_AUDIO permission is dropped silently, because
            // onTouch already asked for it on finger down; every other case passes the input text
            // and event kind 1 to the presenter.
            if(stateSendMessage == 200) {
                Activity activity = getActivity();

                if(activity == null || ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            presenter.onRecordingEvent(stateSendMessage, binding.messageInput.getText().toString(), 1);

        } else if(id == binding.galleryButton.getId()) {
            handleMoreOptions();

        } else if(id == binding.cameraPhotoButton.getId()) {
            // The photo is taken only if the camera permission is already granted.
            boolean hasCameraPermission = requestPermission(Manifest.permission.CAMERA);
            if(hasCameraPermission) {
                presenter.takePhoto();
            }

        } else if(id == binding.scrollDownButton.getId()) {
            int itemCount = messagesAdapter.getItemCount();
            // Guards an empty list, where itemCount - 1 would be -1.
            if(itemCount > 0) {
                messagesRecycler.smoothScrollToPosition(itemCount - 1);
            }

        } else if(id == ViewIds.rateSendBT) {
            int rateValue = (int) rateStarsBar.getRating();
            String comment = rateCommentEdit.getText().toString().trim();
            // The comment is trimmed before sending; afterwards the send button is replaced by the
            // confirmation text, so this view cannot send again.
            presenter.rateMessage(rateValue, comment);

            rateSendButton.setVisibility(View.GONE);
            rateSendText.setVisibility(View.VISIBLE);

        } else if(id == ViewIds.voicePlayIV) {
            toggleVoicePlayback();

        } else if(id == ViewIds.topPanelChooseDates) {
            showDatePicker();

        } else {
            LogUtils.logMessage("MessageChatFragment", "Unknown click id");
        }
    }

    /**
     * Missing arguments close the screen before a presenter exists. The options menu is allowed
     * unless "allow_options_menu" is false, and readArguments receives true only on a fresh start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.logInfo("MessageChatFragment", "onCreate");
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args == null) {
            closeWithMessage("Falta información del usuario");
            return;
        }

        if(args.getBoolean("allow_options_menu", true)) {
            setHasOptionsMenu(true);
        }

        hideKeyboardOnShare = args.getBoolean("hide_keyboard_on_share_menu", false);
        readArguments(savedInstanceState == null);

        actionHandler = new MessageChatOptions(this);

        Activity activity = getActivity();
        if(activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        LogUtils.logInfo("MessageChatFragment", "onCreateOptionsMenu");

        try {
            if(presenter != null) {
                if("admin".equals(presenter.getRole())) {
                    inflater.inflate(IdResources.room_admin, menu);

                    if(!((CoreApplication) getActivity().getApplication()).hasSessionStore()) {
                        menu.removeItem(ViewIds.action_proposeDate);
                    }
                } else {
                    inflater.inflate(IdResources.room_client, menu);
                }

                if(getArguments() != null && getArguments().getBoolean("show_go_to_lesson", true)) {
                    menu.removeItem(ViewIds.action_goToLesson);
                } else {
                    Integer lessonId = SosChat.getConfig().parseCount(presenter.getRoomId());
                    if(lessonId == null) {
                        menu.removeItem(ViewIds.action_goToLesson);
                    }
                }
            }
        } catch(Exception ex) {
            LogUtils.logExceptionMessage("MessageChatFragment", ex);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the binding field backs every view access
        // in this class.
        binding = DataBindingUtil.inflate(inflater, AppLayouts.content_messaging_chat, group, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        LogUtils.logInfo("MessageChatFragment", "onDestroy");

        if(textSoundPlayer != null) {
            textSoundPlayer.release();
        }

        if(multimediaSoundPlayer != null) {
            multimediaSoundPlayer.release();
        }


        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();

        if(id == binding.sendButton.getId()) {
            int stateSendMessage = binding.getViewModel().getStateSendMessage();

            if(ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                presenter.onRecordingEvent(stateSendMessage, binding.messageInput.getText().toString(), 2);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Context context = getContext();
        boolean isAdmin = "admin".equals(presenter.getRole());
        if(Logger.enabled || isAdmin) {
            int itemId = item.getItemId();
            if (itemId == ViewIds.action_proposeDate) {
                openAppointmentDialog();
            } else if(itemId == ViewIds.action_closeRoom) {
                actionHandler.showReopenOrCloseDialog();
                return true;
            } else if(itemId == ViewIds.action_recommendLesson) {
                final String clientUserId = TextHelper.trimOrEmpty(presenter.getDestinationUserId());
                // The profile's "language" value is cast to String and normalized for the
                // recommendation dialog.
                String countString = (String) presenter.getIssue().getProfileData().get("language");
                String language = TextHelper.normalizeLanguage(countString);

                FragmentManager fragmentManager = getChildFragmentManager();
                RecommendLessonDialog dialog = RecommendLessonDialog.newInstance(
                    authCookie, clientUserId, language);
                dialog.selectionListener = new SosChat.CountsCallback() {
                    @Override
                    public void onCounts(Integer[] lessonIds) {
                        // Each selected lesson id is sent as its own message, as a decimal string.
                        for(int id: lessonIds) {
                            presenter.sendLesson(Integer.toString(id));
                        }
                    }
                };

                dialog.show(fragmentManager, "dialog");
            } else if(itemId == ViewIds.action_recommendApp) {
                actionHandler.showRecommendDialog();
            } else if(itemId == ViewIds.action_pagoVerificado) {
                actionHandler.confirmTransferPayment();
            } else if(itemId == ViewIds.action_traceClient) {
                actionHandler.traceClient();
            } else if(itemId == ViewIds.action_historial) {
                showHistory();
            }
        }

        if(item.getItemId() == ViewIds.action_goToLesson) {
            Integer lessonId = SosChat.getConfig().parseCount(presenter.getRoomId());

            if(lessonId != null) {
                for (LessonEntity lesson : messageRecords) {
                    if (lesson.id == lessonId) {
                        SosChat.getConfig().saveRoom(context, lesson);
                        break;
                    }
                }
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        LogUtils.logInfo("MessageChatFragment", "onPause");
        super.onPause();

        // Cleared on every pause; only onIssueLoaded sets it again.
        currentIssueId = null;

        // Presenter audio is saved on pause unless the pause comes from opening the preview.
        if(presenter != null && !leavingToPreview) {
            presenter.saveAudio();
        }

        presenceTracker.setActive(false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            if (presenter != null) {
                boolean isAdmin = "admin".equals(presenter.getRole());
                if(Logger.enabled || isAdmin) {
                    MenuItem closeRoomItem = menu.findItem(ViewIds.action_closeRoom);
                    if (closeRoomItem != null) {
                        //Si la sala esta lockeada o no
                        if (presenter.isIssueClosed()) {
                            closeRoomItem.setTitle(AppStrings.open_room);

                            CoreApplication application2 = (CoreApplication) getActivity().getApplication();

                            MenuItem proposeDateItem = menu.findItem(ViewIds.action_proposeDate);
                            if (proposeDateItem != null) {
                                proposeDateItem.setEnabled(application2.hasSessionStore());
                            }

                            MenuItem recommendLessonItem = menu.findItem(ViewIds.action_recommendLesson);
                            if (recommendLessonItem != null) {
                                recommendLessonItem.setEnabled(false);
                            }

                        } else {
                            closeRoomItem.setTitle(AppStrings.close_room);
                        }
                    }
                }
            }
        } catch(Exception ex) {
            LogUtils.logExceptionMessage("MessageChatFragment", ex);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(voicePlayer != null && fromUser) {
            voicePlayer.seekTo(progress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if((requestCode == 5) && (grantResults.length > 0)) {
            int grantResult = grantResults[0];
            String permission = permissions[0];

            if (grantResult == PackageManager.PERMISSION_DENIED) {
                boolean shoudlAskForPermission = shouldShowRequestPermissionRationale(permission);
                if (shoudlAskForPermission) {
                    showPermissionRationale(permission, true);
                } else {
                    showPermissionDeniedDialog(permission);
                }
            }
        }
    }

    /**
     * Pending restored scroll state and shared text are applied here. Shared text is cleared
     * afterwards, so it fills the input only once. The notification sound players are created once,
     * 10 ms after the first resume, and stay null until then.
     */
    @Override
    public void onResume() {
        LogUtils.logInfo("MessageChatFragment", "onResume");
        super.onResume();

        // The presenter restores its audio and controls before the saved scroll position and
        // shared text are applied.
        presenter.decryptAudio();
        presenter.refreshControls();

        if(layoutManagerState != null) {
            // The field is not cleared after use, so each later resume reapplies the last saved
            // position.
            messagesLayoutManager.onRestoreInstanceState(layoutManagerState);
        }

        leavingToPreview = false;

        // showSendMessageTapTarget itself limits the hint to once per preference key, so checking
        // on every resume is harmless.
        if(showSendTapTarget) {
            showSendMessageTapTarget();
        }

        if(!CoreUtils.isBlank(sharedText)) {
            binding.messageInput.setText(sharedText);
            sharedText = null;
        }

        ForegroundTracker.notifyForeground();

        // Creation is deferred 10 ms after resume; a failure is only logged, the players stay
        // null, and message sounds are skipped.
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int resId = StringIds.message_text;
                    if (textSoundPlayer == null) {
                        textSoundPlayer = MediaPlayer.create(getContext(), resId);
                    }

                    resId = StringIds.message_multimedia;
                    if (multimediaSoundPlayer == null) {
                        multimediaSoundPlayer = MediaPlayer.create(getContext(), resId);
                    }
                } catch (Exception ex) {
                    LogUtils.logExceptionMessage("MessageChatFragment", ex);
                }
            }
        }, 10);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtils.logInfo("MessageChatFragment", "onSaveInstanceState: " + outState);

        outState.putString("KEY_TEXT", binding.messageInput.getText().toString());

        if(!leavingToPreview)
        {
            String audioFilePath = presenter.stopRecordingAndGetPath(true);
            if(!TextHelper.anyBlank(audioFilePath))
            {
                outState.putString("audio_file_name", audioFilePath);
            }
        }

        outState.putInt("visible_rate", rateLayout.getVisibility());
        outState.putInt("visible_audio", voiceBottomLayout.getVisibility());

        // Also kept in the field, so an onResume of this same instance restores it without going
        // through onViewStateRestored.
        layoutManagerState = messagesLayoutManager.onSaveInstanceState();
        outState.putParcelable("layout_manager", layoutManagerState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        LogUtils.logInfo("MessageChatFragment", "onStart");
        super.onStart();

        presenter.subscribe();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStop() {
        LogUtils.logInfo("MessageChatFragment", "onStop");

        Activity activity = getActivity();
        boolean isFinishing = activity == null || activity.isFinishing();
        if(presenter != null) {
            presenter.unsubscribe(isFinishing);
        }

        PlayerRegistry.getInstance().releaseAll();
        super.onStop();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        MessagesChatViewModel model = binding.getViewModel();

        model.setMessageText(s.toString());
        setSendMessageState(model.getStateSendMessage(), true);
        setCameraVisible(model.getCameraVisible());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();

        if(id == binding.sendButton.getId()) {
            int stateSendMessage = binding.getViewModel().getStateSendMessage();

            if(stateSendMessage == 200) {
                // Permission is only checked when the finger goes down
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean hasPermission = requestPermission(Manifest.permission.RECORD_AUDIO);
                    if (hasPermission) {
                        presenter.onRecordingEvent(stateSendMessage, binding.messageInput.getText().toString(), 3);
                    }
                }
            } else if(stateSendMessage == 201) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    presenter.onRecordingEvent(stateSendMessage, binding.messageInput.getText().toString(), 4);
                }
            } else {
                return false;
            }
        } else if(id == ViewIds.creatingRoomCL) {
            //Do not allow users to change text
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Cargar datos del chat
        setupViews(view);
        updateInputState();

        binding.setTitle(null);
        binding.setLoading(true);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        LogUtils.logInfo("MessageChatFragment", "onViewStateRestored: " + savedInstanceState);
        if(savedInstanceState != null) {
            String messageInputText = savedInstanceState.getString("KEY_TEXT");
            if(messageInputText != null && !messageInputText.isEmpty()) {
                binding.messageInput.setText(messageInputText);
            }

            String audioFilePath = savedInstanceState.getString("audio_file_name");
            if(!TextHelper.anyBlank(audioFilePath))
            {
                presenter.setAudioPath(audioFilePath);
            }

            int visibleRate = savedInstanceState.getInt("visible_rate", -1);
            if(visibleRate >= 0) {
                rateLayout.setVisibility(visibleRate);
            }

            int visibleAudio = savedInstanceState.getInt("visible_audio", -1);
            if(visibleAudio >= 0) {
                voiceBottomLayout.setVisibility(visibleAudio);
            }

            layoutManagerState = savedInstanceState.getParcelable("layout_manager");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /*---------------------------------------------------------------------*/
    /*------------------------------End ClickLister----------------------*/
    /*---------------------------------------------------------------------*/

    /* --------------------------------*/
    /* - Start Alert Dialog Image Option Menu -*/
    /* --------------------------------*/
    public void showAttachmentMenu() {
        // Optionally hides the keyboard first, then shows a three-column grid of attachment
        // options. The dialog is dismissed before acting: id 0 picks a gallery image (201), 1
        // opens the blank editor (203), 2 picks a file (204) and 3 starts a video call.
        FragmentActivity activity = getActivity();

        if(hideKeyboardOnShare) {
            //Close input so use can see options...
            TextHelper.hideKeyboard(getActivity());
        }

        boolean isAdmin = presenter.getRole().equalsIgnoreCase("admin");

        AttachmentMenuAdapter menuAdapter = new AttachmentMenuAdapter(activity, isAdmin);
        com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(activity);
        builder.setAdapter(menuAdapter);
        builder.setContentHolder(new com.orhanobut.dialogplus.GridHolder(3));
        builder.setOnItemClickListener(new com.orhanobut.dialogplus.OnItemClickListener() {
            @Override
            public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View content, int position) {
                dialog.dismiss();
                AttachmentMenuAdapter.MenuItem2 menuItem = (AttachmentMenuAdapter.MenuItem2) item;
                switch(menuItem.id) {
                    case 0:
                        pickImage();
                        break;
                    case 1:
                        openImageEditorEmpty();
                        break;
                    case 2:
                        pickFile();
                        break;
                    case 3:
                        videoCallFragment.startVideoCall();
                        break;
                    default:
                        break;
                }
            }
        });

        com.orhanobut.dialogplus.DialogPlus dialogPlus = builder.create();

        dialogPlus.show();
    }
    /* --------------------------------*/
    /* - End Alert Dialog Image Option Menu   -*/
    /* --------------------------------*/

    public void showSendMessageTapTarget() {
        // The application's navigator supplies the wizard step for this screen; its preference key
        // is marked before display, so the hint appears at most once per key, and tapTargetView
        // prevents a second overlay within this instance.
        Activity activity = getActivity();
        if(activity == null) {
            return;
        }

        NavigationEntry wizardStep = ((Navigator) activity.getApplication())
                .navigate(NavigationEvent.ON_SHOW_ISSUE, "send_message_button");
        if(wizardStep != null) {
            Preferences preferences = new Preferences(getContext());
            // Show the hint only once
            if(!preferences.getBoolean(wizardStep.getKey(), false)) {
                preferences.putBoolean(wizardStep.getKey(), true);
                if(tapTargetView == null) {
                    FragmentActivity fragmentActivity = getActivity();
                    com.getkeepsafe.taptargetview.TapTarget tapTarget = com.getkeepsafe.taptargetview.TapTarget.forView(binding.sendButton, wizardStep.title, wizardStep.description);
                    tapTarget.targetCircleColor(wizardStep.color);
                    tapTarget.transparentTarget(true);
                    tapTarget.outerCircleColor(AppColors.wizard_circle);
                    tapTarget.drawShadow(true);
                    tapTarget.dimColor(AppColors.black);
                    // Target radius of 100 around the send button; the highlight stays transparent
                    // so the button shows through.
                    tapTarget.targetRadius(100);
                    tapTargetView = com.getkeepsafe.taptargetview.TapTargetView.showFor(fragmentActivity, tapTarget, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                            super.onTargetClick(view);
                        }
                    });
                }
            }
        }
    }

    public void setRecordingOn() {
        // Recording mode never moves focus to the input.
        setRecordingMode(true, false);
    }

    /**
     * The timer is reused and any queued tick removed, so only one loop runs; the first tick comes
     * 500 ms later, and the activity's focused view loses focus.
     */
    public void startRecordingTimer() {
        if(recordingTimer == null) {
            recordingTimer = new RecordingTimer();
        } else {
            recordingText.removeCallbacks(recordingTimer);
        }

        recordingTimer.stopped = false;
        recordingText.postDelayed(recordingTimer, 500);

        Activity activity = getActivity();
        View maybeView = activity != null ? activity.getCurrentFocus() : null;
        if(maybeView != null) {
            maybeView.clearFocus();
        }
    }

    /**
     * Replaces the text input with the playback bar: the input becomes INVISIBLE, the camera GONE,
     * the recording label, icon and checkbox are hidden, and gallery and send stay visible.
     */
    public void setVoiceBottomVisible() {
        binding.galleryButton.setVisibility(View.VISIBLE);
        binding.cameraPhotoButton.setVisibility(View.GONE);
        binding.messageInput.setVisibility(View.INVISIBLE);
        recordingText.setVisibility(View.GONE);
        recordingIcon.setVisibility(View.GONE);
        recordingQuestionCheck.setVisibility(View.GONE);
        binding.sendButton.setVisibility(View.VISIBLE);

        voiceBottomLayout.setVisibility(View.VISIBLE);
    }

    //Poner en pantalla o quitarla
    public boolean applyFullScreen(boolean fullScreen) {
        // The host must be a BaseSosActivity; entering full screen sets FLAG_FULLSCREEN and hides
        // the action bar. Leaving passes FLAG_FULLSCREEN as the mask, so only that bit changes and
        // it is cleared, then the action bar and top bar come back.
        BaseSosActivity activity = (BaseSosActivity) getActivity();

        if (activity == null) {
            return false;
        }

        Window window = activity.getWindow();
        if (fullScreen) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getSupportActionBar().hide();
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getSupportActionBar().show();
        }

        binding.topBar.setVisibility(fullScreen ? View.GONE : View.VISIBLE);

        this.fullScreen = fullScreen;
        return fullScreen;
    }

    /**
     * Lists the presenter's proposed dates as single-choice rows. One listener serves the rows and
     * both buttons: row taps give an index of 0 or more that is remembered, the cancel button's
     * negative code is ignored, and OK acts only once a row was chosen; e.g. tapping the second
     * row stores 1 and OK then uses dates.get(1).
     */
    public Dialog showDatePicker() {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(AppStrings.choose_a_date_for_appointment);

        final List<Issue.ProposeDate> dates = this.presenter.getProposeDateOptions().proposeDateList;

        ArrayAdapter<Issue.ProposeDate> arrayAdapter = new ArrayAdapter<Issue.ProposeDate>(getContext(), android.R.layout.simple_list_item_single_choice);
        arrayAdapter.addAll(dates);

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            int selectedIndex = -1;

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    if (selectedIndex >= 0) {
                        Issue.ProposeDate item = dates.get(selectedIndex);
                        presenter.setAcceptedDate(item);
                        // The "natal_chart" channel needs a ticket first, so it goes through
                        // showTicketList and onTicketSelected to acceptNatalAppointment; any other
                        // channel accepts at once and registers a tarot appointment.
                        if (presenter.getChannel().equals("natal_chart")) {
                            showTicketList();
                        } else {

                            presenter.acceptProposedDate();
                            acceptTarotAppointment(presenter.getProposeDateOptions());
                        }

                    }
                } else if(i >= 0) {
                    selectedIndex = i;
                }
            }
        };

        builder.setSingleChoiceItems(arrayAdapter, -1, listener);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);

        return builder.show();
    }
}
