/*
 * Binds three variables of a debug-video layout (showPrimary, showSecondary and the title) to
 * header, chart, content and text views. Each setter stores its value in the base class, ORs one
 * bit into mDirtyFlags and requests a rebind. executeBindings later takes and clears the flags
 * under the lock and updates only the views whose masks match. Bits 0x1, 0x2 and 0x4 mark
 * showSecondary, showPrimary and title, and 0x8 marks a full refresh. The higher bits are set only
 * inside executeBindings, to record which branch a value took.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.common.util.ViewUtils;
import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;

public class DebugVideoBinding extends BaseChartBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps three view IDs to slots 8 to 10 of the array that mapBindings fills; the other slots
     * are filled from the views' binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.scrollView, 8);
        sViewsWithIds.put(ViewIds.debugVideoArguments, 9);
        sViewsWithIds.put(ViewIds.videoDebugContainer, 10);
    }
    // views
    private final TextView detailText;
    private final TextView messageText;
    private final TextView titleText2;
    private final LinearLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;


    public DebugVideoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DebugVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order, and each index is a fixed
        // slot from mapBindings, so a layout change means updating both the slot numbers and this
        // order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[1]
            , (ConstraintLayout) bindings[7]
            , (Button) bindings[6]
            , (ScrollView) bindings[8]
            , (FrameLayout) bindings[10]
            );
        this.detailText = (TextView) bindings[5];
        // The tags were only needed by mapBindings to locate these views, so they are cleared once
        // the views are held in fields.
        this.detailText.setTag(null);
        this.headerLayout.setTag(null);
        this.chartFrame.setTag(null);
        this.contentLayout.setTag(null);
        this.messageText = (TextView) bindings[3];
        this.messageText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText2 = (TextView) bindings[4];
        this.titleText2.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // Replaces the initial all-ones value with the full-refresh bit, so the first
        // executeBindings applies every variable.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone is enough, because every mask that updates a view below (0xe, 0xc
                // and 0x9) includes it.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to the base is 0, so no observable field is registered and
        // there is no change to react to.
        return false;
    }

    @Override
    public void setShowPrimary(boolean showPrimary) {
        this.showPrimary = showPrimary;
        synchronized(this) {
            // Bit 0x2 falls in mask 0xe, which recomputes header and chart visibility but leaves
            // the texts alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.showPrimary);
        super.requestRebind();
    }

    @Override
    public void setShowSecondary(boolean showSecondary) {
        this.showSecondary = showSecondary;
        synchronized(this) {
            // Bit 0x1 reaches only mask 0x9, so this setter changes nothing but contentLayout.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.showSecondary);
        super.requestRebind();
    }

    @Override
    public void setTitle(String title) {
        this.pendingTitle = title;
        synchronized(this) {
            // Bit 0x4 is in both 0xe and 0xc, so a new title updates the texts and also the header
            // and chart visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Take and clear the flags under the lock, so that a setter called during this pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleValue = null;
        boolean isTitleNameNotNull = false;
        boolean showSecondaryValue = this.showSecondary;
        boolean showPrimaryValueInverse = false;
        boolean showPrimaryValue1 = this.showPrimary;
        boolean titleValueJavaLangObjectNull = false;
        String titleValue1 = this.pendingTitle;
        boolean headerVisible = false;
        boolean chartVisible = false;

        // Mask 0xe means showPrimary, title or full refresh. 0x20 and 0x10 record showPrimary as
        // true or false, and 0x200 and 0x100 record its inverse for the later checks.
        if ((dirtyFlags & 0xeL) != 0) {
            if (showPrimaryValue1) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }

            showPrimaryValueInverse = !showPrimaryValue1;
            if ((dirtyFlags & 0xeL) != 0) {
                if (showPrimaryValueInverse) {
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                if (titleValue1 == null) {
                    titleValueJavaLangObjectNull = true;
                } else {
                    titleValueJavaLangObjectNull = false;
                }
            isTitleNameNotNull = titleValue1 != null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (titleValueJavaLangObjectNull) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

            // messageText gets one of two string resources, chosen by whether the title is null;
            // the title text itself goes to detailText.
            titleValue = this.messageText.getResources().getString(titleValueJavaLangObjectNull ? Strings.msg_superior_recibido_titulo : Strings.error_subir_video);
        }

        // 0x200 or 0x10 is set only when showPrimary is false and mask 0xe matched. Then the
        // title's null state is needed for visibility even if only showPrimary changed and the 0xc
        // block was skipped, so it is recomputed here.
        if ((dirtyFlags & 0x210L) != 0) {
            if ((dirtyFlags & 0x200L) != 0) {
                if (titleValue1 == null) {
                    titleValueJavaLangObjectNull = true;
                } else {
                    titleValueJavaLangObjectNull = false;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (titleValueJavaLangObjectNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }

            if ((dirtyFlags & 0x10L) != 0) {
                isTitleNameNotNull = titleValue1 != null;
            }
        }
        // Example: showPrimary false with a null title leaves the header gone and the chart
        // visible. showPrimary true shows the header and hides the chart whatever the title is.
        // showPrimary false with a title shows the header only.
        if ((dirtyFlags & 0xeL) != 0) {
            if (showPrimaryValueInverse) {
                chartVisible = titleValueJavaLangObjectNull;
            }
            else {
                chartVisible = false;
            }
            if (!showPrimaryValue1) {
                headerVisible = isTitleNameNotNull;
            }
            else {
                headerVisible = true;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewUtils.setVisibleOrGone(this.headerLayout, headerVisible);
            ViewUtils.setVisibleOrGone(this.chartFrame, chartVisible);
        }
        // contentLayout depends on showSecondary alone and ignores the title and showPrimary.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewUtils.setVisibleOrGone(this.contentLayout, showSecondaryValue);
        }
        // With a null title, titleText2 is shown and detailText and actionButton are gone; with a
        // non-null title it is the reverse, and detailText shows the title.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.messageText, titleValue);
            ViewUtils.setVisibleOrGone(this.titleText2, titleValueJavaLangObjectNull);
            TextViewBindingAdapter.setText(this.detailText, titleValue1);
            ViewUtils.setVisibleOrGone(this.detailText, isTitleNameNotNull);
            ViewUtils.setVisibleOrGone(this.actionButton, isTitleNameNotNull);
        }
    }

}
