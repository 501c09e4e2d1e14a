/*
 * Concrete binding for the video-cut layout. mapBindings fills a 26-slot array with the inflated
 * views, and the constructor hands those slots to the base class. Each setter stores its value,
 * ORs a bit into dirtyFlags, notifies observers and requests a rebind. executeBindings later takes
 * the mask and clears it, then updates only the views whose bits are set. Clicks on the cut and
 * zoom buttons carry a small integer id through PositionClickListener to onItemClick, which
 * forwards them to the activity if one is set.
 */
package app.ticket.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.adapters.ViewBindingAdapter;

import com.norreto.sos.analisis.activity.CortarVideoActivity;

import app.common.util.ViewUtils;
import app.main.modules.ticket.BR;
import app.databinding.DrawableIds;
import app.databinding.ViewIds;
import app.ui.click.PositionClickListener;

public class CortarVideoActivityBindingImpl extends CortarVideoActivityBinding implements PositionClickListener.ItemClickListener {

    /**
     * The layout has no included sub-layouts.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout ids to array slots 8 to 25. Views in slots 0 to 7 are found through their tags
     * instead, which is why the constructor clears those tags.
     */
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();

    static {
        viewIds.put(ViewIds.content_frame, 8);
        viewIds.put(ViewIds.layout_video, 9);
        viewIds.put(ViewIds.exo_player_view, 10);
        viewIds.put(ViewIds.starGuideline, 11);
        viewIds.put(ViewIds.progressBar, 12);
        viewIds.put(ViewIds.endGuideline, 13);
        viewIds.put(ViewIds.zoomButtonsLY, 14);
        viewIds.put(ViewIds.guideline, 15);
        viewIds.put(ViewIds.act_cortar_video_tvMensajeLimite, 16);
        viewIds.put(ViewIds.left_pointer, 17);
        viewIds.put(ViewIds.center_pointer, 18);
        viewIds.put(ViewIds.right_pointer, 19);
        viewIds.put(ViewIds.timeLineView, 20);
        viewIds.put(ViewIds.cortarSeekBar, 21);
        viewIds.put(ViewIds.startMarginGuideline, 22);
        viewIds.put(ViewIds.endMarginGuideline, 23);
        viewIds.put(ViewIds.posLY, 24);
        viewIds.put(ViewIds.posGuideline, 25);
    }

    private final android.view.View.OnClickListener zoomInClickListener;
    private final android.view.View.OnClickListener cutClickListener;
    private final android.view.View.OnClickListener zoomOutClickListener;
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    private final android.widget.FrameLayout frameLayout;
    /**
     * Starts with all bits set, so bindings are pending from the start. invalidateAll in the
     * constructor then replaces this with the single 0x80 bit.
     */
    private long dirtyFlags = -1L;

