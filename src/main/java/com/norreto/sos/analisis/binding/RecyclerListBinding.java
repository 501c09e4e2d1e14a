/*
 * Base for list layouts: it exposes a header container, an empty container and a list view, and
 * holds a loading flag whose effect on the views each subclass defines.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerListBinding extends ViewDataBinding {

  public final LinearLayout headerContainer;

  public final LinearLayout emptyContainer;

  public final RecyclerView listView;

  protected boolean loading;

  /**
   * Subclasses must pass the views in this order; topContainer is exposed as headerContainer.
   */
  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView loadingText, LinearLayout topContainer,
      LinearLayout emptyContainer, LinearLayout bottomContainer, RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerContainer = topContainer;
    this.emptyContainer = emptyContainer;
    this.listView = listView;
  }

  public abstract void setLoading(boolean loading);
}
