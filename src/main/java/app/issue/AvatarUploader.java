/*
 * Uploads an avatar image from a Uri to storage and then records its download URL in the database.
 * The storage path joins the configured storage dir, the email passed through
 * TextHelper.dotToPercent, and "avatar" plus the Uri's file extension. The same encoded email keys
 * the database entry personal/<encoded>/avatar. The caller's callback hears success only after
 * both the upload and the database write finish. Errors from either step and upload progress are
 * passed straight through, and a null callback is allowed and simply skipped.
 */
package app.issue;

import android.net.Uri;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import app.audio.player.TextHelper;
import app.audio.prefs.FileUtil;
import app.chat.data.DatabaseBase;
import app.common.util.LogUtils;
import app.ids.SosChat;
import app.presence.storage.LegacyUploader;
import app.presence.storage.UploadCallback;

public class AvatarUploader {
    private static final String LOG_TAG = "f.h.a.a.v.b";

    public static void uploadAvatar(String email, Uri uri, UploadCallback callback) {
        String sosId = SosChat.getConfig().getStorageDir();
        String encodedEmail = TextHelper.dotToPercent(email);
        String fileName = "avatar" + FileUtil.getFileExtension(uri);
        // With storage dir d and encoded email e, the path becomes /d/e/avatar followed by
        // whatever getFileExtension returns.
        String p = "/".concat(sosId)
                .concat("/")
                .concat(encodedEmail)
                .concat("/")
                .concat(fileName);
        LegacyUploader photoStorage = new LegacyUploader(uri);
        photoStorage.upload(p, new UploadCallback() {
            @Override
            public void onSuccess(String downloadUrl) {
                LogUtils.logInfo(LOG_TAG, "photoStorage.upload.onSuccess: " + downloadUrl);
                String userDetailPath = "personal/".concat(encodedEmail).concat("/avatar");
                DatabaseBase.getDatabase()
                        .getReference(userDetailPath)
                        .setValue(downloadUrl, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                // The database write decides the final outcome: an upload whose
                                // URL cannot be saved is still reported to the caller as an error.
                                if (databaseError == null) {
                                    if (callback != null) {
                                        callback.onSuccess(downloadUrl);
                                    }
                                } else {
                                    LogUtils.logExceptionMessage(LOG_TAG, databaseError.toException());
                                    if (callback != null) {
                                        callback.onError(databaseError.toException());
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onError(Exception e) {
                LogUtils.logInfo(LOG_TAG, "photoStorage.upload.onFailure");
                LogUtils.logExceptionMessage(LOG_TAG, e);
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onProgress(int percentage) {
                if (callback != null) {
                    callback.onProgress(percentage);
                }
            }
        });
    }
}
