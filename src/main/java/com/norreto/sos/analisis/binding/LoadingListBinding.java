/*
 * Declares the views of a list screen (a progress layout, an empty-state layout and a
 * RecyclerView) and the loading flag that LoadingListBindingImpl turns into their visibility.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadingListBinding extends ViewDataBinding {


	@NonNull
	public final LinearLayout emptyLayout;
	@NonNull
	public final LinearLayout progressLayout;
	@NonNull
	public final RecyclerView listView;

	@Nullable
	protected boolean loading;

	protected LoadingListBinding(@NonNull Object _bindingComponent,
							  @NonNull View _root,
							  int _localFieldCount,
							  @NonNull ProgressBar actLoginPbLoading,
							  @NonNull TextView loadingText,
							  @NonNull LinearLayout progressLayout,
							  @NonNull LinearLayout emptyItems,
							  @NonNull RecyclerView listView) {
		super(_bindingComponent, _root, _localFieldCount);


		// The ProgressBar and loading TextView are accepted but not kept as fields, and emptyItems
		// is stored as emptyLayout.
		this.progressLayout = progressLayout;
		this.emptyLayout = emptyItems;

		this.listView = listView;
	}

	public abstract void setLoading(@Nullable boolean loading);

}
