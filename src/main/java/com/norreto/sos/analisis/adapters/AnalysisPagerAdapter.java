/*
 * Supplies a three-tab pager with fragments built elsewhere and passed in through the constructor.
 * Position 0 maps to videosFragment, 1 to dudasFragment and 2 to cartasFragment, and each tab
 * takes its title from the matching string resource.
 */
package com.norreto.sos.analisis.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norreto.sos.analisis.Strings;

import app.common.util.LogUtils;
import app.ui.fragments.RecommendationsFragment;
import app.util.ObjectHelper;

public class AnalysisPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    public final RecommendationsFragment videosFragment;
    public Fragment dudasFragment;
    public Fragment cartasFragment;

    public AnalysisPagerAdapter(Context context, FragmentManager fm,
        Fragment dudasFragment, RecommendationsFragment videosFragment, Fragment cartasFragment) {
        super(fm);
        this.context = context;
        this.videosFragment = videosFragment;
        this.dudasFragment = dudasFragment;
        this.cartasFragment = cartasFragment;
    }

    /**
     * Positions map to fixed slots whichever fields are null. A position outside 0 to 2, or a slot
     * holding null, throws NullPointerException rather than handing the pager a null fragment.
     */
    @Override
    public Fragment getItem(int position) {
        LogUtils.logInfo("AnalisisTareasDudasAdap", "getItem, position: " + position);
        Fragment fragment = null;
        if (position == 0) {
            fragment = videosFragment;
        } else if (position == 1) {
            fragment = dudasFragment;
        } else if (position == 2) {
            fragment = cartasFragment;
        }

        if (fragment == null)
            throw new NullPointerException("Returned fragment is null");

        return fragment;
    }

    /**
     * The count comes from ObjectHelper.countNonNull over the three fragment fields, while getItem
     * and getPageTitle keep positions fixed at 0, 1 and 2.
     */
    @Override
    public int getCount() {
        return ObjectHelper.countNonNull(videosFragment, dudasFragment, cartasFragment);
    }


    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Titles follow the same fixed order as getItem, and any other position gets an empty title.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getString(Strings.videos);
        } else if (position == 1) {
            return context.getString(Strings.dudas);
        } else if (position == 2) {
            return context.getString(Strings.cartas);
        } else {
            return "";
        }
    }
}
