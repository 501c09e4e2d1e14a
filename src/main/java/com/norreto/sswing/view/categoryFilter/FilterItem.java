/*
 * Holds one filter entry's label, its definition and the user's current choice. create() seeds the
 * state according to the kind of definition, and compareTo orders entries by the definition's
 * order field.
 */
package com.norreto.sswing.view.categoryFilter;

import com.norreto.sos.core.model.CategoryFilterItem;

public class FilterItem implements Comparable<FilterItem> {

    public String label;

    public CategoryFilterItem definition;

    /**
     * For a boolean item this starts as false; for a slider it is an Integer holding the index of
     * the lower end of the range.
     */
    public Object state;

    /**
     * The index of the upper end of a slider's range. It stays null for boolean items.
     */
    public Object rangeEnd;
    public boolean selected = false;

    public static FilterItem create(String label, CategoryFilterItem value) {
        FilterItem filterItem = new FilterItem();
        filterItem.label = label;
        filterItem.definition = value;
        if(value.isBoolean()) {
            filterItem.state = false;
        }else if(value.isSlider()) {
            filterItem.state = 0;
            // A slider starts by covering its whole range; with four values, state is 0 and
            // rangeEnd is 3.
            filterItem.rangeEnd = value.values.size() - 1;
        }
        return filterItem;
    }

    @Override
    public int compareTo(FilterItem o) {
        // Ascending order; equal values compare as 0.
        return Integer.compare(definition.order, o.definition.order);
    }
}
