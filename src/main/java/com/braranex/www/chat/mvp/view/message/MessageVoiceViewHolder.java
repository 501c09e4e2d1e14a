/*
 * Shows a received voice message with an avatar, play button, seek bar and time. Each bind looks
 * up the local MessageDTO by id. A missing or "FILE_DOES_NOT_EXISTS" URL shows an error and
 * detaches the listeners. A record flagged as downloaded whose file is present arms playback and
 * shows the duration, and a flagged record whose file is missing offers a retry. No record, or an
 * unflagged one, queues a download at once. onClick starts or releases a player from
 * PlayerRegistry, whose callbacks drive the button icon, isPlaying, the seek bar and the time
 * text.
 */
package com.braranex.www.chat.mvp.view.message;

import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.player.MediaPlayerUtil;
import app.audio.player.PlayerRegistry;
import app.ids.DrawableIds;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class MessageVoiceViewHolder extends MessageChatViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = MessageVoiceViewHolder.class.getName();
    /**
     * UTC makes a millisecond count format as elapsed time, so 83000 ms prints "1:23" in any
     * device time zone; "m:ss" drops the hour, so 3,660,000 ms prints "1:00".
     */
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("m:ss");

    static {
        TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    private static int STATE_UNKNOWN = -1;
    private static int STATE_DOWNLOADED = 1;
    private static int STATE_DOWNLOADING = 2;
    private ImageView avatarImage;
    private ImageView playButton;
    private SeekBar seekBar;
    private TextView timeText;
    private String filePath;
    private MediaPlayerUtil player;
    private boolean isPlaying = false;
    private ProgressBar progressBar;
    private ChatMessage chatMessage;
    private int state = STATE_UNKNOWN;
    private String senderRole;
    private IDao<MessageDTO> messageDao;
    private TextView questionText;
    private MessageDTO message3;

    public MessageVoiceViewHolder(View itemView, String senderRole) {
        super(itemView);
        messageDao = new MessageDao(itemView.getContext());
        this.senderRole = senderRole;
        questionText = itemView.findViewById(ViewIds.answerQuestionTV);
        avatarImage = itemView.findViewById(ViewIds.photoIV);
        playButton = itemView.findViewById(ViewIds.voicePlayIV);
        progressBar = itemView.findViewById(ViewIds.progressVoicePB);
        timeText = itemView.findViewById(ViewIds.timeRecordingTV);
        seekBar = itemView.findViewById(ViewIds.voicePositionSB);

        // Converts 4dp to pixels for the current screen, e.g. 8 px at density 2.0, and uses it as
        // horizontal padding for the seek bar and the bottom row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, itemView.getResources().getDisplayMetrics());
        seekBar.setPadding(padding, seekBar.getPaddingTop(), padding, seekBar.getPaddingBottom());
        // A max of 100 makes the seek bar's progress a percentage of the clip, matching the
        // calculation in onPosition.
        seekBar.setMax(100);

        ConstraintLayout bottomContainer = itemView.findViewById(ViewIds.voiceBottomCL);
        bottomContainer.setPadding(padding, bottomContainer.getPaddingTop(), padding, bottomContainer.getPaddingBottom());

        // The holder is never recycled, so a player listener added in onClick stays tied to this
        // message's views.
        setIsRecyclable(false);
    }

    /**
     * Reads the clip length in milliseconds from the file metadata and prints it, e.g. "125000"
     * shows "2:05". A bad path or an absent duration key raises an exception that is logged,
     * leaving the time text unchanged.
     */
    private void showDuration(String audioPath) {
        try {
            Date date = new Date();
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(audioPath);
            date.setTime(Integer.parseInt(metaRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            timeText.setText(TIME_FORMAT.format(date));
        } catch (RuntimeException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void bind(ChatMessage message) {
        bindMessage(message, "");
    }

    @Override
    public void onClick(View v) {
        // Playback works only after a bind has found the local file; otherwise a tap either
        // retries the download or, in STATE_UNKNOWN, does nothing.
        if (STATE_DOWNLOADED == state) {
            if (!isPlaying) {
                // The registry supplies the player for this path; isPlaying becomes true only once
                // the player's onStart callback fires.
                player = PlayerRegistry.getInstance().getPlayer(filePath);
                player.addListener(new MediaPlayerUtil.PlayerListener() {
                    @Override
                    public void onStop(String source) {
                        playButton.setImageResource(DrawableIds.ic_round_play_arrow_two);
                        isPlaying = false;
                    }

                    @Override
                    public void onRelease(String source) {
                        playButton.setImageResource(DrawableIds.ic_round_play_arrow_two);
                        isPlaying = false;
                    }

                    @Override
                    public void onError(String source) {
                        playButton.setImageResource(DrawableIds.ic_round_play_arrow_two);
                        isPlaying = false;

                    }

                    @Override
                    public void onStart(String source) {
                        playButton.setImageResource(DrawableIds.ic_pause_received);
                        isPlaying = true;
                    }

                    @Override
                    public void onPosition(int position, int duration) {
                        // Position and duration are in ms: 30000 of 120000 gives 25 on the bar and
                        // "0:30" in the time text.
                        int progress = position * 100 / duration;
                        seekBar.setProgress(progress);
                        Date date = new Date();
                        date.setTime(position);
                        timeText.setText(TIME_FORMAT.format(date));
                    }
                });
                player.start();
            } else {
                // A second tap while playing resets the icon and flag here, then releases the
                // player.
                playButton.setImageResource(DrawableIds.ic_round_play_arrow_two);
                isPlaying = false;
                player.release();
            }
        } else if (STATE_DOWNLOADING == state && chatMessage != null) {
            progressBar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            requestVoiceDownload(new VoiceDownloadRequest(chatMessage, message3));
        }
    }

    public void bindMessage(ChatMessage message, String url) {
        super.bind(message);
        // Only content equal to the question marker constant shows the answer-question label.
        boolean isQuestion = "\0_question_".equals(message.getContent());
        questionText.setVisibility(isQuestion ? View.VISIBLE : View.GONE);
        // Only the "admin" role loads the avatar from url, and bind passes "" for it; other roles
        // get the configured placeholder, with default_perfil as the fallback.
        if ("admin".equals(senderRole)) {
            GlideMessageViewHolder.loadImage(avatarImage, url, DrawableIds.default_perfil);
        } else {
            GlideMessageViewHolder.loadResourceImage(avatarImage, SosChat.getConfig().getPlaceholderImage(),
                    DrawableIds.default_perfil);
        }
        message3 = messageDao.findById(message.getId());

        if (message.getFileUrl() == null || message.getFileUrl().isEmpty() || message.getFileUrl().equalsIgnoreCase("FILE_DOES_NOT_EXISTS")) {
            progressBar.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            playButton.setImageResource(DrawableIds.ic_round_error);
            state = STATE_UNKNOWN;
            // Detaching both listeners makes taps and drags do nothing for an unavailable file.
            playButton.setOnClickListener(null);
            seekBar.setOnSeekBarChangeListener(null);
        } else {
            if (message3 != null && message3.isDownload()) {
                File f = new File(message3.getNameFile());
                if (!f.exists()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(DrawableIds.ic_round_get_app_one);
                    state = STATE_DOWNLOADING;
                    chatMessage = message;
                } else {
                    // filePath is what onClick later passes to PlayerRegistry.
                    filePath = message3.getNameFile();
                    showDuration(filePath);
                    playButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    playButton.setImageResource(DrawableIds.ic_round_play_arrow_two);
                    state = STATE_DOWNLOADED;
                }
            } else {
                // No flagged record: the progress bar shows while a new MessageDTO built from the
                // message is handed to requestVoiceDownload.
                state = STATE_UNKNOWN;
                playButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                MessageDTO messageDTO = new MessageDTO(message.getId(), message.getContent(), message.getFileUrl(), message.getSenderId(), message.getTimestamp(),
                        message.getRecipientId(), true, false, "test", message.getType());
                VoiceDownloadRequest request = new VoiceDownloadRequest(message, messageDTO);
                requestVoiceDownload(request);
            }

            playButton.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, and the 0–100 bar value is passed straight to seekTo; progress set
        // from onPosition has fromUser false and is ignored here.
        if (player != null && fromUser) {
            player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
