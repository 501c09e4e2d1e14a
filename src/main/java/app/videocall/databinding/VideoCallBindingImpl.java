/*
 * Implements the video call screen's binding. Each setter that drives a view stores its value,
 * sets its dirty bit and requests a rebind, and executeBindings() then updates only the views
 * whose masks match the bits it took. Clicks on all seven floating buttons go through
 * IndexedClickListener into onItemClick(). That method maps each index to one VideoCallListener
 * method and reads callListener at click time. Values that the controllers only read back, such as
 * the issue key and the video call, are stored without a rebind.
 */
package app.videocall.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.call.BR;
import app.call.R;
import app.ui.click3.IndexedClickListener;
import app.call.view.VideoCallListener;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;

/**
 * Dirty bits used here: 0x2 callListener, 0x8 statusText, 0x20 connectionState, 0x40
 * cameraEnabled, 0x200 controlsVisible, and 0x400 set by invalidateAll() for a full pass.
 */
public class VideoCallBindingImpl extends VideoCallBinding implements IndexedClickListener.ItemClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // buttonsLL is found by its id and placed in slot 10, the last of the 11 slots that
    // mapBindings() fills; slots 0 to 9 hold the other views handed to the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.buttonsLL, 10);
  }

  @Nullable
  private final View.OnClickListener cameraClickListener;

  @Nullable
  private final View.OnClickListener chatClickListener;

  /**
   * The root ConstraintLayout from slot 0; its visibility follows controlsVisible.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout controlsLayout;

  @Nullable
  private final View.OnClickListener flipClickListener;

  @Nullable
  private final View.OnClickListener hangUpClickListener;

  @Nullable
  private final View.OnClickListener micClickListener;

  @Nullable
  private final android.view.View.OnClickListener shareClickListener;

  @Nullable
  private final android.view.View.OnClickListener speakerClickListener;
  private long dirtyFlags;

  public VideoCallBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private VideoCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot order: 0 controls layout, 1 overlay, 2 timer text, 3 speaker, 4 hang up, 5 mic, 6
    // share, 7 flip camera, 8 chat, 9 camera, 10 buttonsLL. A cast that does not match the view
    // type throws ClassCastException during construction.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[10]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[9]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
        , (android.widget.TextView) bindings[2]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[5]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
        , (android.view.View) bindings[1]
        );
    // All bits are set until invalidateAll() below replaces them with 0x400.
    this.dirtyFlags = -1;
    this.cameraButton.setTag(null);
    this.chatButton.setTag(null);
    this.timerText.setTag(null);
    this.controlsLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.controlsLayout.setTag(null);
    this.flipCameraButton.setTag(null);
    this.hangUpButton.setTag(null);
    this.micButton.setTag(null);
    this.overlayView.setTag(null);
    this.shareButton.setTag(null);
    this.speakerButton.setTag(null);
    setRootTag(root);
    // listeners
    this.cameraClickListener = new IndexedClickListener(this,  7);
    this.flipClickListener = new IndexedClickListener(this,  5);
    this.micClickListener = new IndexedClickListener(this,  3);
    this.speakerClickListener = new IndexedClickListener(this,  1);
    this.chatClickListener = new IndexedClickListener(this,  6);
    this.shareClickListener = new IndexedClickListener(this,  4);
    this.hangUpClickListener = new IndexedClickListener(this,  2);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Locked because the setters and executeBindings() both change dirtyFlags.
      return dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces any pending bits with 0x400 alone. Every mask in executeBindings() includes
      // 0x400, so all views are still refreshed.
      dirtyFlags = 1024l;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false ;
  }

  @Override
  public final void onItemClick(int id, @NonNull final View view) {
    // Each case checks callListener for null, so clicks before setCallListener() are ignored.
    // Example: a tap on the mic button arrives as id 3 and calls onEndCall().
    switch (id) {
      case 1: {
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onScreenListenerToggle();
        }
        break;
      }
      case 2: {
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onCallStop();
        }
        break;
      }
      case 3: {
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onEndCall();
        }
        break;
      }
      case 4: {
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onPipToggle();
        }
        break;
      }
      case 5: {
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onCallReset();
        }
        break;
      }
      case 6: {
        // Passes the connectionState current at click time, not the value it had at bind time.
        final int connectionStateViewModelGetConnectionStateInt = connectionState;
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onControlTypeChanged(connectionStateViewModelGetConnectionStateInt);
        }
        break;
      }
      case 7: {
        final boolean callListenerJavaLangObjectNull = (callListener) == (null);
        final boolean androidDatabindingViewModelCallListenerJavaLangObjectNull = callListenerJavaLangObjectNull == false;
        if (androidDatabindingViewModelCallListenerJavaLangObjectNull) {
          callListener.onCallStart();
        }
        break;
      }
    }
  }

  @Override
  public void setAuthCookie(@Nullable final AuthCookie authCookie) {
    // Stores the cookie only; no dirty bit is set and no rebind is requested.
    this.authCookie = authCookie;
  }

  @Override
  public void setControlsVisible(final boolean controlsVisible) {
    this.controlsVisible = controlsVisible;
    synchronized (this) {
      // Bit 0x200 only falls in mask 0x600, so only the controls layout is refreshed.
      dirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(BR.controlsVisible);
    super.requestRebind();
  }

  @Override
  public void setConnectionState(final int connectionState) {
    this.connectionState = connectionState;
    synchronized (this) {
      // No mask in executeBindings() includes 0x20; the chat click handler reads the new value.
      dirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.connectionState);
    super.requestRebind();
  }

  @Override
  public void setConnectedFlag(final boolean connected) {
    // Plain store with no rebind; read back through isConnected().
    this.connected = connected;
  }

  @Override
  public void setClientEmail(@Nullable final String clientEmail) {
    this.clientEmail = clientEmail;
  }

  @Override
  public void setCallListener(@Nullable final VideoCallListener callListener) {
    this.callListener = callListener;
    synchronized (this) {
      // Bit 0x2 is not tested in executeBindings(); the handlers read callListener when a click
      // arrives, so no view has to change.
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(BR.callListener);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Taking and clearing the bits under the lock means a setter that runs during this pass sets
    // bits for a later pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final java.lang.String statusTextViewModelStatusText = statusText;
    final boolean cameraEnabledViewModelCameraEnabled = cameraEnabled;
    final boolean controlsVisibleViewModelControlsVisible = controlsVisible;
    // Each mask pairs one property bit with 0x400. Example: after only setStatusText("x"), flags
    // are 0x8; 0x8 & 0x408 is nonzero while 0x440 and 0x600 give zero, so only the timer text
    // changes.
    final boolean androidDatabindingViewModelStatusTextInt8 = (dirtyFlags & 0x408L) != 0;
    final boolean androidDatabindingViewModelCameraEnabledInt6 = (dirtyFlags & 0x440L) != 0;
    final boolean androidDatabindingViewModelControlsVisibleInt9 = (dirtyFlags & 0x600L) != 0;
    // Click listeners are attached only on a full pass from invalidateAll().
    if ((dirtyFlags & 0x400l) != 0) {
      this.micButton.setOnClickListener(micClickListener);
      this.cameraButton.setOnClickListener(cameraClickListener);
      this.flipCameraButton.setOnClickListener(flipClickListener);
      this.speakerButton.setOnClickListener(speakerClickListener);
      this.hangUpButton.setOnClickListener(hangUpClickListener);
      this.chatButton.setOnClickListener(chatClickListener);
      this.shareButton.setOnClickListener(shareClickListener);
    }
    if (androidDatabindingViewModelStatusTextInt8) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timerText, statusTextViewModelStatusText);
    }
    if (androidDatabindingViewModelControlsVisibleInt9) {
      // The whole controls layout is visible when controlsVisible is true and gone when it is
      // false.
      app.common.util.ViewUtils.setVisibleOrGone(this.controlsLayout, controlsVisibleViewModelControlsVisible);
    }
    if (androidDatabindingViewModelCameraEnabledInt6) {
      // The overlay is shown while the camera is enabled and gone when it is not.
      app.common.util.ViewUtils.setVisibleOrGone(this.overlayView, cameraEnabledViewModelCameraEnabled);
    }
  }

  @Override
  public void setCameraEnabled(final boolean cameraEnabled) {
    this.cameraEnabled = cameraEnabled;
    synchronized (this) {
      // 0x40 falls only in mask 0x440, so only the overlay is refreshed.
      dirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(BR.cameraEnabled);
    super.requestRebind();
  }

  @Override
  public void setKeyIssue(@Nullable final String keyIssue) {
    // Stored with no rebind; the controllers read it back through getKeyIssue().
    this.keyIssue = keyIssue;
  }

  @Override
  public void setStatusText(@Nullable final String statusText) {
    this.statusText = statusText;
    synchronized (this) {
      dirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.statusText);
    super.requestRebind();
  }

  @Override
  public void setVideoCall(@Nullable final VideoCall videoCall) {
    // Stored with no rebind; AdminController.onCallStarted() reads the room sid from it through
    // getVideoCall().
    this.videoCall = videoCall;
  }
}
