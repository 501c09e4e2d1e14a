/*
 * Base for layouts that expose one FrameLayout as containerFrame; the concrete binding passes the
 * frames it found, and the one in the container position becomes the public field.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ContainerBindingBase extends ViewDataBinding {
    @NonNull
    public final FrameLayout containerFrame;

    protected ContainerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                         FrameLayout container,
                                         FrameLayout leftContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerFrame = container;
    }
}
