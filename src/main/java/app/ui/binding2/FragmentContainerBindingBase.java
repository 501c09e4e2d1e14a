/*
 * Base for a fragment container layout; its constructor only forwards the binding component, root
 * and local field count to ViewDataBinding and exposes no view fields.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentContainerBindingBase extends ViewDataBinding {

    protected FragmentContainerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                         FrameLayout fragmentContainer
                                         ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
