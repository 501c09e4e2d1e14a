/*
 * Two-way binds a search query and a locked flag to a search field and rating controls. setQuery
 * and setLocked store their value, set bits 0x1 and 0x2 and request a rebind, and invalidateAll
 * sets 0x4. executeBindings pushes the query into searchInput and enables or disables the input
 * and the rating by locked. On a full refresh it attaches searchTextWatcher, which feeds user
 * edits back through setQuery, so typing and programmatic updates share one path.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.core.android.view.MainSearchLayout;
import com.google.android.material.textfield.TextInputLayout;
import app.common.util.ViewUtils;

public class ManualSearchBinding extends SearchRatingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 4 to 9 are found by view ID and passed to the base constructor; the root and the
        // three bound views come from binding tags.
        sViewsWithIds.put(ViewIds.mainSearchLayout, 4);
        sViewsWithIds.put(ViewIds.videoContainer, 5);
        sViewsWithIds.put(ViewIds.indicacionesTIL, 6);
        sViewsWithIds.put(ViewIds.rateTitleTV, 7);
        sViewsWithIds.put(ViewIds.certificadoPB, 8);
        sViewsWithIds.put(ViewIds.loadingTV, 9);
    }
    // views
    private final CoordinatorLayout rootLayout;
    // variables
    // Writes the edited search text back into the query variable.
    private InverseBindingListener searchTextWatcher = new InverseBindingListener() {
    @Override
    public void onChange() {
        // Reads the field's current text as a String and routes it through setQuery, so the dirty
        // bit, the property notification and the rebind all happen as for any other update.
        String searchInputValue = TextViewBindingAdapter.getTextString(searchInput);
        ManualSearchBinding binding = ManualSearchBinding.this;
        String queryInstance = binding.query;

        if (binding != null) {
            binding.setQuery(searchInputValue);
        }
    }
};

    /**
     * Starts as all ones; the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ManualSearchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ManualSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[8]
            , (EditText) bindings[1]
            , (TextInputLayout) bindings[6]
            , (LinearLayout) bindings[3]
            , (TextView) bindings[9]
            , (MainSearchLayout) bindings[4]
            , (RatingBar) bindings[2]
            , (TextView) bindings[7]
            , (FrameLayout) bindings[5]
            );
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchInput.setTag(null);
        this.rateContainer.setTag(null);
        this.ratingBar.setTag(null);
        setRootTag(root);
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
                mDirtyFlags = 4L;
        }
        requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setQuery(String query) {
        this.query = query;
        synchronized(this) {
            // 0x1 falls only in mask 0x5, which rewrites the field text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.query);
        super.requestRebind();
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
        synchronized(this) {
            // 0x2 falls in mask 0x6, which sets the enabled and visibility state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.locked);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean lockedNot = false;
        String queryInstance = this.query;
        boolean lockedInstance = this.locked;

        if ((dirtyFlags & 0x6L) != 0) {


                lockedNot = !lockedInstance;

        }
        // Locked disables both searchInput and ratingBar and makes rateContainer visible; unlocked
        // enables both and hides the container.
        if ((dirtyFlags & 0x6L) != 0) {
            this.searchInput.setEnabled((lockedNot));
            ViewUtils.setVisibleOrInvisible(this.rateContainer, lockedInstance);
            this.ratingBar.setEnabled((lockedNot));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // The adapter's setText leaves the view alone when the text is unchanged, which stops
            // the cycle of edit, watcher, setQuery and setText from rewriting the field.
            TextViewBindingAdapter.setText(this.searchInput, queryInstance);
        }
        // Runs only on a full refresh, so the watcher is attached once and not on every query
        // change; the three nulls mean there are no before, on or after text callbacks.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.searchInput, null
            , null
            , null
            , searchTextWatcher);
        }
    }

}
