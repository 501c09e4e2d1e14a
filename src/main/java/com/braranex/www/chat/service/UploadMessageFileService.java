/*
 * Uploads the file attached to a chat message and stores the resulting link, both in the local
 * message store and on the backend. Callers use startUpload, which packs the issue, sender and
 * recipient emails, message key and Message into an intent. onHandleIntent then runs
 * handleUploadIntent for each intent on the IntentService worker. handleUploadIntent loads the
 * stored MessageDTO, copies a content Uri into an internal file when needed, and starts an upload
 * whose callbacks set the DTO's upload flag and post UploadProgress events. messageDao is created
 * in onCreate, before any intent is handled.
 */
package com.braranex.www.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.database.ServerValue;
import com.braranex.www.chat.model.Message;
import com.braranex.www.chat.model.dao.IDao;
import com.braranex.www.chat.model.dao.MessageDao;
import com.braranex.www.chat.model.dto.MessageDTO;

import app.ids.SosChat;
import app.chat.data.MessageNetworking;
import app.presence.storage.FileStorage;
import app.presence.storage.UploadCallback;
import app.audio.prefs.FileUtil;
import app.audio.player.EventBusProvider;
import app.audio.player.TextHelper;
import app.common.util.LogUtils;

import java.io.File;

public class UploadMessageFileService extends IntentService {

    private static final String TAG = UploadMessageFileService.class.getName();

    /**
     * Local store of MessageDTO rows. It is read by message key and written back after each state
     * change.
     */
    private IDao<MessageDTO> messageDao;

    /**
     * Set for each intent. The upload callbacks use the message held when their upload started,
     * not this field when they fire.
     */
    private MessageDTO currentMessage;

    public UploadMessageFileService() {
        super(TAG);
    }

    /**
     * Required extras are the issue key, current user email, message key and Message. The
     * destination email may be missing, which is only logged for messages whose role is "admin". A
     * message with no stored row, or one already marked uploaded, is skipped.
     */
    private int handleUploadIntent(Intent intent) {
        if ((intent != null) && (intent.getStringExtra("key.id.issue") != null)
                && (intent.getStringExtra("key.current.user.email") != null)
                && (intent.getStringExtra("key.id.message") != null)
                && (intent.getParcelableExtra("key.message") != null)) {

            try {
                final String keyIssue = intent.getStringExtra("key.id.issue");
                final String currentUserEmail = intent.getStringExtra("key.current.user.email");
                final String destinationUserEmail = intent.getStringExtra("key.destination.user.email");
                final String keyMessage = intent.getStringExtra("key.id.message");
                final Message message = intent.getParcelableExtra("key.message");

                if ("admin".equals(message.getRol())){
                    if (TextHelper.anyBlank(destinationUserEmail)){
                        Log.e(TAG, "Message enviado por admin sin destinationUserId");
                    }
                }

                this.currentMessage = messageDao.findById(keyMessage);
                if ((currentMessage != null) && !currentMessage.isUpload()) {
                    final String rootStorage = SosChat.getConfig().getStorageDir();
                    final String emailPercent = TextHelper.dotToPercent(currentUserEmail);
                    final String nameFile = currentMessage.getNameFile();

                    File file = new File(nameFile);

                    // A name containing "://" is a Uri, not a path. Its stream is copied into a
                    // unique internal file built from the configured key, the Uri and the message
                    // timestamp. The stored name is then replaced by that file's absolute path, so
                    // later attempts read the local copy.
                    if (nameFile.contains("://")) {
                        //Si la uri es tipo content

                        final Uri uri = Uri.parse(nameFile);
                        File internalFile = FileUtil.uniqueFile(SosChat.getConfig().getLegacyKey(),
                                uri, currentMessage.getTimestamp());

                        file = FileUtil.copyStreamToFile(getContentResolver().openInputStream(uri),internalFile);

                        //Si el archivo esta guardado en cache. Actualizamos la ruta de archivo.
                        if ((file != null) && file.exists()) {
                            currentMessage.setNameFile(file.getAbsolutePath());
                            messageDao.update(currentMessage);
                        } else {
                            LogUtils.logMessage(TAG, "internalFile doesn't exists");
                        }
                    }

                    // Covers both a failed copy and a plain path that no longer exists. Either way
                    // the row stays marked as not uploaded.
                    if ((file == null) || !file.exists()) {
                        currentMessage.setUpload(false);
                        messageDao.update(currentMessage);

                        return START_STICKY;
                    }

                    final String name = file.getName();
                    // The remote path is "/" + storage root + "/" + the sender email after
                    // dotToPercent + "/" + the local file name.
                    final String pathFile = "/".concat(rootStorage).concat("/").concat(emailPercent).concat("/").concat(name);
                    final Uri imageUri = Uri.fromFile(file);

                    final MessageDTO uploadMessage = currentMessage;
                    new FileStorage().uploadFile(imageUri, pathFile, new UploadCallback() {
                        @Override
                        public void onError(Exception e) {
                            Log.d(TAG, "upload.onFailure", e);

                            uploadMessage.setUpload(false);
                            messageDao.update(uploadMessage);

                        }

                        @Override
                        public void onSuccess(String urlFile) {

                            uploadMessage.setLink(urlFile);
                            uploadMessage.setUpload(true);
                            messageDao.update(uploadMessage);

                            message.setTimestamp(ServerValue.TIMESTAMP);
                            message.setLink(urlFile);

                            MessageNetworking.getInstance().updateMessageLink(keyIssue, currentUserEmail,
                                    destinationUserEmail, keyMessage, message);
                            Log.d(TAG, "onSuccess " + keyMessage);
                        }

                        // Each progress step is posted on the event bus as an UploadProgress
                        // carrying the issue, message key, Message and progress value.
                        @Override
                        public void onProgress(int progress) {
                            Log.d(TAG, "onProgress: " + progress);
                            EventBusProvider.getBus().post(new UploadProgress(keyIssue,
                                    keyMessage, message, progress));
                        }
                    });

                } else {
                    Log.d(TAG, "The file does not exists.");
                }

                return START_STICKY;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, e.getMessage());
            }
        } else {
            Log.d(TAG, "Intent is null. " + toString());
        }

        return START_STICKY;
    }

    /**
     * Entry point for callers. The Message must survive parcelling, since handleUploadIntent reads
     * it back with getParcelableExtra.
     */
    public static void startUpload(Context context, String keyIssue, String currentUserEmail,
                                   String destinationUserEmail, String keyMessage, Message message) {
        final Intent intent = new Intent(context, UploadMessageFileService.class);
        intent.setAction("action_upload_message_file");
        intent.putExtra("key.id.issue", keyIssue);
        intent.putExtra("key.current.user.email", currentUserEmail);
        intent.putExtra("key.destination.user.email", destinationUserEmail);
        intent.putExtra("key.id.message", keyMessage);
        intent.putExtra("key.message", message);

        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        messageDao = new MessageDao(getApplicationContext());
        Log.d(TAG, "onCreate " + toString());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        handleUploadIntent(intent);
    }
}
