/*
 * Declares the views of a video control bar (time text, CrystalSeekbar, rewind, play, forward and
 * fullscreen buttons, an overlay frame and a chapter RecyclerView) plus a StepActions controller
 * and a playing flag. Subclasses implement setLoading and setController to feed state into these
 * views.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.norreto.sos.analisis.view.StepActions;

public abstract class VideoControlsBinding extends ViewDataBinding {


	@NonNull
	public final TextView timeText;
	@NonNull
	public final CrystalSeekbar seekBar;
	@NonNull
	public final ImageButton rewindButton;
	@NonNull
	public final ImageButton playButton;
	@NonNull
	public final ImageButton forwardButton;
	@NonNull
	public final FrameLayout overlayLayout;
	@NonNull
	public final RecyclerView chapterList;
	@NonNull
	public final ImageButton fullscreenButton;

	/**
	 * The base never assigns this field, so it stays null until a subclass sets it.
	 */
	@Nullable
	protected StepActions controller;
	@Nullable
	protected boolean isPlaying;

	/**
	 * preparingLayout is stored as overlayLayout; every other view keeps its parameter name.
	 */
	protected VideoControlsBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull TextView timeText, @NonNull CrystalSeekbar seekBar, @NonNull ImageButton rewindButton, @NonNull ImageButton playButton, @NonNull ImageButton forwardButton, @NonNull FrameLayout preparingLayout, @NonNull RecyclerView chapterList, @NonNull ImageButton fullscreenButton) {
		super(_bindingComponent, _root, _localFieldCount);

		this.timeText = timeText;
		this.seekBar = seekBar;
		this.rewindButton = rewindButton;
		this.playButton = playButton;
		this.forwardButton = forwardButton;
		this.overlayLayout = preparingLayout;
		this.chapterList = chapterList;
		this.fullscreenButton = fullscreenButton;
	}

	public abstract void setLoading(@Nullable boolean loading);

	public abstract void setController(@Nullable StepActions controller);

}
