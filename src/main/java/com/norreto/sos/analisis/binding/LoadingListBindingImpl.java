/*
 * Implements LoadingListBinding for a LinearLayout root. The constructor maps six view slots,
 * clears their binding tags and schedules a first bind. setLoading records the new flag and a
 * dirty bit, then asks for a rebind. executeBindings takes and clears the dirty bits under the
 * lock and, if the full-refresh bit 0x4 or the loading bit 0x2 is set, passes the flag into the
 * visibility of the three views.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.BindingIds;
import com.norreto.sos.analisis.ViewIds;
import app.common.util.ViewUtils;

public class LoadingListBindingImpl extends LoadingListBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	@NonNull
	private final LinearLayout rootLayout;


	/**
	 * Starts with every bit set; the invalidateAll call in the constructor replaces it with 0x4.
	 */
	private long mDirtyFlags = -1L;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.loading_text, 4);
		sViewsWithIds.put(ViewIds.act_login_pbLoading, 5);
	}


	public LoadingListBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Six slots: 0 is the root, 4 and 5 come from the ids registered above, and 1 to 3 are the
		// progress, list and empty views found by their binding tags.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
	}

	private LoadingListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (android.widget.ProgressBar) bindings[5], (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
		this.progressLayout.setTag(null);
		this.emptyLayout.setTag(null);
		this.rootLayout = (android.widget.LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.listView.setTag(null);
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
			// 0x4 is the full-refresh bit; the executeBindings mask 0x6 covers both it and the
			// loading bit, so a full refresh reapplies the visibility.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void setLoading(@Nullable boolean loading) {
		// The field is written before the dirty bit and the rebind request, so the bind that
		// follows reads the new value.
		this.loading = loading;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(BindingIds.loading);
		super.requestRebind();
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean loading = this.loading;
		boolean isNotLoading = false;

		// Example: setLoading(true) sets 0x2, so progressLayout and listView receive false and
		// emptyLayout receives true; setLoading(false) swaps them. With neither bit set the views
		// are left untouched.
		if ((dirtyFlags & 0x6L) != 0) {
			isNotLoading = !loading;
		}
		if ((dirtyFlags & 0x6L) != 0) {
			ViewUtils.setVisibleOrGone(progressLayout, isNotLoading);
			ViewUtils.setVisibleOrGone(emptyLayout, loading);
			ViewUtils.setVisibleOrGone(listView, isNotLoading);
		}
	}
}
