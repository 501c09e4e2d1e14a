/*
 * Abstract set of app-specific settings and hooks that the chat code relies on. One instance is
 * passed to SosChat.init and read back through SosChat.getConfig. Subclasses supply storage paths,
 * sign-in and loading tasks, image output settings, premium and user checks, logging, error
 * reporting and label lookup. Only the two image resource getters at the end have default bodies.
 */
package app.sos.chat.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.PremiumImage;
import com.norreto.sos.core.model.User;
import com.google.firebase.auth.GetTokenResult;
import com.braranex.www.chat.model.Issue;

import app.activity.BaseSosActivity;
import app.common.util.KeyedValue;
import app.core.task.ResultTask;
import app.network.Result;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Map;

public abstract class ChatConfig {
    public abstract String getStorageDir();

    /**
     * FileUtil uses the returned string as the directory path for its temporary and timestamped
     * files, and creates the directory when it is missing.
     */
    @Deprecated
    public abstract String getLegacyKey();

    /**
     * The ResultTask type arguments are fixed here, so every implementation yields a Result
     * wrapping a KeyedValue of Issue.
     */
    public abstract ResultTask<String, Void, Result<KeyedValue<Issue>>> signInAsync(Context context, String key_email, String presense_token, Task<GetTokenResult> task);

    public abstract int getRetryCount();

    public abstract boolean isValid(String snapshot_token);

    public abstract ResultTask<Void, Void, Result<String>> loadIssueAsync(Long cc);

    public abstract ResultTask<Void, Void, Result<String>> loadPageAsync(int cc);

    public abstract Intent createIntent(int packageId, String version);

    public abstract void saveRoom(Context context, LessonEntity lesson_room);

    public abstract Bitmap.CompressFormat getImageFormat();

    public abstract int getImageQuality();

    public abstract boolean isPremiumEnabled();

    public abstract void onError(String message);

    public abstract int getIconResId();

    public abstract FirebaseValidation getFirebaseValidation();

    public abstract Integer parseCount(String value);

    public abstract void logEvent(String eventType, int avg, String userId, String res);

    public abstract PremiumImage.GoPremiumAction getGoPremiumAction(BaseSosActivity activity);

    public abstract void notifyUser(String tunnelStatus, String issueId, String instanceId);

    public abstract boolean isUserAllowed(FragmentActivity activity, User chatUser);

    public abstract String resolveLabel(String key);
    public abstract List<Map.Entry<String, String>> toEntries(Map<String, String> map);


    /** Placeholder image of lessons and of the other party's avatar. */
    public int getPlaceholderImage() {
        // Same resource as getAdminAvatar; a subclass can override either one to tell them apart.
        return app.ids.MipmapIds.ic_user_default;
    }

    /** Avatar shown for the admin side. */
    public int getAdminAvatar() {
        return app.ids.MipmapIds.ic_user_default;
    }
}
