/*
 * Drives a recording control bar from the state fields of RecordingControlsBinding. The
 * constructor maps ten view slots, builds six ClickListener objects that call back into
 * onItemClick with a fixed id, and schedules a first bind. executeBindings copies the state and
 * works out which buttons are shown and enabled and which icon the record button uses, then
 * applies only the parts whose dirty bits are set. onItemClick turns a listener id into one
 * AnalysisPresenter call.
 */
package com.norreto.sos.analisis.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.fragment.AnalysisPresenter;
import com.norreto.sos.analisis.adapter.listener.ClickListener;
import app.common.util.ViewUtils;

public class RecordingControlsBindingImpl extends RecordingControlsBinding implements ClickListener.ClickCallback {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	@NonNull
	private final FrameLayout rootFrame;

	private final View.OnClickListener nextClickListener;
	private final View.OnClickListener deleteClickListener;
	private final View.OnClickListener saveClickListener;
	private final View.OnClickListener pauseClickListener;
	private final View.OnClickListener playClickListener;
	private final View.OnClickListener prevClickListener;


	/**
	 * Pending-change bits, guarded by the instance lock; executeBindings also ORs higher bits into
	 * its local copy to record which branch each condition took.
	 */
	private long mDirtyFlags = -1L;

	static {
		// These two views have ids and land in slots 8 and 9; slots 1 to 7 are filled from the
		// layout's binding tags.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(ViewIds.buttonsLY, 8);
		sViewsWithIds.put(ViewIds.recordingIndicator, 9);
	}


