/*
 * Holds the search bar layout's views: a text input, an image button and two RecyclerViews. It
 * declares no binding variables.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SearchBarBinding extends ViewDataBinding {
    public final RecyclerView resultsRecycler;
    public final ImageButton searchButton;
    public final EditText searchInput;
    public final RecyclerView suggestionsRecycler;

    protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView resultsRecycler
            , ImageButton searchButton
            , EditText searchInput
            , RecyclerView suggestionsRecycler
    ) {
        // The constructor takes views in field order, results first and suggestions last, so a
        // subclass must cast its slots in that order.
        super(_bindingComponent, _root, _localFieldCount);
        this.resultsRecycler = resultsRecycler;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.suggestionsRecycler = suggestionsRecycler;
    }
}
