/*
 * Serves one pager page per CategoryEntity, building each page's fragment through the
 * LessonTabsListener taken from the application config and caching it by position. setCategories
 * replaces the list and empties the cache, and destroyItem evicts a torn-down fragment so the next
 * getItem for that position builds a new one. On refresh, getItemPosition asks the same factory
 * where a live fragment now belongs. setPrimaryItem reports the selected page to a listener only
 * when the fragment changes.
 */
package com.norreto.sswing.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.common.util.LogUtils;
import app.lessons.tabs.LessonTabsListener;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sswing.CommonSosApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    public interface PrimaryItemListener {
        void onPrimaryItemChanged2(int pos, Fragment fragment);
    }

    private PrimaryItemListener primaryItemListener;
    private final ArrayList<CategoryEntity> categories;
    private Fragment primaryFragment;
    /**
     * Position-to-fragment cache that getItem fills and that setCategories and destroyItem empty.
     */
    private final HashMap<Integer, Fragment> fragmentCache;
    private LessonTabsListener fragmentFactory;

    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.fragmentFactory = ((CommonSosApp)context.getApplicationContext()).getConfig().getAnalytics();
        this.categories = new ArrayList<>();
        this.fragmentCache = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = this.fragmentCache.get(position);
        if (f == null) {
            // Built only on a cache miss, so repeated calls for one position return the same
            // fragment until it is evicted.
            f = this.fragmentFactory.getTabFragment(this.categories.get(position));
            this.fragmentCache.put(position, f);
        }
        return f;
    }

    public CategoryEntity getCategory(int position) {
        return this.categories.get(position);
    }

    /**
     * Returns the adapter's own list, so changes made through it skip notifyDataSetChanged.
     */
    public ArrayList<CategoryEntity> getCategories() {
        return this.categories;
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        super.destroyItem(container, position, object);
        if (object instanceof Fragment) {
            // Scans by value because the cache is keyed by position while the pager hands back
            // only the fragment; every entry holding that fragment is removed.
            Iterator<Map.Entry<Integer, Fragment>> iterator = fragmentCache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Fragment> entry = iterator.next();
                if (entry.getValue().equals(object)) iterator.remove();
            }
        }
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    /**
     * Walks back past trailing categories whose uiDesign starts with "_internal_": for [A,
     * B(_internal_x), C(_internal_y)] it returns 0, and an empty or all-internal list gives -1.
     * Each uiDesign it reaches must be non-null.
     */
    public int findLastNonInternalPosition() {
        int i = categories.size() - 1;
        while (i >= 0 && categories.get(i).uiDesign.startsWith("_internal_")) {
            --i;
        }
        return i;
    }

    public void setCategories(List<CategoryEntity> newcats) {
        categories.clear();
        // The cache is cleared along with the list because its keys are positions in the old list.
        fragmentCache.clear();
        categories.addAll(newcats);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        if (object instanceof Fragment) {
            Fragment frag = (Fragment)object;
            // A non-negative index from addTab moves the fragment there; otherwise -2, which is
            // PagerAdapter.POSITION_NONE, makes the pager drop it.
            int newIndex = this.fragmentFactory.addTab(this.categories, frag);
            if (newIndex >= 0) return newIndex;
        } else LogUtils.logMessage("CategoriasAdapter", object + " isn't instance of Fragment");
        return -2;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return this.categories.get(position).name;
    }

    public void setPrimaryItemListener(PrimaryItemListener primaryItemListener) {
        this.primaryItemListener = primaryItemListener;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        super.restoreState(state, loader);
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this on every layout pass; the identity check lets the listener fire
        // only when a different fragment becomes primary.
        if (getPrimaryFragment() != object) {
            primaryFragment = ((Fragment)object);
            if (primaryItemListener != null) primaryItemListener.onPrimaryItemChanged2(position, primaryFragment);
        }
    }
}
