/*
 * Backs a fixed three-page pager that creates its fragments on demand. The video selection and
 * details pages get the read-only flag, and the third page is a video preview. It also tracks the
 * fragment currently shown so callers can reach it through getCurrentFragment.
 */
package com.norreto.sos.analisis.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norreto.sos.analisis.fragment.AnalysisDetailsFragment;
import com.norreto.sos.analisis.fragment.AnalysisVideoPreviewFragment;
import com.norreto.sos.analisis.fragment.AnalysisVideoSelectFragment;

import app.common.util.LogUtils;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private Fragment currentFragment;

    private boolean readOnly;

    public TabPagerAdapter(FragmentManager fm, boolean readOnly) {
        super(fm);
        this.readOnly = readOnly;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so each
     * call builds a new instance. Positions past 2 return null, though a getCount of 3 limits
     * positions to 0 to 2.
     */
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return AnalysisVideoSelectFragment.newInstance(readOnly);
        }
        if (position == 1) {
            return AnalysisDetailsFragment.newInstance(readOnly);
        }
        if (position == 2) {
            return new AnalysisVideoPreviewFragment();
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        LogUtils.logInfo("AA", "getItemPosition: " + object);
        return super.getItemPosition(object);
    }

    /**
     * Records the fragment the pager reports as primary; getCurrentFragment returns null before
     * the first call.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }
}
