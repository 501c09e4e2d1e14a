/*
 * Abstract binding for a layout whose only view is a CustomViewPager, exposed as viewPager, with
 * no binding variables.
 */
package app.ticket.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norreto.sos.core.android.view.CustomViewPager;

public abstract class CustomViewPagerBinding extends ViewDataBinding {

    public final CustomViewPager viewPager;

    protected CustomViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     CustomViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }

}
