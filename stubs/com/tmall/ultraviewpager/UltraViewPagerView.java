/*
 * Replacement of UltraViewPager's UltraViewPagerView (com.tmall.ultraviewpager), written for this
 * app: the ViewPager inside an UltraViewPager.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class UltraViewPagerView extends ViewPager {

    public UltraViewPagerView(Context context) {
        super(context);
    }

    public UltraViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
