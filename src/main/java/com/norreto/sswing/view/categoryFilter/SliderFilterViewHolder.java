/*
 * Shows one slider filter as a two-thumb seek bar, with a label at each end. bind() places the bar
 * and its labels from the item's stored indices, and each change from the bar writes the new
 * indices back into the item and notifies the shared callback.
 */
package com.norreto.sswing.view.categoryFilter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import app.util.Callback;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

public class SliderFilterViewHolder extends RecyclerView.ViewHolder implements com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener {

    public CrystalRangeSeekbar seekbar;
    public FilterItem item;
    public TextView leftLabel;
    public TextView rightLabel;
    public Callback<Void> listener;

    public SliderFilterViewHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutResources.item_filter_slider, parent, false));
        leftLabel = itemView.findViewById(ResourceIds.leftTV);
        rightLabel = itemView.findViewById(ResourceIds.rightTV);
        seekbar = itemView.findViewById(ResourceIds.seekbar);
        // The LONG data type is what makes the casts to Long in valueChanged valid.
        seekbar.setDataType(CrystalRangeSeekbar.DataType.LONG);
        seekbar.apply(false);
        seekbar.setOnRangeSeekbarChangeListener(this, false);

    }

    @Override
    public void valueChanged(Number minValue, Number maxValue, boolean userChanged) {
        // los valores del seekbar son indices dentro de la lista de valores
        int minVal = (int) (long) (Long) minValue;
        int maxval = (int) (long) (Long) maxValue;

        leftLabel.setText(item.definition.values.get(minVal));
        rightLabel.setText(item.definition.values.get(maxval));

        // Marks the item selected on any reported change, because the userChanged flag is not
        // checked.
        item.selected = true;
        item.state = minVal;
        item.rangeEnd = maxval;
        // The owner then re-collects every selected item and the query; bind() must already have
        // set item and the adapter must have set listener.
        listener.accept(null);


    }

    public void bind(FilterItem item) {
        this.item = item;
        // The unboxing casts need state and rangeEnd to be Integers, as create() sets them for
        // slider items.
        int minVal = (int) item.state;
        int maxVal = (int) item.rangeEnd;

        seekbar.setDataType(CrystalRangeSeekbar.DataType.LONG);
        seekbar.setMinValue(0.0F);
        // The bar runs from index 0 to the last value's index, so both thumbs always point to
        // valid list positions.
        seekbar.setMaxValue(item.definition.values.size() - 1);
        seekbar.setMinStartValue(minVal);
        seekbar.setMaxStartValue(maxVal);
        // apply() makes the new range and start values take effect on a recycled bar before it is
        // shown.
        seekbar.apply(false);

        leftLabel.setText(item.definition.values.get(minVal));
        rightLabel.setText(item.definition.values.get(maxVal));
    }


}
