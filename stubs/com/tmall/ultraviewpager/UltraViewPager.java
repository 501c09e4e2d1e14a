/*
 * Replacement of UltraViewPager (com.tmall.ultraviewpager), written for this app from its callers: a
 * layout holding an UltraViewPagerView whose pages take a share of its width (setMultiScreen) and,
 * with setAutoMeasureHeight, a height from that width and the item ratio (width to height).
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    public enum Orientation { HORIZONTAL, VERTICAL }

    public enum ScrollMode { HORIZONTAL, VERTICAL }

    private final UltraViewPagerView viewPager;
    private UltraViewPagerAdapter pagerAdapter;
    private float multiScreen = 1f;
    private double itemRatio = Double.NaN;
    private boolean autoMeasureHeight;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new UltraViewPagerView(context);
        viewPager.setClipChildren(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Only HORIZONTAL scrolling is supported here. */
    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    /** The share of this view's width each page takes (0 to 1). */
    public void setMultiScreen(float ratio) {
        if (ratio <= 0f || ratio > 1f) {
            throw new IllegalArgumentException("ratio must be in (0, 1]");
        }
        multiScreen = ratio;
        if (pagerAdapter != null) {
            pagerAdapter.setMultiScreen(ratio);
        }
        requestLayout();
    }

    /** Width to height of a page. */
    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    public void setAutoMeasureHeight(boolean autoMeasureHeight) {
        this.autoMeasureHeight = autoMeasureHeight;
        requestLayout();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    public void setAdapter(PagerAdapter adapter) {
        pagerAdapter = adapter == null ? null : new UltraViewPagerAdapter(adapter);
        if (pagerAdapter != null) {
            pagerAdapter.setMultiScreen(multiScreen);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    /** Redraws the pages after the wrapped adapter's data changed. */
    public void refresh() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public PagerAdapter getAdapter() {
        return pagerAdapter == null ? null : pagerAdapter.getAdapter();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    /** Moves to the next page; false when there is none. */
    public boolean scrollNextPage() {
        if (pagerAdapter == null || viewPager.getCurrentItem() + 1 >= pagerAdapter.getCount()) {
            return false;
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (autoMeasureHeight && !Double.isNaN(itemRatio) && itemRatio > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = (int) Math.round(width * multiScreen / itemRatio) + getPaddingTop() + getPaddingBottom();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
