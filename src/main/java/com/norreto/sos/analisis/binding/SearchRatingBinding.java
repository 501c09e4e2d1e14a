/*
 * Base for a search screen binding. It exposes the search field, the rating container and the
 * rating bar, and holds the query text and the locked flag that a subclass binds to them. Reads go
 * through getQuery and isLocked, and writes are abstract so each subclass can mark its own dirty
 * bits and schedule a rebind.
 */
package com.norreto.sos.analisis.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.view.MainSearchLayout;
import com.google.android.material.textfield.TextInputLayout;

public abstract class SearchRatingBinding extends ViewDataBinding {

  public final EditText searchInput;

  public final LinearLayout rateContainer;

  public final RatingBar ratingBar;

  /**
   * Holds the raw value and may be null until setQuery or the field's watcher sets it.
   */
  protected String query;

  protected boolean locked;

  protected SearchRatingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar certificadoPB, EditText searchInput, TextInputLayout indicacionesTIL,
      LinearLayout rateContainer, TextView loadingTV,
      MainSearchLayout mainSearchLayout, RatingBar ratingBar, TextView rateTitleTV,
      FrameLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchInput = searchInput;
    this.rateContainer = rateContainer;
    this.ratingBar = ratingBar;
  }

  public abstract void setQuery(String query);

  public String getQuery() {
    return query;
  }

  public abstract void setLocked(boolean locked);

  public boolean isLocked() {
    return locked;
  }
}
