/*
 * Declares the views and bindable state of the video call screen: seven floating buttons, the
 * timer text and an overlay view, plus the values the call controllers read back, such as the
 * issue key, client email, auth cookie and current VideoCall. VideoCallBindingImpl implements the
 * setters. Setters that drive a view request a rebind, while the issue key, email, cookie, video
 * call and connected flag are only stored for the getters here.
 */
package app.videocall.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.call.view.VideoCallListener;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class VideoCallBinding extends ViewDataBinding {
    @NonNull
    public final FloatingActionButton cameraButton;

    @NonNull
    public final FloatingActionButton chatButton;

    @NonNull
    public final FloatingActionButton flipCameraButton;

    @NonNull
    public final FloatingActionButton hangUpButton;

    @NonNull
    public final FloatingActionButton micButton;

    @NonNull
    public final View overlayView;

    @NonNull
    public final FloatingActionButton shareButton;

    @NonNull
    public final FloatingActionButton speakerButton;

    @NonNull
    public final TextView timerText;

    @Bindable
    protected AuthCookie authCookie;

    @Bindable
    protected boolean connected;

    @Bindable
    protected String clientEmail;

    @Bindable
    protected VideoCallListener callListener;

    /**
     * True makes the overlay view visible; false makes it gone.
     */
    @Bindable
    protected boolean cameraEnabled;

    @Bindable
    protected String keyIssue;

    /**
     * No view shows this value; it is passed to onControlTypeChanged() when the chat button is
     * clicked.
     */
    @Bindable
    protected int connectionState;

    @Bindable
    protected VideoCall videoCall;

    /**
     * Text shown in timerText.
     */
    @Bindable
    protected String statusText;

    /**
     * The controls layout is visible while this is true; BaseVideoCallController sets it false on
     * start and true on finish.
     */
    @Bindable
    protected boolean controlsVisible;

    protected VideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout buttonsLL, FloatingActionButton cameraButton, FloatingActionButton chatButton,
        TextView timerText, FloatingActionButton flipCameraButton,
        FloatingActionButton speakerButton, FloatingActionButton hangUpButton,
        FloatingActionButton micButton, FloatingActionButton shareButton, View overlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cameraButton = cameraButton;
        this.chatButton = chatButton;
        this.flipCameraButton = flipCameraButton;
        this.hangUpButton = hangUpButton;
        this.micButton = micButton;
        this.overlayView = overlayView;
        this.shareButton = shareButton;
        this.speakerButton = speakerButton;
        this.timerText = timerText;
    }

    public abstract void setAuthCookie(@Nullable AuthCookie authCookie);

    public AuthCookie getAuthCookie() {
        return authCookie;
    }

    public abstract void setControlsVisible(boolean controlsVisible);

    public abstract void setConnectionState(int connectionState);

    /**
     * Does not trigger a rebind; the flag is only read back through isConnected().
     */
    public abstract void setConnectedFlag(boolean connected);

    public boolean isConnected() {
        return connected;
    }

    public abstract void setClientEmail(@Nullable String clientEmail);

    public String getClientEmail() {
        return clientEmail;
    }

    public abstract void setCallListener(@Nullable VideoCallListener callListener);

    public abstract void setCameraEnabled(boolean cameraEnabled);

    public abstract void setKeyIssue(@Nullable String keyIssue);

    /**
     * Both controllers read this whenever they call IssueAdminNetworking, so it must be set before
     * any call callback runs.
     */
    public String getKeyIssue() {
        return keyIssue;
    }

    public abstract void setVideoCall(@Nullable VideoCall videoCall);

    public VideoCall getVideoCall() {
        return videoCall;
    }

    public abstract void setStatusText(@Nullable String statusText);
}
