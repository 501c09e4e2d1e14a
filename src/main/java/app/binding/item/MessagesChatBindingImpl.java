/*
 * Maps the chat layout into a 36-slot view array, passes the typed slots to the parent and keeps
 * the bindable state in step with the views through a dirty-flag bitmask. Each setter stores its
 * value, ORs in its own bit and requests a rebind. executeBindings then copies and clears the mask
 * under the lock and updates only the views whose bits are set. Bit 0x80, set by invalidateAll, is
 * part of every mask tested there, so a full invalidation refreshes every bound view.
 */
package app.binding.item;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ViewUtils;
import app.ids.AppColors;
import app.ids.BR;
import app.ids.ViewIds;

import com.andremion.counterfab.CounterFab;
import com.braranex.www.chat.mvp.view.VCardView;
import com.braranex.www.chat.viewmodel.MessagesChatViewModel;

public class MessagesChatBindingImpl extends MessagesChatBinding  {

    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 35 are found by plain id; slots 1 to 6 are views the layout tags for binding, and
     * slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.backgroundIV, 7);
        sViewsWithIds.put(ViewIds.messagesRW, 8);
        sViewsWithIds.put(ViewIds.downPositionFAB, 9);
        sViewsWithIds.put(ViewIds.constraintLayout, 10);
        sViewsWithIds.put(ViewIds.rateLayout, 11);
        sViewsWithIds.put(ViewIds.rateTitleTV, 12);
        sViewsWithIds.put(ViewIds.rateStarsRB, 13);
        sViewsWithIds.put(ViewIds.rateCommentET, 14);
        sViewsWithIds.put(ViewIds.rateSendBT, 15);
        sViewsWithIds.put(ViewIds.rateSendTV, 16);
        sViewsWithIds.put(ViewIds.messageTextFL, 17);
        sViewsWithIds.put(ViewIds.adminAutoMessagesBT, 18);
        sViewsWithIds.put(ViewIds.messageTextStartMaginView, 19);
        sViewsWithIds.put(ViewIds.messageTextET, 20);
        sViewsWithIds.put(ViewIds.recordingIV, 21);
        sViewsWithIds.put(ViewIds.recordingTV, 22);
        sViewsWithIds.put(ViewIds.recordingQuestionCH, 23);
        sViewsWithIds.put(ViewIds.voiceBottomCL, 24);
        sViewsWithIds.put(ViewIds.leftFL, 25);
        sViewsWithIds.put(ViewIds.voicePlayIV, 26);
        sViewsWithIds.put(ViewIds.voicePositionSB, 27);
        sViewsWithIds.put(ViewIds.timeRecordingTV, 28);
        sViewsWithIds.put(ViewIds.galleryPhotoFAB, 29);
        sViewsWithIds.put(ViewIds.cameraPhotoFAB, 30);
        sViewsWithIds.put(ViewIds.sendMessageBackgroundFAB, 31);
        sViewsWithIds.put(ViewIds.sendMessageFAB, 32);
        sViewsWithIds.put(ViewIds.dateTV, 33);
        sViewsWithIds.put(ViewIds.videocallCV, 34);
        sViewsWithIds.put(ViewIds.topPanelBarrier, 35);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public MessagesChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 covers slots 0 through 35; the count must grow if an id is given a higher slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private MessagesChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the parent constructor's parameter list exactly, and each
        // argument names its slot: adminAutoMessagesButton is slot 18, overlayLayout slot 4 and
        // rateLayout slot 1.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[18]
            , (ImageView) bindings[7]
            , (ImageButton) bindings[30]
            , (ConstraintLayout) bindings[10]
            , (ConstraintLayout) bindings[4]
            , (ProgressBar) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[33]
            , (CounterFab) bindings[9]
            , (ImageButton) bindings[29]
            , (FrameLayout) bindings[25]
            , (EditText) bindings[20]
            , (LinearLayout) bindings[17]
            , (View) bindings[19]
            , (RecyclerView) bindings[8]
            , (EditText) bindings[14]
            , (VCardView) bindings[11]
            , (Button) bindings[15]
            , (TextView) bindings[16]
            , (RatingBar) bindings[13]
            , (TextView) bindings[12]
            , (ImageView) bindings[21]
            , (CheckBox) bindings[23]
            , (TextView) bindings[22]
            , (ImageView) bindings[31]
            , (ImageButton) bindings[32]
            , (TextView) bindings[28]
            , (Barrier) bindings[35]
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (FrameLayout) bindings[34]
            , (ConstraintLayout) bindings[24]
            , (ImageView) bindings[26]
            , (SeekBar) bindings[27]
            );
        // Clears the binding tags on the tagged views and on the root once they have been mapped.
        this.overlayLayout.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rateLayout.setTag(null);
        this.voiceImage.setTag(null);
        this.timeRecordingText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass applies every binding even though no setter
        // has been called yet.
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
            // Assigning 0x80 drops any single bits already set, which causes no loss because every
            // block in executeBindings also tests 0x80.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is tracked and nothing here triggers a
        // rebind.
        return false;
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading uses bit 0x2, and each setter has its own bit (background 0x1, recording text
        // 0x4, rating 0x8, title 0x40), which lets executeBindings tell which views to touch.
        this.loading = loading;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several setters
        // called in a row are applied in one pass.
        notifyPropertyChanged(BR.loading);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    public void setViewModel(MessagesChatViewModel viewModel) {
        // Only stores the reference: no bit is set and no rebind is requested, because
        // executeBindings reads no view model.
        this.viewModel = viewModel;
    }

    @Override
    public void setShowBackground(boolean showBackground) {
        this.showBackground = showBackground;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.showBackground);
        super.requestRebind();
    }

    @Override
    public void setRecordingText(String recordingText) {
        this.recordingText = recordingText;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.statusText);
        super.requestRebind();
    }

    @Override
    public void setShowRating(boolean showRating) {
        this.showRating = showRating;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showControls);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a setter that runs during the update
        // sets a fresh bit and gets its own rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The fields are read into locals once, so every view updated in this pass sees the same
        // values.
        boolean showBackground = this.showBackground;
        boolean loading = this.loading;
        String recordingText = this.recordingText;
        boolean showRating = this.showRating;
        String title = this.title;
        int viewOverlayLayoutColor = 0;
        boolean titleNotNull = false;
        // Title or full rebind decides the overlay colour. For example, setTitle("Chat") leaves
        // mask 0x40; 0x40 & 0xc0 is nonzero, titleNotNull is true and the colour comes from
        // AppColors.transparentLoading. setTitle(null) picks AppColors.transparent instead.
        long batchDirty0 = dirtyFlags & 0xc0L;
        if (batchDirty0 != 0) {
            titleNotNull = title != null;
            if (titleNotNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            // the overlay gets the loading tint while a title is set
            viewOverlayLayoutColor = ViewDataBinding.getColorFromResource(overlayLayout, titleNotNull ? AppColors.transparentLoading : AppColors.transparent);
        }
        // This is the same mask as the block above, so viewOverlayLayoutColor is always computed
        // before it is used here; the overlay background, the title text and the title's
        // visibility change together.
        if ((dirtyFlags & 0xc0L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(overlayLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(viewOverlayLayoutColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, title);
            ViewUtils.setVisibleOrGone(titleText, titleNotNull);
        }
        // The overlay's visibility follows loading (0x2), while its colour follows the title. With
        // a mask of only 0x40, this block is skipped and the overlay keeps its current visibility.
        if ((dirtyFlags & 0x82L) != 0) {
            ViewUtils.setVisibleOrGone(overlayLayout, loading);
            ViewUtils.setVisibleOrGone(progressBar, loading);
        }
        // rateLayout visibility is driven only by showRating (0x8) or by a full rebind.
        if ((dirtyFlags & 0x88L) != 0) {
            ViewUtils.setVisibleOrGone(rateLayout, showRating);
        }
        // voiceImage visibility follows showBackground (0x1), not any recording value.
        if ((dirtyFlags & 0x81L) != 0) {
            ViewUtils.setVisibleOrGone(voiceImage, showBackground);
        }
        // recordingText is written to timeRecordingText whenever bit 0x4 or the full-rebind bit is
        // set.
        if ((dirtyFlags & 0x84L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(timeRecordingText, recordingText);
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
