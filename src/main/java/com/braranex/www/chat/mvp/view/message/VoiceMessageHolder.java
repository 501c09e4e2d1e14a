/*
 * Shows a voice message as a non-recyclable list item, bound through render rather than bind.
 * render resets the view and then picks a state from the item's file URL and the stored record. A
 * missing local file waits for a tap to download, a present one becomes playable with its duration
 * shown, no record at all triggers a download request at once, and no URL shows upload progress.
 * onClick acts on that state: it either toggles playback through a player from PlayerRegistry or
 * asks for the download. The seek bar runs from 0 to 100 percent, and user drags are forwarded to
 * the player.
 */
package com.braranex.www.chat.mvp.view.message;

import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ids.DrawableIds;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.audio.player.MediaPlayerUtil;
import app.audio.player.MediaPlayerUtil.PlayerListener;
import app.audio.player.PlayerRegistry;
import app.audio.player.TextHelper;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VoiceMessageHolder extends MessageChatViewHolder implements OnClickListener,
    OnSeekBarChangeListener {
  private static final String TAG = VoiceMessageHolder.class.getName();
  /**
   * Millisecond durations are formatted as if they were dates, so 75000 ms prints as "1:15". UTC
   * keeps the device's time zone offset out of the result.
   */
  private static final DateFormat TIME_FORMAT = new SimpleDateFormat("m:ss");

  static {
    TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  private TextView answerQuestionText;
  private ImageView photoImage;
  private ImageView playButton;
  private ProgressBar indeterminateProgress;
  private ProgressBar determinateProgress;
  private TextView timeText;
  private SeekBar seekBar;
  /**
   * This flag is set and cleared by the player listener callbacks and by the pause branch of
   * onClick, and it decides whether a tap starts or stops playback.
   */
  private boolean playing = false;
  private MediaPlayerUtil player;
  private String filePath;

  private static int STATE_UNSET = -1;
  private static int STATE_STOPPED = 0;
  private static int STATE_PLAYABLE = 1;
  private static int STATE_DOWNLOADING = 2;
  private int state = STATE_UNSET;
  /**
   * This is the item saved when its file must be downloaded, so a later tap can request it.
   */
  private ChatMessage pendingItem;
  /**
   * Holds the stored record found by the last render lookup, and it is sent along with a
   * tap-triggered download request.
   */
  MessageDTO message5;
  private IDao<MessageDTO> messageDao;
  private String userId;
  
  public VoiceMessageHolder(View v, String userId) {
    super(v);
    messageDao = new MessageDao(v.getContext());
    this.userId = userId;
    
    answerQuestionText = (TextView) v.findViewById(ViewIds.answerQuestionTV);
    photoImage = (ImageView) v.findViewById(ViewIds.photoIV);

    playButton = (ImageView) v.findViewById(ViewIds.voicePlayIV);
    indeterminateProgress = (ProgressBar) v.findViewById(ViewIds.progressIndeterminatePB);
    determinateProgress = (ProgressBar) v.findViewById(ViewIds.progressDeterminatePB);
    
    timeText = (TextView) v.findViewById(ViewIds.timeRecordingTV);
    seekBar = (SeekBar) v.findViewById(ViewIds.voicePositionSB);
    
    // 4 dp is converted to pixels and used as the horizontal padding of both the seek bar and the
    // bottom layout.
    int sizeSegmented = (int) TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        4,
        v.getResources().getDisplayMetrics());
    seekBar.setPadding(sizeSegmented, seekBar.getPaddingTop(), sizeSegmented,
        seekBar.getPaddingBottom());
    // A maximum of 100 makes the bar's progress a percentage, which matches what onPosition
    // writes.
    seekBar.setMax(100);
    
    ConstraintLayout constraintLayout = v.findViewById(ViewIds.voiceBottomCL);
    constraintLayout.setPadding(sizeSegmented, constraintLayout.getPaddingTop(), sizeSegmented,
        constraintLayout.getPaddingBottom());
    
    // RecyclerView will not reuse this holder for other rows, so the player listener, state and
    // file path stay tied to one message.
    setIsRecyclable(false);
  }
  
  /**
   * This is left empty because render needs the avatar URL and the issue as well as the item.
   */
  @Override
  public void bind(ChatMessage item) {
    // Binding is done through render()
  }

  private void loadDuration(String filePath) {
    try {
      Date d = new Date();
      MediaMetadataRetriever retriever = new MediaMetadataRetriever();
      retriever.setDataSource(filePath);
      // The duration metadata is a millisecond string. If the key is missing, parseInt throws, the
      // exception is logged below, and the time text keeps the "0:00" that render set.
      long time = Integer.parseInt(retriever
          .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      d.setTime(time);
      timeText.setText(TIME_FORMAT.format(d));
    } catch (RuntimeException exception) {
      Log.e(TAG, exception.getMessage());
      exception.printStackTrace();
    } catch (Exception exception) {
      Log.e(TAG, exception.getMessage());
      exception.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    if (STATE_STOPPED == state) {

    } else if (STATE_PLAYABLE == state) {
      if (!playing) {
        // The player is looked up by file path, and a new listener is added on every play tap.
        player = PlayerRegistry.getInstance().getPlayer(filePath);
        player.addListener(new PlayerListener() {

          @Override
          public void onStop(String filePath) {
            playButton.setImageResource(DrawableIds.ic_round_play_arrow_one);
            playing = false;
          }

          @Override
          public void onRelease(String filePath) {
            playButton.setImageResource(DrawableIds.ic_round_play_arrow_one);
            playing = false;
          }

          @Override
          public void onError(String filePath) {
            playButton.setImageResource(DrawableIds.ic_round_play_arrow_one);
            playing = false;
          }

          @Override
          public void onStart(String filePath) {
            playButton.setImageResource(DrawableIds.ic_pause);
            playing = true;
          }

          @Override
          public void onPosition(int currentPosition, int duration) {
            // For example, position 30000 and duration 120000 give 25 on the bar and "0:30" as the
            // time text.
            int porcentage = (currentPosition * 100) / duration;
            seekBar.setProgress(porcentage);
            Date d = new Date();
            d.setTime(currentPosition);
            timeText.setText(TIME_FORMAT.format(d));
          }
        });

        player.start();
      } else {
        playButton.setImageResource(DrawableIds.ic_round_play_arrow_one);
        playing = false;
        // Pausing releases the player rather than pausing it, so the next tap fetches a player
        // again and starts it.
        player.release();
      }
    } else if (STATE_DOWNLOADING == state) {
      // pendingItem is set only in render's missing-file branch. The spinner replaces the button
      // while the download is requested.
      if (pendingItem != null) {
        indeterminateProgress.setVisibility(View.VISIBLE);
        determinateProgress.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.GONE);
        requestVoiceDownload(new VoiceDownloadRequest(pendingItem, message5));
      }
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags reach the player. setProgress calls from onPosition arrive with fromUser
    // false, and the bar's 0 to 100 value is passed to seekTo as it is.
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

  public void render(ChatMessage item, String avatarUrl, Issue issue) {
    // The base class binding runs here because this class's own bind does nothing.
    super.bind(item);
    indeterminateProgress.setVisibility(View.VISIBLE);
    determinateProgress.setVisibility(View.INVISIBLE);
    // State and widgets are reset first, so nothing from the previous render remains when no
    // branch below changes them.
    state = STATE_UNSET;
    playButton.setVisibility(View.INVISIBLE);
    timeText.setText("0:00");
    Log.e("VOZ","PROGRESS: " + item.getProgress());
    // Messages whose text equals this marker show the answer label.
    boolean isQuestion = "\0_question_".equals(item.getText());
    answerQuestionText.setVisibility(isQuestion ? View.VISIBLE : View.GONE);
    // The "admin" user gets the configured admin avatar resource, and everyone else gets
    // avatarUrl, with the default profile image as fallback.
    if("admin".equals(userId)) {
      GlideMessageViewHolder.loadResourceImage(photoImage, SosChat.getConfig().getAdminAvatar(),
          DrawableIds.default_perfil);
    } else {
      GlideMessageViewHolder.loadImage(photoImage, avatarUrl, DrawableIds.default_perfil);
    }
    
    if (!TextHelper.anyBlank(item.getFileUrl())) {
      // For this marker URL (matched ignoring case), an error icon is shown and both listeners are
      // removed before returning early, so taps and seeks do nothing.
      if(item.getFileUrl().equalsIgnoreCase("FILE_DOES_NOT_EXISTS")) {
        indeterminateProgress.setVisibility(View.INVISIBLE);
        determinateProgress.setVisibility(View.INVISIBLE);
        playButton.setImageResource(DrawableIds.ic_round_error);
        playButton.setVisibility(View.VISIBLE);
        state = STATE_UNSET;
        playButton.setOnClickListener(null);
        seekBar.setOnSeekBarChangeListener(null);
        return;
      }
      message5 = messageDao.findById(item.getId());
      // Only records marked as uploaded are checked against the disk. A record that exists but is
      // not marked uploaded matches neither branch, and it keeps the spinner with state unset.
      if (message5 != null && message5.isUpload()) {
        File file = new File(message5.getNameFile());
        if (!file.exists()) {
          // file no longer exists, it must be downloaded
          indeterminateProgress.setVisibility(View.INVISIBLE);
          determinateProgress.setVisibility(View.INVISIBLE);
          playButton.setVisibility(View.VISIBLE);
          playButton.setImageResource(DrawableIds.ic_round_get_app_two);
          state = STATE_DOWNLOADING;
          pendingItem = item;
        } else {
          filePath = message5.getNameFile();
          loadDuration(filePath);
          playButton.setVisibility(View.VISIBLE);
          indeterminateProgress.setVisibility(View.INVISIBLE);
          determinateProgress.setVisibility(View.INVISIBLE);
          playButton.setImageResource(DrawableIds.ic_round_play_arrow_one);
          state = STATE_PLAYABLE;
        }
      } else if(message5 == null) { //set message and ask for voice
        state = STATE_UNSET;
        playButton.setVisibility(View.INVISIBLE);
        indeterminateProgress.setVisibility(View.VISIBLE);
        determinateProgress.setVisibility(View.INVISIBLE);
        requestVoiceDownload(new VoiceDownloadRequest(item, new MessageDTO(
        		item.getId(),item.getText(),item.getFileUrl(),item.getType(),
        		item.getCreatedAt(),item.getUserId(),true,false,"test",item.getIssueId())));
      }
    } else {
      // With no file URL the message is still being sent. Progress above 0 shows the determinate
      // bar with that value, and otherwise the spinner stays.
      if (state != STATE_PLAYABLE) {
        playButton.setVisibility(View.INVISIBLE);
        
        if (item.getProgress() > 0) {
          indeterminateProgress.setVisibility(View.INVISIBLE);
          determinateProgress.setVisibility(View.VISIBLE);
          determinateProgress.setProgress(item.getProgress());
        } else {
          indeterminateProgress.setVisibility(View.VISIBLE);
          determinateProgress.setVisibility(View.INVISIBLE);
        }
      }
    }
    
    // Both listeners are attached on every path except the error marker, and onClick then decides
    // from the state what a tap does.
    playButton.setOnClickListener(this);
    seekBar.setOnSeekBarChangeListener(this);
  }
}
