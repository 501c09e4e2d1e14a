/*
 * Shows an outgoing file message, extending the sent holder so the delivery check is drawn first.
 * Each bind resets the state, loads the local MessageDTO by id and picks a display from the remote
 * URL and that record. An empty URL means the upload is still in progress, and the
 * "FILE_DOES_NOT_EXISTS" marker means an error. A record flagged as uploaded whose file exists can
 * be opened, while a missing file or a missing record offers a fetch. onClick retries the fetch
 * through requestVoiceDownload or opens the local file.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.audio.player.TextHelper;
import app.audio.prefs.FileUtil;
import app.common.util.AndroidUtils;
import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.model.chat.ChatMessage;

import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;

import java.io.File;
import java.text.SimpleDateFormat;

public class MessageSentFileViewHolder extends MessageSentChatViewHolder implements View.OnClickListener {

    private IDao<MessageDTO> messageDao;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("m:ss");
    private TextView extensionBigText;
    private ProgressBar progressBar;
    private ChatMessage chatMessage;
    private static int STATE_UNKNOWN = -1;
    private static int STATE_DOWNLOADED = 1;
    private static int STATE_UPLOADING = 2;
    private int state = STATE_UNKNOWN;
    private TextView extensionText;
    private ImageView fileImage;
    MessageDTO message4;

    public MessageSentFileViewHolder(View itemView) {
        super(itemView);
        messageDao = new MessageDao(itemView.getContext());
        itemView.findViewById(ViewIds.fileCL).setOnClickListener(this);
        extensionBigText = itemView.findViewById(ViewIds.fileExtensionBigTV);
        progressBar = itemView.findViewById(ViewIds.photoProgressBar);
        fileImage = itemView.findViewById(ViewIds.voicePlayIV);
        extensionText = itemView.findViewById(ViewIds.fileExtensionTV);
    }

    @Override
    public void bind(ChatMessage message) {
        super.bind(message);
        // The reset comes first because the empty-URL branch and an unflagged record leave state
        // unchanged; without it, a recycled row could keep STATE_DOWNLOADED from another message.
        state = STATE_UNKNOWN;
        message4 = messageDao.findById(message.getId());
        // With an empty URL, the bar shows message.getProgress(), e.g. 40 fills 40 units of the
        // bar's max.
        if (message.getFileUrl() == null || message.getFileUrl().isEmpty() ) {
            // no remote file yet: the upload is still in progress
            if (message4 != null) {
                String nameFile = message4.getNameFile();
            }
            fileImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(message.getProgress());
        }else if(message.getFileUrl().equalsIgnoreCase("FILE_DOES_NOT_EXISTS")){
            progressBar.setVisibility(View.INVISIBLE);
            fileImage.setVisibility(View.VISIBLE);
            fileImage.setImageResource(DrawableIds.ic_round_error);
            state = STATE_UNKNOWN;
            return;
        } else {
            // A record flagged as uploaded counts only if its local file still exists; otherwise
            // the fetch icon is shown and the message is kept for the retry.
            if (message4 != null && message4.isUpload()) {
                File f = new File(message4.getNameFile());
                if (!f.exists()) {
                    progressBar.setVisibility(View.INVISIBLE);
                    fileImage.setVisibility(View.VISIBLE);
                    fileImage.setImageResource(DrawableIds.ic_round_get_app_two);
                    state = STATE_UPLOADING;
                    chatMessage = message;
                } else {
                    String filePath = message4.getNameFile();
                    fileImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    state = STATE_DOWNLOADED;
                }
            } else {
                // A record that exists but is not flagged keeps STATE_UNKNOWN and the current icon
                // and bar visibility.
                if(message4 == null){
                    progressBar.setVisibility(View.INVISIBLE);
                    fileImage.setVisibility(View.VISIBLE);
                    fileImage.setImageResource(DrawableIds.ic_round_get_app_two);
                    state = STATE_UPLOADING;
                    chatMessage = message;
                }
            }
        }

        fileImage.setOnClickListener(this);

        String name = FileUtil.getFileName(message.getContent());
        // Takes the text after the last dot, and a null name also gives "": "scan.JPG" gives
        // "JPG", and "README" gives "".
        String ext = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        if (TextHelper.anyBlank(ext)) {
            ext = "";
        }
        extensionBigText.setText(ext.toUpperCase());
        extensionText.setText(ext);
    }

    @Override
    public boolean isLinkifyEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The icon id is checked first; the container only opens files.
        if (v.getId() == fileImage.getId()) {
            if (STATE_UPLOADING == state && chatMessage != null) {
                progressBar.setVisibility(View.VISIBLE);
                fileImage.setVisibility(View.INVISIBLE);
                // Re-reads the record in case it was stored after bind; if it is still absent, a
                // new DTO built from the message fields is sent instead.
                message4 = messageDao.findById(message.getId());
                if(message4 == null){
                    message4 = new MessageDTO(message.getId(), message.getContent(), message.getFileUrl(), message.getSenderId(), message.getTimestamp(),
                            message.getRecipientId(), true, false, "test", message.getType());
                }
                requestVoiceDownload(new VoiceDownloadRequest(chatMessage, message4));
            }
        }else if(v.getId() == ViewIds.fileCL){
            if(STATE_DOWNLOADED == state){
                String uriString = message4.getNameFile();
                String mediaType = message.getMimeType();
                AndroidUtils.openFile(itemView.getContext(), uriString, mediaType);
            }
        }
    }
}
