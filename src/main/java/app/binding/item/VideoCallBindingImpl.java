/*
 * Binds the incoming-call layout in two ways. Labels, status text and visibility flags reach their
 * views through a dirty-flag mask. Button clicks go through ItemClickListener callbacks into
 * onItemClick, which forwards an option value to the presenter. Setters for view-driving values
 * set their bit and request a rebind, while caller details, the auth cookie and the call object
 * are only stored. The click listeners are attached only on a full rebind (bit 0x2000), and the
 * values they send are read at click time.
 */
package app.binding.item;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.common.util.ViewUtils;
import app.ids.BR;
import app.ids.ViewIds;
import app.ui.click2.ItemClickListener;
import app.videocall.fragment.VideoCallFragment;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;

public class VideoCallBindingImpl extends VideoCallBinding implements ItemClickListener.ItemClickCallback {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the barrier is found by id, in slot 6; slots 1 to 5 are tagged views and slot 0 is
        // the root.
        sViewsWithIds.put(ViewIds.topPanelBarrier, 6);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener acceptClickListener;
    @Nullable
    private final android.view.View.OnClickListener rejectClickListener;

    public VideoCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private VideoCallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (Barrier) bindings[6]
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.acceptButton.setTag(null);
        this.rejectButton.setTag(null);
        this.bottomLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.statusLabel.setTag(null);
        setRootTag(root);
        // The listeners are built here, before invalidateAll, so the first executeBindings can
        // attach them; the numbers 2 and 1 are the cases that onItemClick switches on.
        this.acceptClickListener = new ItemClickListener(this, 2);
        this.rejectClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2000 is the full-rebind bit; every mask tested in executeBindings includes it.
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClick(int position, View view) {
        // The presenter and the values are read when the click happens, so the latest setter
        // values apply even if no rebind has run. For example, after setAcceptValue(3) and
        // setPresenter, a click on acceptButton, whose listener carries 1, reaches case 1 and
        // calls onOptionSelected(3).
        VideoCallFragment presenter = this.presenter;
        int callRejectValue = 0;
        boolean presenterJavaLangObjectNull = false;

        // A number other than 1 or 2 matches no case and does nothing.
        switch(position) {
            case 1: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onOptionSelected(acceptValue);
                }
                break;
            }
            case 2: {
                callRejectValue = rejectValue;
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onOptionSelected(callRejectValue);
                }
                break;
            }
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setAuthCookie(@Nullable AuthCookie AuthCookie) {
        // This setter and the four after it only store their value: no bit is set and no rebind is
        // requested.
        this.authCookie = AuthCookie;
    }
    @Override
    public void setCallerName(@Nullable String CallerName) {
        this.callerName = CallerName;
    }
    @Override
    public void setCallerNumber(@Nullable String CallerNumber) {
        this.callerNumber = CallerNumber;
    }
    @Override
    public void setContactName(@Nullable String ContactName) {
        this.contactName = ContactName;
    }
    @Override
    public void setVideoCall(@Nullable VideoCall VideoCall) {
        this.videoCall = VideoCall;
    }
    @Override
    public void setAcceptLabel(@Nullable String AcceptLabel) {
        this.acceptLabel = AcceptLabel;
        synchronized(this) {
            // The bits are: subtitle 0x10, reject value 0x20, status 0x40, controls 0x80, accept
            // value 0x200, presenter 0x800, accept label 0x1000 and full rebind 0x2000.
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(BR.acceptLabel);
        super.requestRebind();
    }
    @Override
    public void setAcceptValue(int AcceptValue) {
        this.acceptValue = AcceptValue;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.acceptValue);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }
    @Override
    public void setRejectValue(int RejectValue) {
        this.rejectValue = RejectValue;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.rejectValue);
        super.requestRebind();
    }
    @Override
    public void setStatusText(@Nullable String StatusText) {
        this.statusText = StatusText;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.statusText);
        super.requestRebind();
    }
    @Override
    public void setShowControls(boolean ShowControls) {
        this.showControls = ShowControls;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.showControls);
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable VideoCallFragment Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean showAvatar = this.showAvatar;
        String subtitle = this.subtitle;
        String statusText = this.statusText;
        boolean showControls = this.showControls;
        String acceptLabel = this.acceptLabel;
        // The null check runs only when the subtitle or full-rebind bit is set, and its result is
        // used only under that same mask.
        boolean subtitleNotNull = (dirtyFlags & 0x2010L) != 0 && subtitle != null;
        boolean acceptLabelNotNull = false;
        if ((dirtyFlags & 0x3000L) != 0) {
            acceptLabelNotNull = acceptLabel != null;
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            // setAcceptLabel(null) sets 0x1000, and 0x1000 & 0x3000 is nonzero, so acceptButton
            // gets null text and false is passed to setVisibleOrGone.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(acceptButton, acceptLabel);
            ViewUtils.setVisibleOrGone(acceptButton, acceptLabelNotNull);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // acceptButton gets the listener built with 1, which onItemClick maps to acceptValue;
            // rejectButton gets the one built with 2, which maps to rejectValue.
            this.acceptButton.setOnClickListener(rejectClickListener);
            this.rejectButton.setOnClickListener(acceptClickListener);
        }
        if ((dirtyFlags & 0x2010L) != 0) {
            // rejectButton's text comes from subtitle, and its visibility flag is true only when
            // subtitle is non-null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(rejectButton, subtitle);
            ViewUtils.setVisibleOrGone(rejectButton, subtitleNotNull);
        }
        if ((dirtyFlags & 0x2080L) != 0) {
            ViewUtils.setVisibleOrGone(bottomLayout, showControls);
        }
        if ((dirtyFlags & 0x2002L) != 0) {
            // showAvatar has no setter, so only the full-rebind bit 0x2000 makes this block run.
            ViewUtils.setVisibleOrGone(avatarImage, showAvatar);
        }
        if ((dirtyFlags & 0x2040L) != 0) {
            // The status text goes to statusLabel when bit 0x40 or the full-rebind bit is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(statusLabel, statusText);
        }
    }
}
