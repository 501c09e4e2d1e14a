/*
 * Replacement of androidx.databinding's DataBinderMapper (databinding-runtime, not served by the
 * registry), written for this app: the base of the app's layout-to-binding mappers. A mapper
 * makes the binding of the layouts it knows (null for the others) and names the mappers it
 * depends on (collectDependencies), which MergedDataBinderMapper walks.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The layout id of a root tag "layout/name_0", or 0 when this mapper does not know it. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** The name of binding id brId, or null when this mapper does not know it. */
    public String convertBrIdToString(int brId) {
        return null;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
