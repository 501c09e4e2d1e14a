/*
 * Binds a layout whose root is a ConstraintLayout holding one ZoomableExoPlayerView, and exposes
 * that view as playerView through PlayerViewBinding. The public constructor has
 * ViewDataBinding.mapBindings collect the views into a two-slot array, and the private one takes
 * slot 0 as the root and slot 1 as the player, then schedules a first rebind. The layout binds no
 * expressions, so executeBindings only clears the dirty flags that invalidateAll sets.
 */
package com.norreto.sos.analisis.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.ViewIds;

public class ExoPlayerBinding extends PlayerViewBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	@NonNull
	private final ConstraintLayout rootLayout;


	/**
	 * Bits of pending work, read and written under the instance lock; hasPendingBindings reports
	 * true while any bit is set.
	 */
	private long mDirtyFlags = -1L;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.exoPlayer, 1);
	}


	public ExoPlayerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Two slots: slot 0 is the root and slot 1 is the view registered under ViewIds.exoPlayer
		// above.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
	}

	private ExoPlayerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0, (com.jalsavex.video_pizarra.ZoomableExoPlayerView) bindings[1]);
		this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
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
			mDirtyFlags = 0x1L;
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
