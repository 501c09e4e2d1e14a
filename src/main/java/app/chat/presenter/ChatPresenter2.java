/*
 * Runs a chat room screen: it sends text, lesson, image, file and audio messages into a room,
 * first creating the room through an async sign-in task when no room key is set yet, and keeps the
 * fragment's input buttons in step with recording state and whether the room is locked. Messages
 * come from a LiveData query whose size grows by PAGE_SIZE as more are requested, and each change
 * of that list also sends any queued welcome, closing and pending messages. Room state comes from
 * a second LiveData observer that stores the Issue and calls refreshControls. subscribe must be
 * paired with unsubscribe, because it registers this object on the event bus (presence, upload
 * progress and image preview events) and registers a broadcast receiver that downloads voice
 * notes. observeIssue and loadFirstPage read issueKey, role and userId, so the setters for those
 * must run first.
 */
package app.chat.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norreto.sos.core.model.Answer;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.ServerValue;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.Issue.ProposeDate;
import com.braranex.www.chat.model.Issue.ProposeDateOptions;
import com.braranex.www.chat.model.Message;
import com.braranex.www.chat.model.MessageExampleList;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.braranex.www.chat.mvp.view.message.MessageChatViewHolder;
import com.braranex.www.chat.mvp.view.fragment.MessageChatFragment;
import com.braranex.www.chat.service.UploadProgress;

