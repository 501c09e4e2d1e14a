/*
 * Binds the lesson video screen, whose CoordinatorLayout root holds a content LinearLayout, a task
 * view, title and comment texts, a video container and a ViewPager, and passes them to
 * LessonLayoutBinding. The constructor maps seven slots, clears the binding tags of the root and
 * content layout, and schedules a first bind. No expressions are bound, so executeBindings only
 * clears the dirty flags.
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

public class VideoActivityBinding extends LessonLayoutBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	@NonNull
	private final CoordinatorLayout rootLayout;


	private long mDirtyFlags = -1L;

	static {
		sViewsWithIds = new SparseIntArray();
		// Slot numbers here must match the indices cast in the private constructor; slot 1, the
		// content layout, has no id and is found by its binding tag.
		sViewsWithIds.put(ViewIds.act_video_lyTareasDudas, 2);
		sViewsWithIds.put(ViewIds.act_video_txTitulo, 4);
		sViewsWithIds.put(ViewIds.act_video_txComentarios, 5);
		sViewsWithIds.put(ViewIds.videoContainer, 3);
		sViewsWithIds.put(ViewIds.lessonViewPager, 6);
	}


	public VideoActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private VideoActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The chat, detail, divider, guideline and master slots are passed null because this
		// layout lacks them; contentLayout receives slot 1, the one view the base keeps.
		super(bindingComponent, root, 0, (android.view.View) bindings[2], (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[4], null, null, null, null, (androidx.viewpager.widget.ViewPager) bindings[6], (android.widget.LinearLayout) bindings[1], null, (android.widget.FrameLayout) bindings[3]);
		this.contentLayout.setTag(null);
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
			// Any nonzero value keeps hasPendingBindings true until executeBindings clears it.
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
