/*
 * Custom FrameLayout that, when created from XML, inflates its data-bound panel layout directly
 * into itself and makes itself clickable.
 */
package com.jalsavex.conocete.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.jalsavex.conocete.R;

import app.databinding2.ProductsBindingBase;

public class PanelSuperiorRendaLia extends FrameLayout {



    public PanelSuperiorRendaLia(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        // attachToRoot is true, so the inflated layout becomes this view's child; the returned
        // binding is not kept past this method.
        ProductsBindingBase itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_panel_superior_natal_chart, this, true);
        // A clickable view consumes the touches it receives, so taps on the panel do not fall
        // through to views behind it.
        setClickable(true);
    }
}
