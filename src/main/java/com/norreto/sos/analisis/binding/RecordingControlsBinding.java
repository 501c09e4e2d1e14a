/*
 * Declares the views and state of a recording control bar. Callers reach six buttons and a timer
 * text directly. RecordingControlsBindingImpl reads the flags, time text and presenter: it turns
 * the flags into each button's visibility, enabled state and icon, and routes button clicks to the
 * presenter.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.fragment.AnalysisPresenter;

public abstract class RecordingControlsBinding extends ViewDataBinding {


	@NonNull
	public final Button prevButton;
	@NonNull
	public final Button playButton;
	@NonNull
	public final Button stopButton;
	@NonNull
	public final Button recordButton;
	@NonNull
	public final TextView timerText;
	@NonNull
	public final Button deleteButton;
	@NonNull
	public final Button saveButton;

	/**
	 * The state fields are not applied as they change: RecordingControlsBindingImpl copies them at
	 * the start of executeBindings, so a new value shows on the next bind.
	 */
	@Nullable
	protected boolean isLocked;
	@Nullable
	protected boolean isSaving;
	@Nullable
	protected boolean isPaused;
	@Nullable
	protected boolean isActive;
	@Nullable
	protected String timeText;
	@Nullable
	protected boolean isRecording;
	@Nullable
	protected boolean showRecord;
	/**
	 * Receives every button click; while it is null, clicks do nothing.
	 */
	@Nullable
	protected AnalysisPresenter presenter;

	/**
	 * buttonsLayout and recordingIndicator are accepted but not stored.
	 */
	protected RecordingControlsBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull ConstraintLayout buttonsLayout, @NonNull Button modalidadRecordPrev, @NonNull Button modalidadRecordPlay, @NonNull Button modalidadRecordStop, @NonNull ImageView recordingIndicator, @NonNull Button modalidadRecordRecord, @NonNull TextView modalidadRecordTiming, @NonNull Button modalidadRecordDelete, @NonNull Button modalidadRecordOk) {
		super(_bindingComponent, _root, _localFieldCount);

		this.prevButton = modalidadRecordPrev;
		this.playButton = modalidadRecordPlay;
		this.stopButton = modalidadRecordStop;
		this.recordButton = modalidadRecordRecord;
		this.timerText = modalidadRecordTiming;
		this.deleteButton = modalidadRecordDelete;
		this.saveButton = modalidadRecordOk;
	}

}
