/*
 * Stores the ZoomableExoPlayerView handed in by a subclass such as ExoPlayerBinding as the public
 * playerView field; it declares no bound variables.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public abstract class PlayerViewBinding extends ViewDataBinding {


	@NonNull
	public final ZoomableExoPlayerView playerView;

	protected PlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount, ZoomableExoPlayerView playerView) {
		super(_bindingComponent, _root, _localFieldCount);

		this.playerView = playerView;
	}
}
