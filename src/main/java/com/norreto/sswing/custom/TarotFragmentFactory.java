package com.norreto.sswing.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norreto.sos.analisis.fragment.AnalisisFragment;
import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sswing.lesson.TarotHistoryFragment;
import com.norreto.sswing.tabs.FragmentFactory;

import app.core.CoreApplication;
import app.tickets.ui.CategoryTicketsFragment;

import java.util.List;

/**
 * Tarot, natal chart and analysis designs are handled here first. Every other design falls back to
 * the base mapping.
 */
public class TarotFragmentFactory extends FragmentFactory {

    public TarotFragmentFactory(CoreApplication application) {
        super(application);
    }

    @Override
    public boolean isAvailable(CategoryEntity category) {
        // Exact match here, while getTabFragment compares ignoring case. Natal chart categories
        // are reported unavailable, yet getTabFragment still builds a fragment for them.
        if ("natal_chart-readings".equals(category.uiDesign)) {
            return false;
        }
        return super.isAvailable(category);
    }

    @Override
    public View createView(Context context, CategoryEntity category) {
        return super.createView(context, category);
    }

    @Override
    public Fragment getTabFragment(CategoryEntity category) {
        if ("tarot-readings".equalsIgnoreCase(category.uiDesign)) {
            return new TarotHistoryFragment();
        } else if ("natal_chart-readings".equalsIgnoreCase(category.uiDesign)) {
            return CategoryTicketsFragment.newInstance(category.id);
        } else if ("analysis-readings".equalsIgnoreCase(category.uiDesign)) {
            Fragment fragment = new AnalisisFragment();
            Bundle args = new Bundle();
            args.putInt("id_categoria", category.id);
            fragment.setArguments(args);
            return fragment;
        } else {
            return super.getTabFragment(category);
        }
    }

    /**
     * Devuelve el indice de la pestaña que representa al fragmento.
     */
    @Override
    public int addTab(List<CategoryEntity> categories, Fragment fragment) {
        // Only TarotHistoryFragment and AnalisisFragment are located here, scanning the whole list
        // first. Any other fragment goes to the base search.
        for (int i = 0; i < categories.size(); i++) {
            final CategoryEntity category = categories.get(i);
            if ("tarot-readings".equalsIgnoreCase(category.uiDesign) && fragment instanceof TarotHistoryFragment) {
                return i;
            }
            if ("analysis-readings".equalsIgnoreCase(category.uiDesign) && fragment instanceof AnalisisFragment) {
                return i;
            }
        }
        return super.addTab(categories, fragment);
    }
}
