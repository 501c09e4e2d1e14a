/*
 * Uploads a user's avatar image as a started service and records the resulting URL for that user.
 * onStartCommand needs an intent carrying the user email extra and the image Uri as its data. It
 * builds a storage path from the configured root, the email and an avatar file name, then starts a
 * LegacyUploader. The upload callbacks report to the backend and to the optional static
 * uploadListener, and stop the service once the upload ends either way.
 */
package com.braranex.www.chat.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import app.ids.SosChat;
import app.chat.data.IssueNetworking2;
import app.presence.storage.LegacyUploader;
import app.presence.storage.UploadCallback;
import app.audio.prefs.FileUtil;
import app.audio.player.TextHelper;
import app.common.util.LogUtils;

@Deprecated
public class UploadAvatarService extends Service {

    private static final String TAG = UploadAvatarService.class.getName();
    /**
     * Receives the same error, success and progress events as the uploader. Each forward is
     * skipped while this is null.
     */
    private static UploadCallback uploadListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) && (intent.getStringExtra("key.current.user.email") != null)
                && (intent.getData() != null)) {

            try {
                String emailUser = intent.getStringExtra("key.current.user.email");
                final Uri avatar = intent.getData();

                final String rootStorage = SosChat.getConfig().getStorageDir();
                final String emailPercent = TextHelper.dotToPercent(emailUser);
                final String fileName = "avatar" + FileUtil.getFileExtension(avatar);

                // The path is "/" + root + "/" + the email after dotToPercent + "/" + "avatar"
                // followed by the result of getFileExtension. Each user's avatar therefore lands
                // under one fixed name in that user's own folder.
                final String pathFile = "/".concat(rootStorage).concat("/").concat(emailPercent).concat("/").concat(fileName);

                final LegacyUploader uploader = new LegacyUploader(avatar);
                uploader.upload(pathFile, new UploadCallback() {

                    @Override
                    public void onError(Exception e) {
                        Log.d(TAG, "onFailure", e);
                        UploadAvatarService.this.stopSelf();
                        if (uploadListener != null) {
                            uploadListener.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(String urlFile) {
                        // The avatar URL is saved before listeners are told and before the service
                        // stops.
                        IssueNetworking2.setAvatar(emailUser, urlFile);
                        if (uploadListener != null) {
                            uploadListener.onSuccess(urlFile);
                        }
                        Log.d(TAG, "onSuccess " + urlFile);
                        UploadAvatarService.this.stopSelf();
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (uploadListener != null) {
                            uploadListener.onProgress(progress);
                        }
                    }
                });

                return START_STICKY;
            } catch (Exception e) {
                LogUtils.logExceptionMessage(TAG, e);
            }
        } else {
            LogUtils.logMessage(TAG, "Intent is null.");
        }
        // Reached on a missing extra, missing data or an exception while starting the upload; the
        // service stops itself at once.
        stopSelf();
        return START_STICKY;
    }

}
