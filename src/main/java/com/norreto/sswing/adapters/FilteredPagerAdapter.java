/*
 * Pages through a fixed list of BaseLayoutFragment while letting list indices be hidden: getCount
 * subtracts the hidden ones, and getItem and getPageTitle map a visible position to a list index
 * with toListIndex. setVisible changes the hidden set and refreshes only when the set actually
 * changed. getItemPosition returns POSITION_NONE so the pager re-queries every page on each
 * refresh.
 */
package com.norreto.sswing.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragments.BaseLayoutFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilteredPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        private List<BaseLayoutFragment> fragments;
        /**
         * Holds list indices, not visible positions.
         */
        private Set<Integer> hiddenPositions;

        public FilteredPagerAdapter(Context context, FragmentManager fm, List<BaseLayoutFragment> fragments) {
            super(fm);
            this.context = context;
            this.fragments = fragments;
            this.hiddenPositions = new HashSet<>();
        }

        @Override
        public Fragment getItem(int position) {
            // Hidden indices up to the matching visible one are stepped over.
            // Example: hidden {1}, position 1 returns fragment 2.
            // skip hidden fragments
            position = toListIndex(position);

            if (position < fragments.size()) return fragments.get(position);
            else return new Fragment(); // empty placeholder when out of range
        }

        public void setVisible(int position, boolean visible) {
            // A position past the list has no page: hiding it must not shrink the count.
            if (position >= fragments.size()) return;
            boolean modified;
            if (visible) modified = hiddenPositions.remove(position);
            else modified = hiddenPositions.add(position);
            if (modified) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return fragments.size() - hiddenPositions.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Passes the fragment's getLayoutResId() value to Context.getString to get the title.
            return context.getString(fragments.get(toListIndex(position)).getLayoutResId());
        }

        private int toListIndex(int position) {
            // The loop bound grows with position, so each hidden index found extends the scan;
            // with hidden {0, 1}, position 0 maps to 2.
            for (int i = 0; i <= position && i < fragments.size(); i++)
                if (hiddenPositions.contains(i)) position++;
            return position;
        }
    }