	public RecordingControlsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}

	private RecordingControlsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Slot order differs from parameter order: slot 5 becomes prevButton, 7 playButton, 2
		// stopButton, 3 recordButton, 1 the timer text, 6 deleteButton and 4 saveButton.
		super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (android.widget.Button) bindings[5], (android.widget.Button) bindings[7], (android.widget.Button) bindings[2], (android.widget.ImageView) bindings[9], (android.widget.Button) bindings[3], (android.widget.TextView) bindings[1], (android.widget.Button) bindings[6], (android.widget.Button) bindings[4]);
		this.prevButton.setTag(null);
		this.playButton.setTag(null);
		this.rootFrame = (android.widget.FrameLayout) bindings[0];
		this.rootFrame.setTag(null);
		this.stopButton.setTag(null);
		this.recordButton.setTag(null);
		this.timerText.setTag(null);
		this.deleteButton.setTag(null);
		this.saveButton.setTag(null);
		setRootTag(root);
		// listeners
		this.nextClickListener = new ClickListener(this, 6); // Listener: click -> ClickCallback.onItemClick(index, view)
		this.deleteClickListener = new ClickListener(this, 3); // Listener: click -> ClickCallback.onItemClick(index, view)
		this.saveClickListener = new ClickListener(this, 1); // Listener: click -> ClickCallback.onItemClick(index, view)
		this.pauseClickListener = new ClickListener(this, 5); // Listener: click -> ClickCallback.onItemClick(index, view)
		this.playClickListener = new ClickListener(this, 4); // Listener: click -> ClickCallback.onItemClick(index, view)
		this.prevClickListener = new ClickListener(this, 2); // Listener: click -> ClickCallback.onItemClick(index, view)
		// invalidateAll runs after the listeners exist, because the first executeBindings attaches
		// them to the buttons.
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
			// 0x100 is the full-refresh bit; every mask tested in executeBindings contains it, so
			// this reapplies every view, including the click listeners.
			mDirtyFlags = 0x100L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	// Dispatches a click from one of the listeners above to the presenter, by listener id.
	@Override
	public final void onItemClick(int position, View view) {
		boolean presenterJavaLangObjectNull = false;
		// The presenter is read once into a local, so the null check and the call see the same
		// reference.
		AnalysisPresenter presenter = this.presenter;
		presenterJavaLangObjectNull = (presenter) == (null);
		boolean callbackNonNull = true;
		// Ids map to 1 onStopRecording, 2 onResumeRecording, 3 onFinishRecording, 4
		// onPreviousFrame, 5 onDiscardRecording and 6 onNextFrame; any other id falls to default
		// and does nothing.
		switch (position) {
			case 2: {
				callbackNonNull = !presenterJavaLangObjectNull;
				if (callbackNonNull) {
					presenter.onResumeRecording();
				}
				break;
			}
			case 3: {
				callbackNonNull = !presenterJavaLangObjectNull;
				if (callbackNonNull) {
					presenter.onFinishRecording();
				}
				break;
			}
			case 1: {
				callbackNonNull = !presenterJavaLangObjectNull;
				if (callbackNonNull) {
					presenter.onStopRecording();
				}
				break;
			}
			case 5: {
				callbackNonNull = !presenterJavaLangObjectNull;
				if (callbackNonNull) {
					presenter.onDiscardRecording();
				}
				break;
			}
			case 4: {
				callbackNonNull = !presenterJavaLangObjectNull;
				if (callbackNonNull) {
					presenter.onPreviousFrame();
				}
				break;
			}
			case 6: {
				callbackNonNull = !presenterJavaLangObjectNull;
				if (callbackNonNull) {
					presenter.onNextFrame();
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	protected void executeBindings() {
		// The bits are taken and cleared under the lock, so changes that arrive during this bind
		// set new bits for the next pass.
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		boolean isSaving = this.isSaving;
		boolean isLocked = this.isLocked;
		boolean isRecording = this.isRecording;
		boolean isPaused = this.isPaused;
		boolean isActive = this.isActive;
		boolean showRecord = this.showRecord;
		String timeText = this.timeText;

		boolean notLocked = false;
		boolean recordingUnlocked = false;
		boolean recordingNotPaused = false;
		boolean notActive = false;
		boolean deleteVisible = false;
		boolean recordingPaused = false;
		boolean stopVisible = false;
		boolean recordVisible = false;
		Drawable recordDrawable = null;

		// Each mask joins 0x100 to the low bits that feed a value, e.g. 0x14c is
		// 0x100|0x40|0x8|0x4; the bits from 0x200 up that are set below only mark which branch was
		// taken, so later blocks know a derived value is needed.
		if ((dirtyFlags & 0x14cL) != 0) {


			notLocked = !isLocked;
			if ((dirtyFlags & 0x14cL) != 0) {
				if (notLocked) {
					dirtyFlags |= 0x1000L;
				} else {
					dirtyFlags |= 0x800L;
				}
			}
		}
		if ((dirtyFlags & 0x138L) != 0) {


			if ((dirtyFlags & 0x128L) != 0) {
				if (isRecording) {
					dirtyFlags |= 0x10000L;
				} else {
					dirtyFlags |= 0x8000L;
				}
			}
			if ((dirtyFlags & 0x138L) != 0) {
				if (isRecording) {
					dirtyFlags |= 0x100000L;
					dirtyFlags |= 0x1000000L;
				} else {
					dirtyFlags |= 0x80000L;
					dirtyFlags |= 0x800000L;
				}
			}
		}
		if ((dirtyFlags & 0x111L) != 0) {
			if (isPaused) {
				dirtyFlags |= 0x4000000L;
			} else {
				dirtyFlags |= 0x2000000L;
			}
		}
		if ((dirtyFlags & 0x1000L) != 0) {


			if ((dirtyFlags & 0x128L) != 0) {
				if (isRecording) {
					dirtyFlags |= 0x10000L;
				} else {
					dirtyFlags |= 0x8000L;
				}
			}
			if ((dirtyFlags & 0x138L) != 0) {
				if (isRecording) {
					dirtyFlags |= 0x100000L;
					dirtyFlags |= 0x1000000L;
				} else {
					dirtyFlags |= 0x80000L;
					dirtyFlags |= 0x800000L;
				}
			}
		}
		// recordingUnlocked ends up as isRecording && !isLocked.
		if ((dirtyFlags & 0x14cL) != 0) {
			if (notLocked) {
				recordingUnlocked = isRecording;
			}
			if ((dirtyFlags & 0x14cL) != 0) {
				if (recordingUnlocked) {
					dirtyFlags |= 0x40000L;
				} else {
					dirtyFlags |= 0x20000L;
				}
			}
		}
		if ((dirtyFlags & 0x1100000L) != 0) {


			if ((dirtyFlags & 0x111L) != 0) {
				if (isPaused) {
					dirtyFlags |= 0x4000000L;
				} else {
					dirtyFlags |= 0x2000000L;
				}
			}
			if ((dirtyFlags & 0x100000L) != 0) {
				recordingNotPaused = !isPaused;
			}
		}
		if ((dirtyFlags & 0x10000L) != 0) {
			notActive = !isActive;
		}
		// 0x10000 is set only when isRecording, so deleteVisible is isRecording && !isActive.
		if ((dirtyFlags & 0x128L) != 0) {
			if (isRecording) {
				deleteVisible = notActive;
			}
		}
		// The local showRecord survives only when recordingUnlocked; otherwise it is forced false,
		// which disables stopButton and recordButton below.
		if ((dirtyFlags & 0x14cL) == 0 || !recordingUnlocked) {
			showRecord = false;
		}
		// After this block recordingNotPaused is isRecording && !isPaused and recordingPaused is
		// isRecording && isPaused; both are false when not recording.
		if ((dirtyFlags & 0x138L) != 0) {
			if (!isRecording) {
				recordingNotPaused = false;
			}
			if (isRecording) {
				recordingPaused = isPaused;
			}
			if ((dirtyFlags & 0x138L) != 0) {
				if (recordingNotPaused) {
					dirtyFlags |= 0x4000L;
				} else {
					dirtyFlags |= 0x2000L;
				}
			}
			if ((dirtyFlags & 0x138L) != 0) {
				if (recordingPaused) {
					dirtyFlags |= 0x400L;
				} else {
					dirtyFlags |= 0x200L;
				}
			}
		} else {
			recordingNotPaused = false;
		}
		if ((dirtyFlags & 0x4400L) != 0) {
			notActive = !isActive;
		}
		// Example: recording, not paused, not active and not locked gives stopVisible true,
		// recordVisible false, deleteVisible true and deleteButton enabled; pausing swaps the stop
		// and record visibility.
		if ((dirtyFlags & 0x138L) != 0) {
			if (recordingPaused) {
				recordVisible = notActive;
			}
			if (recordingNotPaused) {
				stopVisible = notActive;
			}
		}
		// isSaving counts only while paused: the record button's top drawable is ic_transparent
		// when isPaused && isSaving and ic_record otherwise.
		if ((dirtyFlags & 0x111L) != 0) {
			if (!isPaused) {
				isSaving = false;
			}
			if ((dirtyFlags & 0x111L) != 0) {
				if (isSaving) {
					dirtyFlags |= 0x400000L;
				} else {
					dirtyFlags |= 0x200000L;
				}
			}
			Context context;
			int drawableId;
			if (isSaving) {
				context = recordButton.getContext();
				drawableId = DrawableIds.ic_transparent;
			} else {
				context = recordButton.getContext();
				drawableId = DrawableIds.ic_record;
			}
			recordDrawable = AppCompatResources.getDrawable(context, drawableId);
		}
		if ((dirtyFlags & 0x120L) != 0) {
			ViewUtils.setVisibleOrGone(prevButton, isActive);
			ViewUtils.setVisibleOrGone(playButton, isActive);
			ViewUtils.setVisibleOrGone(saveButton, isActive);
		}
		// Set only on a full refresh. Through each listener's id, prevButton calls
		// onPreviousFrame, playButton onNextFrame, stopButton onStopRecording, recordButton
		// onResumeRecording, deleteButton onDiscardRecording and saveButton onFinishRecording.
		if ((dirtyFlags & 0x100L) != 0) {
			this.prevButton.setOnClickListener(playClickListener);
			this.playButton.setOnClickListener(nextClickListener);
			this.stopButton.setOnClickListener(saveClickListener);
			this.recordButton.setOnClickListener(prevClickListener);
			this.deleteButton.setOnClickListener(pauseClickListener);
			this.saveButton.setOnClickListener(deleteClickListener);
		}
		// playButton is enabled whenever the bar is not locked; 0x104 lies inside 0x14c, so
		// notLocked is current here.
		if ((dirtyFlags & 0x104L) != 0) {
			this.playButton.setEnabled(notLocked);
		}
		if ((dirtyFlags & 0x14cL) != 0) {
			this.stopButton.setEnabled(showRecord);
			this.recordButton.setEnabled(showRecord);
		}
		if ((dirtyFlags & 0x138L) != 0) {
			ViewUtils.setVisibleOrGone(stopButton, stopVisible);
			ViewUtils.setVisibleOrGone(recordButton, recordVisible);
		}
		if ((dirtyFlags & 0x111L) != 0) {
			TextViewBindingAdapter.setDrawableTop(this.recordButton, recordDrawable);
		}
		if ((dirtyFlags & 0x180L) != 0) {
			TextViewBindingAdapter.setText(this.timerText, timeText);
		}
		// deleteButton is enabled only for an unlocked recording; 0x10c lies inside 0x14c, so
		// recordingUnlocked is current.
		if ((dirtyFlags & 0x10cL) != 0) {
			this.deleteButton.setEnabled(recordingUnlocked);
		}
		if ((dirtyFlags & 0x128L) != 0) {
			ViewUtils.setVisibleOrGone(deleteButton, deleteVisible);
		}
	}
}
