/*
 * Binds a master/detail layout rooted in a CoordinatorLayout, handing its containers, divider and
 * guideline to LessonLayoutBinding. The constructor maps seven slots, with the root at slot 0 and
 * the six ids registered in the static block at slots 1 to 6, then schedules a first bind. The
 * layout is not bound to data, so executeBindings only resets the dirty flags and onFieldChange
 * never reports a change.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.ViewIds;

public class MasterDetailBinding extends LessonLayoutBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	@NonNull
	private final CoordinatorLayout rootLayout;


	private long mDirtyFlags = -1L;

	static {
		// Each registered id fixes the array slot its view lands in; these numbers must match the
		// indices cast in the private constructor.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.masterContainer, 1);
		sViewsWithIds.put(ViewIds.guideline, 2);
		sViewsWithIds.put(ViewIds.divider, 3);
		sViewsWithIds.put(ViewIds.detail_container, 4);
		sViewsWithIds.put(ViewIds.videoContainer, 5);
		sViewsWithIds.put(ViewIds.chatContainer, 6);
	}


	public MasterDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private MasterDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base constructor order; the task view, title, comments, view pager
		// and content layout are passed null, so the base's one stored field, contentLayout, is
		// null for this layout.
		super(bindingComponent, root, 0, null, null, null, (android.widget.FrameLayout) bindings[6], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4], (android.view.View) bindings[3], (androidx.constraintlayout.widget.Guideline) bindings[2], null, null, (android.widget.FrameLayout) bindings[1], (android.widget.FrameLayout) bindings[5]);
		this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any nonzero value keeps hasPendingBindings true until the next executeBindings.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			mDirtyFlags = 0;
		}
	}
}
