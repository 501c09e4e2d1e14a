/*
 * Holds a single ZoomableExoPlayerView as the public exoPlayer field; a subclass finds the view in
 * its layout and passes it in, and this base only stores it.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jalsavex.video_pizarra.ZoomableExoPlayerView;

public abstract class PlayerBindingBase extends ViewDataBinding {


	@NonNull
	public final ZoomableExoPlayerView exoPlayer;

	protected PlayerBindingBase(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount, @NonNull ZoomableExoPlayerView playerView) {
		super(_bindingComponent, _root, _localFieldCount);

		this.exoPlayer = playerView;
	}

}
