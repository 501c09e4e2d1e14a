/*
 * Maps a layout resource id to a local id through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that
 * the root view's tag names the matching layout before building that layout's binding. Layouts
 * outside the lookup give null. The array form passes on only the first view. collectDependencies
 * lists the base adapters mapper as this mapper's one dependency.
 */
package quiz.app.core.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import quiz.app.core.common.databinding.FragmentDashboardBindingImpl;
import quiz.app.core.common.databinding.FragmentQuizCompleteBindingImpl;

/**
 * The quiz module's mapper: picks the binding class of its two layouts from the layout id, then
 * checks the root view's tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, and the > 0
     * test in getDataBinder reads 0 as an unknown layout.
     */
    private static final int LAYOUT_FRAGMENTDASHBOARD = 1;
    private static final int LAYOUT_FRAGMENTQUIZCOMPLETE = 2;

    /**
     * Capacity 2 matches the two layouts put in by the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_quiz_complete, LAYOUT_FRAGMENTQUIZCOMPLETE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a layout id not in the lookup gives 0, skips the whole block and returns
        // null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // For a layout of this module, a root without a tag throws instead of giving null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTDASHBOARD: {
                    // The tag must equal this layout's exact string. Any other tag, including one
                    // naming the other layout, throws IllegalArgumentException.
                    if ("layout/fragment_dashboard_0".equals(tag)) {
                        return new FragmentDashboardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTQUIZCOMPLETE: {
                    if ("layout/fragment_quiz_complete_0".equals(tag)) {
                        return new FragmentQuizCompleteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quiz_complete is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null. Otherwise views[0] alone decides the result.
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
