/*
 * Maps each tab category to the fragment that displays it and, in reverse, finds the index of the
 * category a given fragment belongs to. getTabFragment and addTab apply the same rules. Fixed
 * uiDesign strings pick dedicated fragments, and every other category gets a layout chosen from
 * the tablet flag and the orientation read at call time. Both methods must therefore change
 * together when a design is added. Subclasses override both methods and fall back to this class.
 */
package com.norreto.sswing.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sswing.lesson.CategoryListFragment;
import com.norreto.sswing.lesson.CourseGridFragment;
import com.norreto.sswing.lesson.DefaultFragment;
import com.norreto.sswing.lesson.EmptyFragment;
import com.norreto.sswing.lesson.LessonListFragment;
import com.norreto.sswing.lesson.LessonsFragment;
import com.norreto.sswing.lesson.MasterDetailFragment;
import com.braranex.www.chat.mvp.view.fragment.IssuesFragment;

import app.core.CoreApplication;
import app.lessons.tabs.LessonTabsListener;
import app.resources.ConfigResources;

import java.util.List;

public class FragmentFactory implements LessonTabsListener {

    private final CoreApplication application;

    public FragmentFactory(CoreApplication application) {
        this.application = application;
    }

    /**
     * Does nothing with the list: this class keeps no categories, and addTab receives them on each
     * call.
     */
    @Override
    public void setLessons(List<CategoryEntity> lessons) {

    }

    /**
     * Every category is available here, and subclasses can narrow this.
     */
    public boolean isAvailable(CategoryEntity category) {
        return true;
    }

    public View createView(Context context, CategoryEntity category) {
        return null;
    }

    @Override
    public Fragment getTabFragment(CategoryEntity category) {
        // "cupolia" is compared ignoring case, while the internal designs need an exact match. For
        // example, "CUPOLIA" maps to LessonsFragment, but "_INTERNAL_CHAT_TUTOR" falls through to
        // the layout branch.
        if ("cupolia".equalsIgnoreCase(category.uiDesign)) {
            return LessonsFragment.newInstance(category.id);
        } else if ("_internal_chat_cliente".equals(category.uiDesign)) {
            return IssuesFragment.newInstanceHidingNewChat(true);
        } else if ("_internal_chat_tutor".equals(category.uiDesign)) {
            return EmptyFragment.newInstance();
        } else if ("_internal_configuracion".equals(category.uiDesign)) {
            return MasterDetailFragment.newInstance();
        } else {
            // The layout is chosen from the current resources. A landscape tablet gets
            // CategoryListFragment for "test-only" and CourseGridFragment for any other design. A
            // phone or a portrait tablet gets DefaultFragment whatever the design.
            final Resources resources = application.getResources();
            final boolean isTablet = resources.getBoolean(ConfigResources.isTablet);
            final int orientation = resources.getConfiguration().orientation;
            final boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
            if (isTablet && !isPortrait) {
                if ("test-only".equals(category.uiDesign) && isTablet && !isPortrait) {
                    return CategoryListFragment.newInstance(category);
                } else {
                    return CourseGridFragment.newInstance(category);
                }
            } else return DefaultFragment.newInstance(category);
        }
    }

    /**
     * Devuelve el indice de la pestaña que representa al fragmento.
     */
    @Override
    public int addTab(List<CategoryEntity> categories, Fragment fragment) {
        // Returns the index of the first category whose checks pass, so with duplicate designs the
        // earlier one wins. Returns -1 when nothing matches, including for an empty list.
        for (int i = 0; i < categories.size(); i++) {
            final CategoryEntity category = categories.get(i);

            if ("cupolia".equalsIgnoreCase(category.uiDesign) &&
                    fragment instanceof LessonsFragment) {
                return i;
            }
            if ("_internal_chat_cliente".equals(category.uiDesign) && fragment instanceof IssuesFragment) {
                return i;
            }
            if ("_internal_chat_tutor".equals(category.uiDesign) && fragment instanceof EmptyFragment) {
                return i;
            }
            if ("_internal_configuracion".equals(category.uiDesign) && fragment instanceof MasterDetailFragment) {
                return i;
            }
            // Layout-based fragments are first matched by category id. They must then also be the
            // type that getTabFragment would create under the current tablet flag and orientation,
            // so a fragment created before a rotation may not be found.
            if (fragment instanceof LessonListFragment &&
                    ((LessonListFragment)fragment).getCategoryId() == category.id) {

                final Resources resources = application.getResources();
                final boolean isTablet = resources.getBoolean(ConfigResources.isTablet);
                final int orientation = resources.getConfiguration().orientation;
                final boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

                if (isTablet && !isPortrait) {
                    if ("test-only".equals(category.uiDesign) && isTablet && !isPortrait) {
                        if (fragment instanceof CategoryListFragment) {
                            return i;
                        }
                    } else if (fragment instanceof CourseGridFragment) {
                        return i;
                    }
                } else if (fragment instanceof DefaultFragment){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Always returns null, so no index lookup by category is offered here.
     */
    @Override
    public Integer getTabIndex(CategoryEntity category) {
        return null;
    }
}
