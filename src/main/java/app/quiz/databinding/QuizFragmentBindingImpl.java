/*
 * Binds a CategoryViewModel to the fragment layout, driving only the visibility of the content
 * container from the model's content visibility. setCategory and whole-object change notifications
 * set the category bit and request a rebind. executeBindings reads and clears the bits, then
 * updates the container when the category or full-invalidation bit is set.
 */
package app.quiz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.quiz.BR;
import app.quiz.R;
import app.quiz.viewmodel.CategoryViewModel;

public class QuizFragmentBindingImpl extends QuizFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    private static final SparseIntArray viewIds;

    @NonNull
    private final CoordinatorLayout rootLayout;
    // Bit 1: category changed, bit 2: full invalidation
    private long dirtyFlags;

    public QuizFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0 and container 1 come from binding tags, and slots 2 and 3 come from
        // the id table below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIds));
    }

    private QuizFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (FrameLayout) bindings[2], (ProgressBar) bindings[3], (LinearLayout) bindings[1]);
        this.dirtyFlags = -1L;
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 is full invalidation; the assignment discards any pending category bit, which
            // mask 3 in executeBindings covers anyway.
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0 is observed, which is where setCategory registers the model.
        if (localFieldId != 0) {
            return false;
        } else {
            changed = this.onCategoryChanged((CategoryViewModel) object, fieldId);
            return changed;
        }
    }

    private boolean onCategoryChanged(@Nullable CategoryViewModel category, int fieldId) {
        // Per-property notifications are ignored; only a whole-object change event marks the
        // category dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setCategory(@Nullable CategoryViewModel category) {
        this.updateRegistration(0, category);
        this.category = category;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.category);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taken and reset under the lock, so updates made during the pass queue another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        CategoryViewModel category = this.category;
        long categoryFlags = dirtyFlags & 3;
        // Defaults to 0, which is View.VISIBLE, so a null category shows the container; e.g.
        // setCategory(null) leaves flags 1, 1 & 3 = 1, and the container is set visible.
        int visibility = 0;
        if (categoryFlags != 0L && category != null) {
            visibility = category.getContentVisibility();
        }
        if ((dirtyFlags & 3L) != 0L) {
            this.container.setVisibility(visibility);
        }

    }


    static {
        includedLayouts = null;
        viewIds = new SparseIntArray();
        viewIds.put(R.id.fragment_container, 2);
        viewIds.put(R.id.loading, 3);
    }

}
