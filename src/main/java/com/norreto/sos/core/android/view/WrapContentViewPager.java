/*
 * A CustomViewPager that can size its height to one child. With wrapContent on, onMeasure measures
 * the child at pageIndex with unbounded height and caps that by any AT_MOST limit. It then
 * measures the pager at exactly that height and sets the final measured height through
 * resolveHeight. With wrapContent off, measuring is unchanged.
 */
package com.norreto.sos.core.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

@Deprecated
public class WrapContentViewPager extends CustomViewPager {
    @SuppressWarnings("unused")
    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean wrapContent=false;
    private int pageIndex=0;

    /**
     * When the spec is EXACTLY, its size is used. Otherwise the child's measured height is used,
     * capped by an AT_MOST size, and a null child gives 0.
     */
    private int resolveHeight(int heightSpec, View measuredChild) {
        int h = MeasureSpec.getSize(heightSpec);
        int specMode = MeasureSpec.getMode(heightSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            h = measuredChild != null ? measuredChild.getMeasuredHeight() : 0;
            if (specMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightSpec));
            }
        }
        return h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!wrapContent){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View child = null;
        int currentHeight=0;
        if (pageIndex>=0&&pageIndex<getChildCount()){
            child = this.getChildAt(pageIndex);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            currentHeight=height>0?height:0;
        }
        // Example: a child of 400 under AT_MOST 300 becomes EXACTLY 300. A height of zero leaves
        // the parent's spec as it was given.
        if (currentHeight!=0){
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                currentHeight = Math.min(currentHeight, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newHeightMeasureSpec = resolveHeight(heightMeasureSpec, child);
        setMeasuredDimension(getMeasuredWidth(), newHeightMeasureSpec);
    }

    public void setWrapContent(boolean wrap){
        this.wrapContent=wrap;
        // The parent is asked to lay out too, because the pager's own height depends on the mode.
        requestLayout();
        getParent().requestLayout();
    }

}
