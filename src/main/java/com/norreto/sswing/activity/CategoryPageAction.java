/*
 * Delayed page action for a normal category tab: if the pager still shows its page when it runs,
 * it passes the category id as decimal text to MainActivity.openCategory.
 */
package com.norreto.sswing.activity;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;

class CategoryPageAction extends MainActivity.PageAction {
    final MainActivity mainActivity;
    final CategoryEntity category;

    CategoryPageAction(MainActivity mainActivity, int pageIndex, CategoryEntity category) {
        mainActivity.super(pageIndex);
        this.mainActivity = mainActivity;
        this.category = category;
    }

    @Override
    public void onPageActive() {
        mainActivity.openCategory(Integer.toString(category.id));
    }
}
