/*
 * Exposes the incoming-call screen's views and declares its bindable state: caller details,
 * session data, button labels and values, status text, visibility flags and the fragment that acts
 * as presenter. A subclass implements the setters. The getters return the stored caller name,
 * number, contact, auth cookie and call object, which that subclass stores without requesting a
 * rebind.
 */
package app.binding.item;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.videocall.fragment.VideoCallFragment;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;

public abstract class VideoCallBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button rejectButton;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView statusLabel;

  /**
   * Returned by getAuthCookie; the subclass setter does not request a rebind, so setting it
   * changes no view.
   */
  @Bindable
  protected AuthCookie authCookie;

  @Bindable
  protected String callerName;

  @Bindable
  protected String callerNumber;

  @Bindable
  protected String contactName;

  @Bindable
  protected VideoCall videoCall;

  @Bindable
  protected String acceptLabel;

  /**
   * acceptValue and rejectValue are the codes sent to the presenter when a button is clicked; they
   * are read at click time and shown in no view.
   */
  @Bindable
  protected int acceptValue;

  @Bindable
  protected String subtitle;

  @Bindable
  protected int rejectValue;

  @Bindable
  protected String statusText;

  @Bindable
  protected boolean showControls;

  @Bindable
  protected boolean showAvatar;

  /**
   * The subclass click handler calls onOptionSelected on this; while it is null, clicks are
   * ignored.
   */
  @Bindable
  protected VideoCallFragment presenter;

  protected VideoCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptButton, Button rejectButton, Barrier topPanelBarrier,
      ConstraintLayout bottomLayout, ImageView avatarImage, TextView statusLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.rejectButton = rejectButton;
    this.bottomLayout = bottomLayout;
    this.avatarImage = avatarImage;
    this.statusLabel = statusLabel;
  }

  /**
   * Left abstract, so the subclass decides which values also set a dirty bit and request a rebind.
   */
  public abstract void setAuthCookie(AuthCookie authCookie);

  public abstract void setCallerName(String callerName);

  public abstract void setCallerNumber(String callerNumber);

  public abstract void setContactName(String contactName);

  public abstract void setAcceptLabel(String acceptLabel);

  public abstract void setAcceptValue(int acceptValue);

  public abstract void setSubtitle(String subtitle);

  public abstract void setRejectValue(int rejectValue);

  public abstract void setStatusText(String statusText);

  public abstract void setShowControls(boolean showControls);

  public abstract void setVideoCall(VideoCall videoCall);

  public abstract void setPresenter(VideoCallFragment presenter);

  public AuthCookie getAuthCookie() {
    return authCookie;
  }

  public String getCallerName() {
    return callerName;
  }

  public String getCallerNumber() {
    return callerNumber;
  }

  public String getContactName() {
    return contactName;
  }

  public VideoCall getVideoCall() {
    return videoCall;
  }
}