import app.audio.bus.BusProvider;
import app.audio.player.PlayerRegistry;
import app.audio.player.TextHelper;
import app.audio.prefs.AudioPrefs;
import app.audio.prefs.ChannelId;
import app.audio.prefs.FileUtil;
import app.audio.recorder.AacRecorder;
import app.audio.recorder.AudioRecorder;
import app.audio.recorder.RecorderException;
import app.common.util.AndroidUtils;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.SubscriptionNavigator;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.UserInfoTask;
import app.chat.data.IssueNetworking;
import app.chat.data.IssueNetworking2;
import app.chat.data.IssueRepository;
import app.chat.data.MessageNetworking;
import app.chat.data.PresenceManager;
import app.ids.AppStrings;
import app.ids.DrawableIds;
import app.ids.SosChat;
import app.model.chat.ChatMessage;
import app.network.Result;
import app.presence.storage.DownloadListener;
import app.presence.storage.FileStorage;
import app.util.CoreUtils;
import app.util.NullChecker;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatPresenter2 implements BusProvider {

    /**
     * Maps the attach button modes (FAB_TYPE_CAMERA, FAB_TYPE_DEL_AUDIO) to the drawable the
     * button shows; filled once in the static block and read by the view.
     */
    public static final SparseIntArray ATTACH_ICONS = new SparseIntArray(2);
    /**
     * Maps each send button mode to its drawable; FAB_TYPE_SEND_TEXT shows the microphone icon,
     * while recording, typed text and saved audio modes show the send icon, and FAB_TYPE_LOCK
     * shows a lock.
     */
    public static final SparseIntArray SEND_ICONS = new SparseIntArray(4);
    /**
     * Button modes in the 100 range belong to the attach button and those in the 200 range to the
     * send button; onRecordingEvent switches on the send modes.
     */
    public static final int FAB_TYPE_CAMERA = 100;
    public static final int FAB_TYPE_DEL_AUDIO = 101;
    public static final int FAB_TYPE_SEND_TEXT = 200;
    public static final int FAB_TYPE_RECORD = 201;
    public static final int FAB_TYPE_TEXT = 202;
    public static final int FAB_TYPE_SEND_AUDIO = 203;
    public static final int FAB_TYPE_LOCK = 204;
    /**
     * Step size for the message query: the first page asks for 30 messages and each load-more
     * request asks for 30 more than are currently loaded.
     */
    public static final int PAGE_SIZE = 30;
    private static final String TAG = ChatPresenter2.class.getName();
    /**
     * Public so that callers can read it; every UI update in this presenter goes through this
     * fragment, which also serves as the LifecycleOwner for both LiveData observers.
     */
    public MessageChatFragment view;
    /**
     * Called by IssueObserver after each issue update, once refreshControls has run; may be left
     * null.
     */
    public IssueListener issueListener;

    static {
        ATTACH_ICONS.put(FAB_TYPE_CAMERA, DrawableIds.ic_clip);
        ATTACH_ICONS.put(FAB_TYPE_DEL_AUDIO, DrawableIds.ic_round_delete);

        SEND_ICONS.put(FAB_TYPE_SEND_TEXT, DrawableIds.ic_microfono);
        SEND_ICONS.put(FAB_TYPE_RECORD, DrawableIds.ic_enviar);
        SEND_ICONS.put(FAB_TYPE_TEXT, DrawableIds.ic_enviar);
        SEND_ICONS.put(FAB_TYPE_SEND_AUDIO, DrawableIds.ic_enviar);
        SEND_ICONS.put(FAB_TYPE_LOCK, DrawableIds.ic_round_lock);
    }

    private Context context;
    private Issue.ProposeDateOptions proposeDateOptions;
    private String issueKey;
    private String issueName;
    private Issue issue;
    /**
     * Starts empty rather than null, so the NullChecker in rateMessage rejects it until setUserId
     * is called.
     */
    private String userId = "";
    private String destinationUserId;
    private String supportChannel = "";
    private String channel = "";
    /**
     * Defaults to client; the value admin changes which issue LiveData is observed, hides message
     * suggestions and allows question-marked audio.
     */
    private String role = "client";
    private String roomId;
    private String welcomeMessage;
    private String closingMessage;
    /**
     * Queued content that onMessagesChanged sends on the next list update and then clears to null,
     * so each item is sent only once.
     */
    private String pendingText;
    private List<Uri> pendingFiles;
    private List<Uri> pendingImages;
    /**
     * Set from outside; any queued message that gets sent clears it, and while it stays true an
     * open room with no messages shows the send tap target.
     */
    private boolean needsRefresh = false;
    /**
     * Path of a finished recording that waits for the user to send or delete it; blank means no
     * saved audio, which refreshControls uses to choose the button state.
     */
    private String audioPath;
    /**
     * Shared singleton that runs the paged message query and the actual message sends.
     */
    private MessageNetworking issueRepository = MessageNetworking.getInstance();
    /**
     * Kept so unsubscribe can detach its result listener, so a room creation that finishes after
     * the screen is gone does not touch the view.
     */
    private ResultTask<String, Void, Result<KeyedValue<Issue>>> roomTask;
    private String userName;
    private int ticketId;
    /**
     * Chosen date held until acceptProposedDate copies it into proposeDateOptions.
     */
    private ProposeDate acceptedDate;
    /**
     * Stops loadMoreIfNeeded from starting a second larger query before the current one delivers;
     * onMessagesChanged resets it.
     */
    private boolean loadingMore = false;

    /**
     * Handles the DOWNLOAD_RECEIVER broadcast registered in subscribe: it reads the voice request
     * from the intent, downloads the audio into a new timestamped file and records the local path
     * in the message DAO.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The intent must carry a bundle under key.download holding a VoiceDownloadRequest
            // under key.download.voice.
            Bundle bundleDownload = intent.getBundleExtra("key.download");
            MessageChatViewHolder.VoiceDownloadRequest voiceDownload = bundleDownload.getParcelable("key.download.voice");

            File tmp = FileUtil.createTimestampedFile("download");
            DownloadListener downloadListener =
                    new DownloadListener(tmp, voiceDownload.getVoice(), voiceDownload.getMessage()) {
                        @Override
                        public void onDownloaded(File file, ChatMessage chatMessage, MessageDTO message) {
                            try {
                                // A message not yet flagged as downloaded gets a new DAO row
                                // through save; one already flagged is updated through update.
                                // Both paths store the absolute file path and set the flag.
                                MessageDao messageDao = new MessageDao(context);
                                message.setNameFile(file.getAbsolutePath());
                                if (!message.isDownload()) {
                                    message.setDownload(true);
                                    messageDao.save(message);
                                }else {
                                    message.setDownload(true);
                                    messageDao.update(message);
                                }
                                Log.d(TAG, "onSuccess" + ChatPresenter2.this.toString());
                            } catch (SQLiteConstraintException e) {
                                Log.d(TAG, e.getMessage());
                            } finally {
                                // Runs on success or on a constraint failure, so the message row
                                // in the list always refreshes with its new state.
                                view.updateMessageSilently(chatMessage);
                            }
                        }

                        @Override
                        public void onProgress(int percent) {
                            ChatMessage message = voiceDownload.getVoice();
                            message.setProgress(percent);
                            view.updateMessageSilently(message);
                        }
                    };

            FileStorage fileStorage = new FileStorage();
            // The file is fetched from the voice message's URL; the listener above receives
            // progress and completion.
            fileStorage.downloadFile(voiceDownload.getVoice().getUrl(), downloadListener);
        }
    };

    /**
     * Set by subscribe and only logged by unsubscribe.
     */
    private boolean subscribed = false;
    /**
     * Makes checkPremiumSchedule show its dialog at most once for the life of this presenter.
     */
    private boolean scheduleShown = false;
    /**
     * Set when the finger moves during recording; the next release in FAB_TYPE_RECORD then only
     * clears it and does not stop or send the recording.
     */
    boolean paused = false;
    /**
     * Guards createRoomThenSend so a second send while the room is being created returns at once
     * instead of starting another sign-in task.
     */
    private boolean creatingRoom = false;
    /**
     * Current message query; kept so observeMessages can remove its observers before replacing it
     * with a larger query.
     */
    LiveData<List<ChatMessage>> messagesLiveData = null;
    /**
     * Cuando hay más páginas,
     * esto es el tamaño de la página actual
     */
    private int pageSize = PAGE_SIZE;

    /**
     * Número de mensajes cargados en la página actual.
     * Se usa para evaluar si hay más bloques de mensajes
     */
    private int loadedMessageCount = 0;

    /**
     * Holds the context used for broadcasts, package checks and repository calls, and the fragment
     * that receives all UI updates.
     */
    public ChatPresenter2(Context context, MessageChatFragment view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Replaces the message query with one limited to pageSize messages, so loading more means
     * re-querying with a larger limit rather than appending a page.
     */
    private void observeMessages(int pageSize) {
        // Without this removal the old, smaller query would keep firing onMessagesChanged next to
        // the new one.
        if (null != messagesLiveData) {
            messagesLiveData.removeObservers(view);
        }
        // Stored so loadMoreIfNeeded can tell whether the last result filled the requested size.
        this.pageSize = pageSize;
        messagesLiveData = issueRepository.queryMessages(context, issueKey, pageSize, role, destinationUserId);
        messagesLiveData.observe(view, new Observer<List<ChatMessage>>() {
            @Override
            public void onChanged(List<ChatMessage> messages) {
                // The size of the delivered list is compared with pageSize to decide whether more
                // messages may exist.
                loadedMessageCount = messages.size();
                onMessagesChanged(messages);
            }
        });
    }

    /**
     * Builds an image message from a content URI and sends it with the URI string as its local
     * path, then resets the input area to the idle text and camera state.
     */
    private void sendImageMessage(String caption, Uri imageUri) {
        String imageUriAsString = imageUri.toString();
        String mimeType = FileUtil.getMimeType(view.getContext(), imageUri);
        Message message = new Message(caption, "", mimeType, "image", ServerValue.TIMESTAMP, userId, userName, false, role);
        sendMessage(message, imageUriAsString);

        // The same reset used after sending a file or a camera image: cleared input, microphone
        // send button, camera attach button visible, phone layout.
        view.clearInput();
        view.setSendMessageState(FAB_TYPE_SEND_TEXT, false);
        view.setMoreOptionsState(FAB_TYPE_CAMERA, false);
        view.setCameraVisible(true);
        view.setTabletLayout(false);
    }

    /**
     * Only acts when there is no room key yet: after an authorization check it refreshes the
     * Firebase ID token and runs the sign-in task, which returns the new room; on success it
     * starts both observers and then sends the message that started this.
     */
    private void createRoomThenSend(final Message message, final String audioPath) {

        if (TextHelper.anyBlank(issueKey)) {
            // While a room is being created, a new call returns without queuing its message, so
            // only the first message reaches the room.
            if (creatingRoom) {
                return;
            } else {
                creatingRoom = true;

            }
            Context context = view.getContext();
            if (null != context) {
                context.getApplicationContext();
            }
            // If the configured check rejects the user, the flag is reset and nothing is shown or
            // sent.
            boolean authorized = SosChat.getConfig().isUserAllowed(view.getActivity(), view.getAuthUser());
            if (!authorized) {
                creatingRoom = false;
                return;
            }
            view.binding.setTitle("Creando sala...");

            view.binding.setLoading(true);

            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser currentUser = auth.getCurrentUser();
            boolean hasUser = null != currentUser;

            // With no signed-in Firebase user there is no token to send, so the error goes to
            // Crashlytics, a toast is shown and the loading state is undone.
            if (!hasUser) {

                FirebaseCrashlytics.getInstance().recordException(new
                        RuntimeException("Sin información del usuario Firebase"));
                view.showToast(AppStrings.an_error_occurred, Toast.LENGTH_SHORT);
                view.binding.setLoading(false);
                creatingRoom = false;
                return;
            }
            final Context appContext = view.getContext();
            // ID token de Firebase para verificar al usuario
            Task<GetTokenResult> tokenTask = currentUser.getIdToken(true);

            // getIdToken(true) forces a fresh token; the task receives it together with the
            // support channel and room id, and is started below with issueName.
            roomTask = SosChat.getConfig().signInAsync(appContext, supportChannel, roomId, tokenTask);
            roomTask.setResultListener(new ResultListener<Result<KeyedValue<Issue>>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Result<KeyedValue<Issue>> result) {
                    // issueKey is set before loadFirstPage, observeIssue and sendMessage because
                    // all three read it; with the key set, sendMessage takes the direct path
                    // instead of coming back here.
                    if (result.isSuccess()) {
                        view.binding.setLoading(true);
                        String newRoomKey = result.data.key;
                        issueKey = newRoomKey;

                        loadFirstPage();
                        observeIssue();

                        sendMessage(message, audioPath);
                    } else {
                        view.binding.setLoading(false);
                        // The error key error_conexion opens the connection dialog; any other key
                        // is translated by the application and shown in a dialog titled with
                        // result.key.
                        if (result.error.equals("error_conexion")) {
                            AndroidUtils.showConnectionDialog(appContext);
                        } else {
                            String message = (((CoreApplication) view.getActivity().getApplication()))
                                    .translateKey(result.error);
                            AndroidUtils.showTitledDialog(appContext, result.key, message);
                        }
                    }
                    // Reset in both branches so a later send can retry room creation after a
                    // failure.
                    creatingRoom = false;
                }
            });
            roomTask.execute(issueName);
        }
    }

    /**
     * Looks up the premium_schedule answer in the user's answers, parses its from and to times as
     * HH:mm, compares them with the current time of day and may show its message in a dialog once.
     */
    private void checkPremiumSchedule(User user) {
        if (scheduleShown) {
            return;
        }
        boolean hasRestriction = false;
        Answer premiumSchedule;
        List<Answer> answerRepository = user.answerRepository;
        if (null != answerRepository) {
            premiumSchedule = null;
            // The loop does not stop at the first match, so the last answer with id
            // premium_schedule is the one used.
            for (Answer answer : answerRepository) {
                if (answer.id.equals("premium_schedule")) {
                    premiumSchedule = answer;
                }
            }
        } else {
            // A missing answer list is logged as an exception and the check ends without showing
            // anything.
            LogUtils.logExceptionMessage(TAG, new NullPointerException("answerRepository is null"));
            return;
        }

        if (null != premiumSchedule) {
            // Parsing HH:mm gives a Date on 1 January 1970 in the default time zone, for example
            // 09:30 gives 1970-01-01 09:30.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            Date from = null;
            Date to = null;
            try {
                from = timeFormat.parse(premiumSchedule.from);
                to = timeFormat.parse(premiumSchedule.to);
            } catch (ParseException e) {
                // If either time fails to parse, the error is reported and no dialog is shown.
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e(TAG, e.getMessage(), e);
                return;
            }

            Calendar now = Calendar.getInstance();
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int nowMinute = now.get(Calendar.MINUTE);

            // clear() moves the calendar to the same 1 January 1970 base date before hour and
            // minute are set, so comparing it with the parsed times compares only time of day; for
            // example 14:05 now becomes 1970-01-01 14:05.
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.clear();
            nowCalendar.set(Calendar.HOUR_OF_DAY, nowHour);
            nowCalendar.set(Calendar.MINUTE, nowMinute);

            Calendar fromCal = Calendar.getInstance();
            fromCal.setTime(from);

            Calendar toCal = Calendar.getInstance();
            toCal.setTime(to);

            if (nowCalendar.after(fromCal) || nowCalendar.before(toCal)) {
                hasRestriction = true;
            }

            // Setting scheduleShown means later calls return at the top, so the dialog appears
            // once per presenter.
            if (hasRestriction) {
                AndroidUtils.showMessageDialog(view.getContext(),
                        premiumSchedule.message_content);
                scheduleShown = true;
            }

        } else {
            LogUtils.logExceptionMessage(TAG, new NullPointerException("premiumSchedule not found"));
        }
    }

    /**
     * Vibrates, stops the shared recorder and stops the view's timer; a RecorderException from
     * stop skips the timer stop and goes to the caller.
     */
    private void stopRecording() throws RecorderException {
        view.vibrate();
        getRecorder().stop();
        view.stopRecordingTimer();
    }

    /**
     * Every recording call goes through the one AacRecorder instance, so recording state is shared
     * with code that calls AacRecorder.getInstance() directly.
     */
    private AudioRecorder getRecorder() {
        return AacRecorder.getInstance();
    }

    /**
     * Re-queries with 30 more messages than are loaded, but only when the last result filled the
     * requested size. Example: pageSize 30 and 30 loaded gives a query for 60; if only 25 were
     * loaded the room has no more and nothing happens.
     */
    public void loadMoreIfNeeded() {
        if (CoreUtils.hasEmptyValue(issueKey)) {
            loadingMore = false;
            return;
        }
        // loadingMore is set after the new query starts and is cleared when onMessagesChanged
        // runs.
        if (!loadingMore && loadedMessageCount >= pageSize) {
            observeMessages(loadedMessageCount + PAGE_SIZE);
            loadingMore = true;
        }
    }

    /**
     * Restores a saved recording path for this room from AudioPrefs, but only when no path is held
     * yet and a room key exists; a prefs failure is only logged.
     */
    public void decryptAudio() {
        if (TextHelper.anyBlank(audioPath) && !TextHelper.anyBlank(issueKey)) {
            try {
                AudioPrefs audioPrefs = AudioPrefs.getInstance();
                audioPath = audioPrefs.getAudioIssue(issueKey);
            } catch (AudioPrefs.PrefsException ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Called for every update of the message query: it shows the list, then sends each queued
     * welcome, closing, pending text, image and file item once and clears it, then may show the
     * send tip.
     */
    public void onMessagesChanged(List<ChatMessage> messages) {

        view.setMessages(messages);

        // Any delivered result ends a load-more request, which lets loadMoreIfNeeded ask again.
        loadingMore = false;

        boolean hasWelcomeMessage = !CoreUtils.hasEmptyValue(welcomeMessage);
        // The welcome template is filled with the current issue and sent under the admin role,
        // then cleared to null, so later list updates do not send it again.
        if (hasWelcomeMessage) {
            MessageExampleList.MessageExample example =
                    new MessageExampleList.MessageExample(welcomeMessage);
            String composed = example.getMessage(view.getContext(), getIssue());
            Message msg = new Message(composed, "text", "auto", "auto", false, "admin");

            // WelcomeMessage (AutoMessage). Si hay más mensajes,
            // no se comprueba si es el primer mensaje
            sendMessage(msg, null);
            view.clearInput();

            needsRefresh = false;
            welcomeMessage = null;
        }

        boolean hasClosingMessage = !CoreUtils.hasEmptyValue(closingMessage);
        if (hasClosingMessage) {
            MessageExampleList.MessageExample example =
                    new MessageExampleList.MessageExample(closingMessage);
            String composed = example.getMessage(view.getContext(), getIssue());
            Message msg = new Message(composed, "text", "auto", "auto", false, "admin");

            // ClosingMessage (AutoMessage). Si hay más mensajes,
            // no se comprueba que sea el último mensaje
            sendMessage(msg, null);
            view.clearInput();

            closingMessage = null;
            needsRefresh = false;
        }

        boolean hasPendingText = !CoreUtils.hasEmptyValue(pendingText);
        if (hasPendingText) {
            // Unlike the welcome and closing messages, pending text is sent as the current user
            // with the current role.
            Message msg = new Message(pendingText, "text", userId, userName, false, role);
            sendMessage(msg, null);
            view.clearInput();

            pendingText = null;
            needsRefresh = false;
        }

        // Each pending image goes through sendImageMessage, which also resets the input controls
        // after each one.
        if (null != pendingImages && !pendingImages.isEmpty()) {
            for (Uri imageUri : pendingImages) {
                sendImageMessage("", imageUri);
            }

            pendingImages = null;
            needsRefresh = false;
        }

        // Each pending file goes through sendFile; if the fragment has no context, that file is
        // skipped with a log line and the list is still cleared.
        if (null != pendingFiles && !pendingFiles.isEmpty()) {
            for (Uri fileUri : pendingFiles) {
                sendFile(fileUri);
            }

            pendingFiles = null;
            needsRefresh = false;
        }

        // The tip appears only for a loaded open room with an empty list while needsRefresh is
        // still true, which means nothing queued was sent on this update.
        boolean showSendTip = null != issue && issue.getStatus() && messages.isEmpty()
                && needsRefresh;
        if (showSendTip) {
            view.showSendMessageTapTarget();
        }
    }

    /**
     * Registers this presenter for the event bus handlers below and for the download broadcast;
     * unsubscribe undoes both.
     */
    public void subscribe() {
        BusProvider.bus.register(this);
        IntentFilter downloadFilter = new IntentFilter("DOWNLOAD_RECEIVER");
        // From API 33 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(downloadReceiver, downloadFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(downloadReceiver, downloadFilter);
        }
        subscribed = true;
    }

    /**
     * Undoes subscribe, stops presence watching and detaches the room task's listener.
     */
    public void unsubscribe(boolean isChangingConfigurations) {
        LogUtils.logInfo(TAG, "onUnsubscribe, subcribed: " + subscribed);
        // Both calls sit in one try, so if unregistering from the bus throws, the receiver is not
        // unregistered; the exception is only logged.
        try {
            BusProvider.bus.unregister(this);
            context.unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }

        PresenceManager presence = PresenceManager.getInstance();
        presence.stopWatching();

        if (null != roomTask) {
            roomTask.clearResultListener();
        }
    }

    /**
     * Turns each start timestamp into a proposed slot of 90 minutes, creates a ticket for the
     * issue's user, and on success stores the slots as pending options for the room and posts an
     * automatic message saying the dates are ready.
     */
    public void proposeDates(long[] msArray) {
        List<ProposeDate> proposeList = new ArrayList<>(msArray.length);
        // i runs from 0 to length − 1, so every timestamp gives one slot. Example: [1000, 8000]
        // gives slots 1000–5401000 and 8000–5408000.
        for (int i = 0, j = i + 1; j <= msArray.length; i++, j = i + 1) {
            ProposeDate proposeDate = new ProposeDate();
            proposeDate.startTimestamp = msArray[i];
            // 90 minutos
            long endTimestamp = proposeDate.startTimestamp + 5400000L;
            proposeDate.endTimestamp = endTimestamp;

            proposeList.add(proposeDate);
        }

        try {
            ProposeDateOptions options = new ProposeDateOptions();
            options.proposeDateList = proposeList;
            options.state = ProposeDateOptions.State.PENDING.name();

            CoreApplication app = (CoreApplication) context.getApplicationContext();

            // The issue's user id is narrowed to int for the ticket task; issue must be set, or
            // the NullPointerException ends up in the outer catch and no ticket is created.
            ResultTask<Void, Void, Result<Ticket>> ticketTask =
                    app.createTicketTask(context, (int) issue.getUserId().longValue(),
                            issue.getClientTimeZone(), issue.getChannel());
            ticketTask.setResultListener(new ResultListener<Result<Ticket>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResult(Result<Ticket> result) {
                    if (result.isSuccess()) {
                        Log.d(TAG, "ESTADO MODIFICADO");
                        // Old options are cleared before the new pending ones are written for this
                        // room and destination user.
                        IssueNetworking2.clearProposeDateOptions(issueKey, destinationUserId);
                        IssueNetworking2.setProposeDateOptions(issueKey, destinationUserId, options);
                        try {
                            UserInfoTask updateUserInfo = new UserInfoTask(app);
                            updateUserInfo.execute();
                        } catch (Exception e) {
                            LogUtils.logExceptionMessage(TAG, e);
                        }
                        try {
                            // The success path returns from both the try and the catch, so the
                            // failure handling below runs only when the ticket task failed.
                            String template = context.getString(AppStrings.dates_for_appointment_are_ready_to_select);
                            Message message = new Message(template, "text", "auto", "auto", false,
                                    "admin");
                            sendMessage(message, null);
                            return;
                        } catch (Exception e) {
                            Log.e(TAG, "on-putTutorProposeDates_info_messaje", e);
                            return;
                        }

                    }
                    // Falló la tarea del ticket
                    SubscriptionNavigator navigator = (SubscriptionNavigator) context.getApplicationContext();
                    // error_conexion opens the connection dialog; any other error key is
                    // translated through the application and shown as an error.
                    String message = result.error;
                    if ("error_conexion".equals(message)) {
                        AndroidUtils.showConnectionDialog(context);
                    } else {
                        message = navigator.translateKey(message);
                        AndroidUtils.showErrorMessageDialog(context, message);
                    }
                }
            });
            ticketTask.execute();
        } catch (Exception e) {
            Log.e(TAG, "on-putTutorProposeDates", e);
        }
    }

    /**
     * Saves a rating and comment for the room and logs the event, but only when issueKey, userId
     * and supportChannel are all non-empty.
     */
    public void rateMessage(int rate, String comment) {
        NullChecker nullChecker = new NullChecker("rateClick");
        String keyIssue = nullChecker.requireNotEmpty(
                issueKey, "keyIssue");
        String currentUserId = nullChecker.requireNotEmpty(
                userId, "currentUserId");
        String channel = nullChecker.requireNotEmpty(
                supportChannel, "supportChannel");

        try {
            // validate reports every empty value at once; its NullPointerException is sent to
            // Crashlytics and no rating is written.
            nullChecker.validate();

            IssueNetworking2.setRoomRating(keyIssue, currentUserId, rate, comment, channel);

            SosChat.getConfig().logEvent(keyIssue, rate, comment, supportChannel);

        } catch (NullPointerException e) {
            LogUtils.logErrorToCrashlytics(TAG, "rateClick", e);
        }
    }

    /**
     * Se usa para actualizar el estado de las sugerencias de mensajes,
     * del botón de envío de notas de voz y de algunas capas (adjuntos, etc.),
     * de acuerdo al estado actual de la sala
     */
    public void refreshControls() {

        // Reads the current issue and recording state and sets the suggestion bar, locked layers
        // and send button to match; any exception is logged and leaves the controls as they were.
        try {
            // A null issue does not count as locked here, while isIssueClosed treats a null issue
            // as closed.
            boolean isLockedRoom = ((null != issue) && !issue.getStatus());

            // Only for this one package name are the date options refreshed from the issue;
            // otherwise the last value held in proposeDateOptions is used.
            if (context.getPackageName().equals("com.jalsavex.conocete")) {
                if (issue != null) {
                    proposeDateOptions = issue.getProposeDateOptions();
                }
            }
            boolean showMessagesSuggestions = !role.equalsIgnoreCase("admin") && !isLockedRoom;
            if (proposeDateOptions != null) {

                // Once a date has been accepted, the issue's options are reset and suggestions are
                // hidden and disabled.
                if(proposeDateOptions.state.equals(ProposeDateOptions.State.ACCEPTED.name())){
                    issue.resetProposeDateOptions();
                    showMessagesSuggestions = false;
                }

                // The suggestion bar is shown with the appointment title only when date options
                // exist, and only for a non-admin role in an unlocked room with no accepted date.
                view.binding.setSuggestionsVisible(showMessagesSuggestions);
                view.binding.setSuggestionsEnabled(showMessagesSuggestions);
                view.binding.setSuggestionsTitle(context.getString(AppStrings.
                        choose_a_date_for_appointment));
            }
            // Ocultar o mostrar capas
            view.setLockedRoomState(isLockedRoom);

            if (isLockedRoom) {
                // Bloquear envío de mensajes de voz y texto
                view.setSendMessageState(FAB_TYPE_LOCK, false);
            } else {
                // With no saved audio, a running recording restores the recording UI; the voice
                // bottom bar is hidden in either case. With saved audio, the send-audio and delete
                // buttons and the voice bar are shown.
                if (TextHelper.anyBlank(audioPath)) {
                    if (AacRecorder.getInstance().isRecording()) {
                        view.setSendMessageState(FAB_TYPE_RECORD, false);
                        view.setMoreOptionsState(FAB_TYPE_DEL_AUDIO, false);
                        view.setCameraVisible(false);
                        view.setRecordingOn();
                    }
                    view.hideVoiceBottom();
                } else {
                    view.setSendMessageState(FAB_TYPE_SEND_AUDIO, false);
                    view.setMoreOptionsState(FAB_TYPE_DEL_AUDIO, false);
                    view.setVoiceBottomVisible();
                }
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage(TAG, e);
        }
    }

    /**
     * Stops a running recording and stores its path for this room in AudioPrefs, so decryptAudio
     * can restore it later; with no recording or no room key nothing is stored.
     */
    public void saveAudio() {
        boolean shouldSet = true;
        String audioPath = stopRecordingAndGetPath(shouldSet);
        if (!TextHelper.anyBlank(audioPath) && !TextHelper.anyBlank(issueKey)) {
            try {
                AudioPrefs audioPrefs = AudioPrefs.getInstance();
                audioPrefs.putAudioIssue(issueKey, audioPath);
            } catch (AudioPrefs.PrefsException ex) {
                Log.e(TAG, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Envía un archivo. No se valida el tamaño
     */
    public void sendFile(Uri fileUri) {

        // Without a context the display name and MIME type cannot be read, so the file is not
        // sent.
        Context ctx = view.getContext();
        if (null == ctx) {
            LogUtils.logMessage(TAG, "Context is null");
            return;
        }
        ContentResolver contentResolver = ctx.getContentResolver();
        String fileName = FileUtil.getDisplayName(contentResolver, fileUri);
        String mimeType = FileUtil.getMimeType(ctx, fileUri);
        // The file's display name becomes the message text and the content URI string becomes the
        // local path that sendMessage hands to the offline save.
        Message message = new Message(fileName, "", mimeType, "file", ServerValue.TIMESTAMP, userId, userName, false, role);
        sendMessage(message, fileUri.toString());

        view.clearInput();
        view.setSendMessageState(FAB_TYPE_SEND_TEXT, false);
        view.setMoreOptionsState(FAB_TYPE_CAMERA, false);
        view.setCameraVisible(true);
        view.setTabletLayout(false);
    }

    /**
     * Sends a camera image stored at a file path; unlike sendImageMessage, the raw path rather
     * than a URI string is passed as the local path.
     */
    public void sendImage(String caption, String imagePath) {
        File image = new File(imagePath);
        Uri fileUri = Uri.fromFile(image);
        String mimeType = FileUtil.getMimeType(view.getContext(), fileUri);
        com.braranex.www.chat.model.Message message = new Message(caption, "", mimeType, "image", ServerValue.TIMESTAMP, userId, userName, false, role);
        sendMessage(message, imagePath);

        view.clearInput();
        view.setSendMessageState(FAB_TYPE_SEND_TEXT, false);
        view.setMoreOptionsState(FAB_TYPE_CAMERA, false);
        view.setCameraVisible(true);
        view.setTabletLayout(false);
    }

    /**
     * Handles every press of the send button: fabMode is the button's current mode and state the
     * touch state reported by the view. For one package, a non-admin, non-premium user is first
     * checked against the premium schedule.
     */
    public void onRecordingEvent(int fabMode, String text, int state) {
        text = text.trim();
        String currentPackage = context.getPackageName();
        boolean checkSchedule = currentPackage.equalsIgnoreCase("com.jalsavex.escolar");
        checkSchedule = checkSchedule && !"admin".equals(role);
        if (checkSchedule) {
            User user = view.getAuthUser();
            if (null != user && !user.isPremium()) {
                checkPremiumSchedule(user);
            }
        }

        switch (fabMode) {
            case FAB_TYPE_SEND_TEXT: // Icono de micrófono
                // Releases every player before starting, so playback does not overlap the
                // recording; if starting fails, the error message is toasted and the button states
                // below are not changed.
                if (state == 3) {
                    // Acciones al presionar el botón FAB de grabación de audio
                    try {
                        paused = false;

                        PlayerRegistry playerRegistry = PlayerRegistry.getInstance();
                        playerRegistry.releaseAll();
                        view.startRecordingTimer();
                        getRecorder().start();
                        view.setRecordingOn();

                        view.setSendMessageState(FAB_TYPE_RECORD, true);
                        view.setMoreOptionsState(FAB_TYPE_DEL_AUDIO, true);
                        view.setCameraVisible(false);
                        view.setTabletLayout(true);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        view.showToast(e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
                break;
            case FAB_TYPE_RECORD: // Icono de enviar (origen: Grabación)
                // Moving while a recording runs sets paused, so the following release only clears
                // the flag and the recording keeps going.
                if (state == MotionEvent.ACTION_MOVE) {
                    // Acciones al mover el dedo arriba del botón después de comenzar a grabar
                    AacRecorder recorder = AacRecorder.getInstance();
                    if (recorder.isRecording()) {
                        paused = true;
                        view.vibrate();
                    }
                } else if (state == 4) {
                    // Acciones al soltar el botón en la tecla de grabación
                    // o en caso de cancelación al mover el dedo más arriba
                    if (paused) {
                        paused = false;
                    } else {
                        try {
                            // Recordings longer than 2000 ms are stopped and sent; shorter ones
                            // are stopped and discarded with a press-longer toast. Example: 2500
                            // ms is sent, 1500 ms is dropped.
                            if (AacRecorder.getInstance().getElapsedMillis() > 2000) {
                                stopRecording();
                                final String recordedPath = getRecorder().getPath();
                                File file = new File(recordedPath);
                                Uri fileUri = Uri.fromFile(file);
                                String mimeType = FileUtil.getMimeType(view.getContext(), fileUri);
                                String audioText = "";
                                // Only an admin with the question option checked gets a marker
                                // text on the audio message; every other audio message has empty
                                // text.
                                if ("admin".equals(role) && view.isQuestionChecked()) {
                                    audioText = "\0_question_";
                                }
                                Message message = new Message(audioText, "",
                                        mimeType, "audio", ServerValue.TIMESTAMP, userId, userName, false, role);
                                sendMessage(message, recordedPath);
                            } else {
                                stopRecording();
                                view.showToastThrottled(AppStrings.press_more_time, Toast.LENGTH_SHORT, true);
                            }

                            // Runs after either outcome, returning the buttons to the idle
                            // microphone and camera state; a RecorderException skips this and
                            // shows its message instead.
                            view.setRecordingOff(true);

                            view.setSendMessageState(FAB_TYPE_SEND_TEXT, true);
                            view.setMoreOptionsState(FAB_TYPE_CAMERA, true);
                            view.setCameraVisible(true);
                            view.setTabletLayout(false);
                        } catch (RecorderException e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            view.showToast(e.getMessage(), Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e(TAG, "Stop recording", e);
                        }
                    }
                }
                break;
            case FAB_TYPE_TEXT: // Campo de texto (origen: Campo de texto)
                // Sends the trimmed input as a text message from the current user.
                sendMessage(new Message(text, "text", userId, userName, false, role), null);
                view.clearInput();
                break;
            case FAB_TYPE_SEND_AUDIO: // Enviar audio previamente grabado
                // Sends the saved recording from audioPath, then clears the path and the room's
                // AudioPrefs entry, so the same audio cannot be sent twice.
                String audioPathToSend = audioPath;
                Uri audioUri = Uri.fromFile(new File(audioPathToSend));
                String mimeType = FileUtil.getMimeType(view.getContext(), audioUri);
                Message message = new Message(text, "", mimeType, "audio", ServerValue.TIMESTAMP, userId, userName, false, role);
                sendMessage(message, audioPathToSend);
                audioPath = null;

                view.hideVoiceBottom();

                try {
                    AudioPrefs audioPrefs = AudioPrefs.getInstance();
                    audioPrefs.removeAudioIssue(issueKey);
                } catch (AudioPrefs.PrefsException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }

                view.setRecordingOn();
                view.setSendMessageState(FAB_TYPE_SEND_TEXT, true);
                view.setMoreOptionsState(FAB_TYPE_CAMERA, true);
                view.setCameraVisible(true);
                view.setTabletLayout(false);
                break;
            default:
        }
    }

    /**
     * With no room key the message goes to createRoomThenSend; otherwise text, lesson and info
     * messages are sent directly, and every other type is saved with its local path through
     * saveOfflineMessage.
     */
    public void sendMessage(Message message, String localPath) {

        if (TextHelper.anyBlank(issueKey)) {
            createRoomThenSend(message, localPath);
        } else {

            if (message.getType().equals("text")
                    || message.getType().equals("lesson")
                    || message.getType().equals("info")) {
                issueRepository.sendMessage(null, issueKey, userId,
                        destinationUserId, message);
            } else {
                // Enviar mensaje nuevo a sala existente
                TextHelper.anyBlank(localPath);
                issueRepository.saveOfflineMessage(context.getApplicationContext(), issueKey,
                        userId, destinationUserId, message, localPath);
            }
        }
    }

    public void sendLesson(String question) {
        Message message = new Message(question, "lesson",
                userId, userName, false, role);
        sendMessage(message, null);
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public void setAcceptedDate(ProposeDate date) {
        this.acceptedDate = date;
    }

    /**
     * Writes the accepted date, ticket id and ACCEPTED state into the options held from
     * refreshControls, so proposeDateOptions must be non-null and setAcceptedDate and setTicketId
     * called first.
     */
    public void acceptProposedDate() {
        this.proposeDateOptions.acceptedDate = acceptedDate;
        this.proposeDateOptions.ticketId = ticketId;
        this.proposeDateOptions.state = ProposeDateOptions.State.ACCEPTED.name();
        IssueNetworking2.setProposeDateOptions(this.getIssueKey(), this.getUserId(),
                proposeDateOptions);
    }

    /**
     * A client rating goes to setAdminIssueCount with the user id; any other role resets the
     * client issue count for the room.
     */
    public void sendRating(int rating) {
        if ("client".equals(role)) {
            MessageNetworking.getInstance().setAdminIssueCount(
                    userId, issueKey, rating);
        } else {
            MessageNetworking.getInstance().resetClientIssueCount(issueKey, rating);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDestinationUserId(String destinationUserId) {
        this.destinationUserId = destinationUserId;
    }

    /**
     * issue must be non-null because its room id, name, support channel and channel are read at
     * once; the name is reduced to its last segment by TextHelper.lastSegment.
     */
    public void setIssue(String issueId, Issue issue) {
        this.issueKey = issueId;
        this.issue = issue;
        this.roomId = issue.getRoomId();
        this.issueName = TextHelper.lastSegment(issue.getIssueName());
        this.supportChannel = issue.getSupportChannels();
        this.channel = issue.getChannel();
    }

    /**
     * Marks a message read for this room, but only when it is not yet marked read and was not sent
     * by the current role; missing keys are reported and nothing is written.
     */
    public void markRead(ChatMessage chatMessage) {
        String currentRole = getRole();

        boolean isUnread = chatMessage.getStatus() != ChatMessage.MessageStatus.READED;
        boolean notMine = !chatMessage.isSentBy(currentRole);
        if (isUnread && notMine) {
            NullChecker nullChecker = new NullChecker("onBindViewHolder");
            String keyIssue = nullChecker.requireNotNull(
                    chatMessage.getKeyIssue(), "keyIssue");
            String keyMessage = nullChecker.requireNotNull(
                    chatMessage.getKeyMessage(), "keyMessage");
            // In this branch the message was not sent by the current role, so the condition is
            // false and destUid is always getUserId().
            String destUid = chatMessage.isSentBy(currentRole)
                    ? nullChecker.requireNotNull(
                    getDestinationUserId(), "presenter.getDestinationUserId")
                    : nullChecker.requireNotNull(
                    getUserId(), "getPresenter.getCurrentUserId");
            try {
                nullChecker.validate();

                MessageNetworking issues = MessageNetworking.getInstance();
                issues.markAsReaded(keyIssue, keyMessage, destUid);

            } catch (Exception e) {
                Log.e(TAG, "onBindViewHolder", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Writes this user's online flag for the room, keyed by room, destination user and support
     * channel.
     */
    public void updateOnlineStatus(boolean isOnline) {
        IssueNetworking.setRoomStatus(issueKey, destinationUserId, supportChannel, isOnline);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public void setClosingMessage(String closingMessage) {
        this.closingMessage = closingMessage;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void setPendingFiles(List<Uri> pendingFiles) {
        this.pendingFiles = pendingFiles;
    }

    public void setPendingImages(List<Uri> pendingImages) {
        this.pendingImages = pendingImages;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public void setSupportChannel(String supportChannel) {
        this.supportChannel = supportChannel;
    }

    /**
     * Names the photo file after the current time inside the folder given by getLegacyKey, and
     * lets the view open the camera to write into it.
     */
    public void takePhoto() {
        String cacheFolder = SosChat.getConfig().getLegacyKey();
        String fileName = TextHelper.formatTimestamp(System.currentTimeMillis());
        File photoFile = new File(cacheFolder, fileName);
        view.openCamera(photoFile);
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    /**
     * Presence events arrive on the main thread and reach the activity only when it is a
     * MessageChatActivity; otherwise they are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isOnline(PresenceManager.OnlineEvent event) {
        FragmentActivity activity = ChatPresenter2.this.view.getActivity();
        if (activity instanceof MessageChatActivity) {
            ((MessageChatActivity) activity)
                    .setConnected(event.online);
        }
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    /**
     * Eliminar archivo de audio previamente grabado.
     */
    public void deleteAudio() {
        // A failure to finish the recorder is only logged, so the saved path, preference and UI
        // are reset anyway.
        try {
            AudioRecorder recorder = getRecorder();
            recorder.finish();

        } catch (RecorderException ex) {
            Log.e(TAG, "deleteAudio", ex);
        }

        audioPath = null;

        // The preference entry is keyed by room, so it is removed only when a room key exists.
        boolean delete = !CoreUtils.hasEmptyValue(issueKey);

        if (delete) {
            try {
                AudioPrefs audioPrefs = AudioPrefs.getInstance();
                audioPrefs.removeAudioIssue(issueKey);
            } catch (AudioPrefs.PrefsException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                Log.e(TAG, "deleteAudio", ex);
            }
        }

        // Returns the screen to the idle state: timer stopped, recording view off, voice bar
        // hidden, microphone and camera buttons shown.
        view.stopRecordingTimer();
        view.setRecordingOff(false);
        view.hideVoiceBottom();

        view.setSendMessageState(FAB_TYPE_SEND_TEXT, true);
        view.setMoreOptionsState(FAB_TYPE_CAMERA, true);
        view.setCameraVisible(true);
        view.setTabletLayout(false);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the path of the running recording, or null when nothing is recording; the recorder
     * is stopped only when set is true, so with false the path is returned while recording
     * continues.
     */
    public String stopRecordingAndGetPath(boolean set) {
        String recordedPath = null;
        AudioRecorder recorder = getRecorder();
        boolean shouldStop = recorder.isRecording();
        if (shouldStop) {
            recordedPath = recorder.getPath();
            if (set) {
                view.vibrate();
                try {
                    recorder.stop();
                } catch (RecorderException ex) {
                    Log.e(TAG, ex.getMessage(), ex);
                }
            }
        }
        return recordedPath;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lastOnlineTimestamp(PresenceManager.TimestampEvent event) {
        FragmentActivity activity = view.getActivity();
        if (activity instanceof MessageChatActivity) {
            ((MessageChatActivity) activity)
                    .setLastConnection(event.timestamp);
        }
    }

    public String getChannel() {
        return channel;
    }

    /**
     * MAIN_ORDERED queues the event on the main thread in posting order instead of handling it
     * inside the poster's call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void messagesProgress(UploadProgress event) {

        String messageIssueId = event.getIssueId();
        // Despite its name, isSameIssue is true when there is no room key or the event belongs to
        // another room; such events are logged and ignored.
        boolean isSameIssue = TextHelper.anyBlank(issueKey)
                || !issueKey.equals(messageIssueId);

        if (isSameIssue) {
            LogUtils.logExceptionMessage(TAG, new RuntimeException(
                    "Recibido mensaje de otra sala. "
                            + "currentKeyIssue: " + issueKey
                            + ", messageKeyIssue: " + event.getIssueId()
            ));
            return;
        }

        com.braranex.www.chat.model.Message domainMessage =
                event.getMessage();
        // A fresh UI message is built from the event for this room so the row with that message id
        // can be refreshed with the upload percentage.
        ChatMessage uiMessage = ChatMessage.create(context,
                event.getMessageId(), issueKey, domainMessage);
        uiMessage.setProgress(event.getProgress());

        view.updateMessageSilently(uiMessage);
    }

    public String getUserId() {
        return userId;
    }

    public String getDestinationUserId() {
        return destinationUserId;
    }

    public Issue getIssue() {
        return issue;
    }

    /**
     * The event's id is passed as the image URL under key.url.image for the preview screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void previewImage(ChannelId channelId) {
        Bundle bundlePreview = new Bundle();
        bundlePreview.putString("key.url.image", channelId.getId());

        view.openPreview(bundlePreview);
    }

    public String getIssueKey() {
        return issueKey;
    }

    public ProposeDateOptions getProposeDateOptions() {
        return proposeDateOptions;
    }

    public String getRole() {
        return role;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * Returns elapsed milliseconds only while recording; null means no recording is running.
     */
    public Integer getRecordingDuration() {
        AudioRecorder recorder = getRecorder();
        if (null != recorder && recorder.isRecording()) {
            return recorder.getElapsedMillis();
        }
        return null;
    }

    /**
     * A missing issue counts as closed, as does one whose status is false.
     */
    public boolean isIssueClosed() {
        return issue == null || !issue.getStatus();
    }

    /**
     * Admins watch the preview issue and other roles their own copy keyed by userId; the observer
     * lives as long as the view and triggers refreshControls on every change.
     */
    public void observeIssue() {
        LiveData<Issue> issueLiveData = "admin".equals(role)
                ? IssueRepository.getPreviewIssue(issueKey)
                : IssueRepository.getUserIssue(userId, issueKey);
        issueLiveData.observe(view, new IssueObserver());
    }

    /**
     * Starts or restarts the message query at the first page size of 30.
     */
    public void loadFirstPage() {
        observeMessages(PAGE_SIZE);
    }

    public interface IssueListener {
        void onLoaded();
    }

    /**
     * Stores each issue update in the presenter, fetches the client time zone once for one package
     * when it is not yet known, refreshes the controls and then notifies issueListener.
     */
    private class IssueObserver implements Observer<Issue> {
        @Override
        public void onChanged(Issue issue) {
            ChatPresenter2.this.issue = issue;
            if (context.getPackageName().equals("com.jalsavex.conocete")) {
                if (IssueNetworking.getClientTimeZone() == null) {
                    IssueNetworking.fetchClientTimeZone(issue.getEmail());
                }
            }

            refreshControls();
            if (null != issueListener) {
                issueListener.onLoaded();
            }
        }
    }
}
