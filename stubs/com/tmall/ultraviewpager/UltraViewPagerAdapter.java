/*
 * Replacement of UltraViewPager's UltraViewPagerAdapter (com.tmall.ultraviewpager), written for this
 * app: wraps the app's adapter, passes every call on to it, and gives each page the width set by
 * UltraViewPager.setMultiScreen, so that the neighbouring pages show at the sides.
 */
package com.tmall.ultraviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps the app's adapter, passes each call straight on, and gives every page the same width
 * share. It has no infinite loop, unlike UltraViewPager's adapter, so getCount always equals the
 * wrapped adapter's count.
 */
public class UltraViewPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    private float multiScreen = 1f;

    public UltraViewPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** The number of pages of the app's adapter. */
    public int getRealCount() {
        return adapter.getCount();
    }

    public void setMultiScreen(float ratio) {
        multiScreen = ratio;
    }

    @Override
    public float getPageWidth(int position) {
        return multiScreen;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return adapter.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(position);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
