/*
 * Shows a search field plus two filter lists: boolean toggles in a horizontal list and range
 * sliders in a vertical one. Edits to the text and changes in either adapter all go through
 * notifyFilterChanged, which reports the selected items of both lists together with the current
 * query. setFilter builds the items from a CategoryFilterSetup, splits them by kind and sorts each
 * list by its defined order. The search button shows or hides the slider list and the text field.
 */
package com.norreto.sswing.view.categoryFilter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Callback;
import app.resources.LayoutResources;
import app.ui.binding2.SearchBarBinding;

import com.norreto.sos.core.model.CategoryFilterItem;
import com.norreto.sos.core.model.CategoryFilterSetup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryFilterView extends FrameLayout implements Callback<Void>, View.OnClickListener, TextWatcher {

    SearchBarBinding binding;

    SliderFilterAdapter sliderAdapter;
    BooleanFilterAdapter booleanAdapter;

    public OnFilterChangeListener filterListener;
    /**
     * Lets the setup's default expanded state apply only on the first setFilter call, so later
     * calls keep whatever the user chose.
     */
    private boolean firstSetup = true;
    private boolean expanded = true;

    public CategoryFilterView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Only the slider list and the text field are hidden; the boolean list stays visible.
        binding.suggestionsRecycler.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.searchInput.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void initViews() {
        Context context = getContext();
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutResources.view_category_filter, this, true);
        binding.searchButton.setOnClickListener(this);

        booleanAdapter = new BooleanFilterAdapter();
        // Both adapters get their listener before setAdapter, because holders copy the listener
        // when they are created.
        booleanAdapter.setListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        binding.resultsRecycler.setLayoutManager(linearLayoutManager);
        binding.resultsRecycler.setAdapter(booleanAdapter);

        sliderAdapter = new SliderFilterAdapter();
        sliderAdapter.setListener(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        binding.suggestionsRecycler.setLayoutManager(linearLayoutManager2);
        binding.suggestionsRecycler.setAdapter(sliderAdapter);

        // Registered last, after both adapters exist, because each text change calls
        // notifyFilterChanged, which reads both adapters.
        binding.searchInput.addTextChangedListener(this);
    }

    private void notifyFilterChanged() {
        if(filterListener != null) {
            // Boolean selections come first, then slider selections; the query is the raw field
            // text and may be empty.
            List<FilterItem> list = new ArrayList<>();
            list.addAll(booleanAdapter.getSelectedItems());
            list.addAll(sliderAdapter.getSelectedItems());
            String query = binding.searchInput.getText().toString();
            filterListener.onFilterChanged(list, query);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyFilterChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void accept(Void aVoid) { // en cualquier caso se notifica que cambió el filtro
        notifyFilterChanged();
    }

    @Override
    public void onClick(View v) {
        setExpanded(!expanded);
    }

    public void setFilter(CategoryFilterSetup filter) {
        // Builds new FilterItem objects on every call, so selections and slider ranges from an
        // earlier setup are not carried over.
        List<FilterItem> booleans = new ArrayList<>();
        List<FilterItem> slider = new ArrayList<>();
        Set<Map.Entry<String, CategoryFilterItem>> entries = filter.items.entrySet();
        for(Map.Entry<String,CategoryFilterItem> entry : entries) {
            String label = entry.getKey();
            CategoryFilterItem value = entry.getValue();
            FilterItem filterItem = FilterItem.create(label, value);
            if(value.isBoolean()) {
                booleans.add(filterItem);
            }else if(value.isSlider()) {
                slider.add(filterItem);
            }
        }
        // Sorts by definition.order; entries with the same order keep the map's iteration order,
        // because Collections.sort is stable.
        Collections.sort(booleans);
        Collections.sort(slider);
        booleanAdapter.setItems(booleans);
        sliderAdapter.setItems(slider);
        if(firstSetup) {
            setExpanded(filter.expanded_by_default);
            firstSetup = false;
        }

    }

    public interface OnFilterChangeListener {
        void onFilterChanged(List<FilterItem> filterItemList, String query);
    }
}
