/*
 * Contract for a host that builds tabs from lesson categories, replaces the category list, and
 * maps a category back to its tab index or fragment.
 */
package app.lessons.tabs;

import androidx.fragment.app.Fragment;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;

import java.util.List;

public interface LessonTabsListener {

	int addTab(final List<CategoryEntity> categories, final Fragment f);
	void setLessons(List<CategoryEntity> categories);
	Integer getTabIndex(final CategoryEntity lesson);
	Fragment getTabFragment(final CategoryEntity lesson);

}