    public CortarVideoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 slots cover indexes 0 to 25, the highest being posGuideline.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewIds));
    }

    private CortarVideoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, not slot order. For
        // example, bindings[18] (center_pointer) becomes durationText and bindings[7] becomes
        // limitMessageText.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[16]
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.TextView) bindings[18]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (com.crystal.crystalrangeseekbar.widgets.BoxRangeSeekbar) bindings[21]
                , (androidx.constraintlayout.widget.Guideline) bindings[13]
                , (androidx.constraintlayout.widget.Guideline) bindings[23]
                , (com.jalsavex.video_pizarra.ZoomableExoPlayerView) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[15]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (android.widget.TextView) bindings[17]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ProgressBar) bindings[2]
                , (androidx.constraintlayout.widget.Guideline) bindings[25]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
                , (android.widget.ProgressBar) bindings[12]
                , (android.widget.TextView) bindings[19]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (androidx.constraintlayout.widget.Guideline) bindings[22]
                , (com.jalsavex.video_range_seek_bar.view.TimeLineView) bindings[20]
                , (android.widget.TextView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (android.widget.ImageButton) bindings[4]
                , (android.widget.ImageButton) bindings[3]
        );
        // Clears the binding tags that mapBindings used to find slots 0 to 7 (cut button,
        // coordinator, frame, progress bar, zoom controls, limit text and both zoom buttons).
        this.cutButton.setTag(null);
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.progressBar.setTag(null);
        this.zoomControls.setTag(null);
        this.limitMessageText.setTag(null);
        this.zoomInButton.setTag(null);
        this.zoomOutButton.setTag(null);
        setRootTag(root);
        // listeners
        zoomInClickListener = new PositionClickListener(this, 2);
        cutClickListener = new PositionClickListener(this, 3);
        zoomOutClickListener = new PositionClickListener(this, 1);
        // Sets the 0x80 bit, which every mask in executeBindings includes. The first pass
        // therefore applies every variable and attaches the listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters use, so a bit set on another thread is seen.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x80 alone already selects every block of
            // executeBindings.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields (the local field count is 0), so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    public final void onItemClick(int container, android.view.View view) {
        // localize variables for thread safety
        boolean activityJavaLangObjectNull = false;
        // activity
        CortarVideoActivity activity = this.activity;
        // activity != null
        activityJavaLangObjectNull = (activity) != (null);
        // Zoom in (2) calls pushRange, zoom out (1) calls popRange and cut (3) calls cropVideo.
        switch(container) {
            case 1: {
                if (activityJavaLangObjectNull) {
                    activity.popRange();
                }
                break;
            }
            case 2: {
                if (activityJavaLangObjectNull) {
                    activity.pushRange();
                }
                break;
            }
            case 3: {
                if (activityJavaLangObjectNull) {
                    activity.cropVideo();
                }
                break;
            }
        }
    }

    @Override
    public void setActivity(CortarVideoActivity Activity) {
        // Every setter follows the same order: store the value, set its bit under the lock,
        // notify, then request a rebind. The activity bit 0x40 appears in no mask in
        // executeBindings, so this rebind changes no view.
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    public void setLimitMessageVisible(boolean limitMessageVisible) {
        this.limitMessageVisible = limitMessageVisible;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.limitMessageVisible);
        super.requestRebind();
    }

    @Override
    public void setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.loadingVisible);
        super.requestRebind();
    }

    @Override
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.highlighted);
        super.requestRebind();
    }

    @Override
    public void setContentVisible(boolean contentVisible) {
        this.contentVisible = contentVisible;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.contentVisible);
        super.requestRebind();
    }

    @Override
    public void setZoomInVisible(boolean zoomInVisible) {
        this.zoomInVisible = zoomInVisible;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.zoomInVisible);
        super.requestRebind();
    }

    @Override
    public void setZoomOutVisible(boolean zoomOutVisible) {
        this.zoomOutVisible = zoomOutVisible;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.zoomOutVisible);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking the mask and clearing it under the lock means a setter that runs during this pass
        // sets its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean limitMessageVisible = this.limitMessageVisible;
        boolean zoomOutVisible = this.zoomOutVisible;
        boolean zoomInVisible = this.zoomInVisible;
        boolean loadingVisible = this.loadingVisible;
        boolean contentVisible = this.contentVisible;
        Drawable cutButtonBackground = null;
        boolean highlighted = this.highlighted;
        // 0xa0 is highlighted (0x20) plus all bindings (0x80). For example, after only
        // setHighlighted(true), dirtyFlags is 0x20. 0x20 & 0xa0 is non-zero, so the background and
        // zoom controls update, while masks such as 0x90 and 0x88 give 0 and skip their views.
        long highlightedDirtyFlags = dirtyFlags & 0xa0L;
        if (highlightedDirtyFlags != 0) {
            if (highlightedDirtyFlags != 0) {
                // Records which drawable branch was taken (0x200 highlighted, 0x100 not). Nothing
                // later in this method reads these bits.
                dirtyFlags |= highlighted ? 0x200L : 0x100L;
            }
            // Resolves the drawable through the cut button's own context: boton_azul when
            // highlighted, boton_principal otherwise.
            cutButtonBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.cutButton.getContext(), highlighted ? DrawableIds.boton_azul : DrawableIds.boton_principal);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            ViewBindingAdapter.setBackground(this.cutButton, cutButtonBackground);
            // The zoom controls container follows highlighted, independently of the individual
            // zoom button flags below.
            ViewUtils.setVisibleOrInvisible(this.zoomControls, highlighted);
        }
        // first binding: attach the click listeners
        if ((dirtyFlags & 0x80L) != 0) {
            // Only the 0x80 bit reaches this block, and no setter sets it, so listeners are
            // attached only after invalidateAll.
            this.cutButton.setOnClickListener(this.cutClickListener);
            this.zoomInButton.setOnClickListener(this.zoomInClickListener);
            this.zoomOutButton.setOnClickListener(this.zoomOutClickListener);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // frameLayout is slot 1, directly under the root coordinator, so contentVisible shows
            // or hides everything inside it.
            ViewUtils.setVisibleOrInvisible(this.frameLayout, contentVisible);
        }
        if ((dirtyFlags & 0x88L) != 0) {
            ViewUtils.setVisibleOrInvisible(this.progressBar, loadingVisible);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // This is the only view here shown with setVisibleOrGone; the others use
            // setVisibleOrInvisible.
            ViewUtils.setVisibleOrGone(this.limitMessageText, limitMessageVisible);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            ViewUtils.setVisibleOrInvisible(this.zoomInButton, zoomInVisible);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            ViewUtils.setVisibleOrInvisible(this.zoomOutButton, zoomOutVisible);
        }
    }
    /* flag mapping
        flag 0 (0x1L): limitMessageVisible
        flag 1 (0x2L): zoomOutVisible
        flag 2 (0x4L): zoomInVisible
        flag 3 (0x8L): loadingVisible
        flag 4 (0x10L): contentVisible
        flag 5 (0x20L): highlighted
        flag 6 (0x40L): activity
        flag 7 (0x80L): all bindings
        flag 8 (0x100L): highlighted ? boton_azul : boton_principal (not highlighted)
        flag 9 (0x200L): highlighted ? boton_azul : boton_principal (highlighted)
    flag mapping end*/
}
