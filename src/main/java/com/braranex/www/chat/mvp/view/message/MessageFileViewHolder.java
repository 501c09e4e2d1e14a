/*
 * Shows a received file message with its extension and a download or open control. Each bind looks
 * up the local MessageDTO record by message id and sets the state. A missing remote URL gives an
 * error icon. A record flagged as downloaded whose file is present gives STATE_DOWNLOADED, and a
 * flagged record whose file is missing gives STATE_DOWNLOADING. No record, or an unflagged one,
 * queues a download at once. onClick then acts on that state, either retrying the download or
 * opening the local file.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.audio.prefs.FileUtil;
import app.audio.player.TextHelper;
import app.common.util.AndroidUtils;
import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;

import java.io.File;
import java.text.SimpleDateFormat;

public class MessageFileViewHolder extends MessageChatViewHolder implements View.OnClickListener{
    private IDao<MessageDTO> messageDao;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("m:ss");
    private TextView extensionBigText;
    private ProgressBar progressBar;
    private ChatMessage chatMessage;
    /**
     * These ints act as the state codes; every branch of bindMessage rewrites state before a click
     * can read it.
     */
    private static int STATE_UNKNOWN = -1;
    private static int STATE_DOWNLOADED = 1;
    private static int STATE_DOWNLOADING = 2;
    private int state = STATE_UNKNOWN;
    private TextView extensionText;
    private ImageView playImage;
    private String fileName;
    private MessageDTO message2;

    public MessageFileViewHolder(View itemView) {
        super(itemView);
        messageDao = new MessageDao(itemView.getContext());
        fileName = fileName;
        itemView.findViewById(ViewIds.fileCL).setOnClickListener(this);
        extensionBigText = itemView.findViewById(ViewIds.fileExtensionBigTV);
        progressBar = itemView.findViewById(ViewIds.photoProgressBar);
        playImage = itemView.findViewById(ViewIds.voicePlayIV);
        extensionText = itemView.findViewById(ViewIds.fileExtensionTV);
    }

    @Override
    public void bind(ChatMessage message) {
        bindMessage(message, "");
    }

    @Override
    public boolean isLinkifyEnabled() {
        return false;
    }

    public void bindMessage(ChatMessage message, String url) {
        super.bind(message);
        message2 = messageDao.findById(message.getId());
        // Null, empty or the "FILE_DOES_NOT_EXISTS" marker all mean there is nothing to fetch, so
        // the error icon is shown and the state is STATE_UNKNOWN.
        if (message.getFileUrl() == null || message.getFileUrl().isEmpty() || message.getFileUrl().equalsIgnoreCase("FILE_DOES_NOT_EXISTS")) {
            progressBar.setVisibility(View.INVISIBLE);
            playImage.setVisibility(View.VISIBLE);
            playImage.setImageResource(DrawableIds.ic_round_error);
            state = STATE_UNKNOWN;
        } else {
            if (message2 != null && message2.isDownload()) {
                File f = new File(message2.getNameFile());
                // The record says the file was downloaded, but the path no longer exists on disk,
                // so the download icon is offered and the message is kept in chatMessage for the
                // retry in onClick.
                if (!f.exists()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    playImage.setVisibility(View.VISIBLE);
                    playImage.setImageResource(DrawableIds.ic_round_get_app_one);
                    state = STATE_DOWNLOADING;
                    chatMessage = message;
                } else {
                    playImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    playImage.setImageResource(DrawableIds.ic_round_play_arrow_two);
                    state = STATE_DOWNLOADED;
                }
            } else {
                // No flagged record: a fresh MessageDTO built from the message fields, with its
                // download flag set to true, is handed to requestVoiceDownload right away, with
                // the icon and bar hidden.
                state = STATE_UNKNOWN;
                playImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                MessageDTO messageDTO = new MessageDTO(message.getId(), message.getContent(), message.getFileUrl(), message.getSenderId(), message.getTimestamp(),
                        message.getRecipientId(), true, false, "test", message.getType());
                VoiceDownloadRequest request = new VoiceDownloadRequest(message, messageDTO);
                requestVoiceDownload(request);
            }

            playImage.setOnClickListener(this);

            // A blank extension becomes "", so upper-casing below never gets null.
            String ext = getExtension(FileUtil.getFileName(message.getContent()));
            if (TextHelper.anyBlank(ext)) {
                ext = "";
            }
            // For "pdf" the big label reads "PDF" and the small one "pdf".
            extensionBigText.setText(ext.toUpperCase());
            extensionText.setText(ext);
        }
    }

    /**
     * Returns the text after the last dot, e.g. "notes.v2.pdf" gives "pdf", while "README" and
     * "file." both give ""; null passes through as null.
     */
    private static String getExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    @Override
    public void onClick(View v) {
        // A pending retry takes priority over which view was clicked, so a tap on either the icon
        // or the file container restarts the download with the stored record.
        if (STATE_DOWNLOADING == state && chatMessage != null) {
            progressBar.setVisibility(View.VISIBLE);
            playImage.setVisibility(View.INVISIBLE);
            requestVoiceDownload(new VoiceDownloadRequest(chatMessage, message2));
        }else if(v.getId() == ViewIds.fileCL){
            // Only the container opens the file, using the record's stored path and the inherited
            // message's MIME type.
            if(STATE_DOWNLOADED == state){
                String uriString = message2.getNameFile();
                String mediaType = message.getMimeType();
                AndroidUtils.openFile(itemView.getContext(), uriString, mediaType);
            }
        }
    }
}
