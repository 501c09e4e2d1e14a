/*
 * Builds the home pages in a fixed order: the lesson content for the given category, then doubts,
 * then attachments. Each call returns a new list of new fragment instances.
 */
package com.norreto.sswing.custom;

import com.norreto.sswing.lesson.AttachmentsFragment;
import com.norreto.sswing.lesson.LessonContentFragment;
import com.norreto.sswing.lesson.LessonDoubtsFragment;

import app.ui.fragments.BaseLayoutFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeItemsProvider {

    public List<BaseLayoutFragment> createItems(int categoryId) {
        final List<BaseLayoutFragment> items = new ArrayList<>();

        items.add(LessonContentFragment.newInstance(categoryId));
        items.add(LessonDoubtsFragment.newInstance());
        items.add(AttachmentsFragment.newInstance());

        return items;
    }
}
