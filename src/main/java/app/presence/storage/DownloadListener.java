package app.presence.storage;

import android.util.Log;

import com.google.firebase.storage.u;
import com.braranex.www.chat.model.dto.MessageDTO;

import app.model.chat.ChatMessage;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;

/**
 * Subclasses supply progress and completion handling. The same three constructor values are handed
 * back on success.
 */
public abstract class DownloadListener implements OnSuccessListener<u.a>, OnFailureListener {

    private ChatMessage chatMessage;
    private MessageDTO message;
    private File file;

    public DownloadListener(File file, ChatMessage chatMessage, MessageDTO message) {
        this.file = file;
        this.chatMessage = chatMessage;
        this.message = message;
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("storage.Download", e.getMessage());
        // Removes the local target on this path so no leftover file remains.
        file.delete();
    }

    public File getFile() {
        return file;
    }

    public abstract void onProgress(int percentage);

    @Override
    public void onSuccess(u.a snapshot) {
        onDownloaded(file, chatMessage, message);
    }

    public abstract void onDownloaded(File file, ChatMessage chatMessage, MessageDTO message);
}
