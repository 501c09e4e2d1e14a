/*
 * Abstract contract for category storage: four lookups return LiveData, insert writes one
 * CategoryEntity and deleteAll clears the table, while CategoryDaoImpl supplies the SQL and the
 * row mapping.
 */
package com.norreto.sos.core.android.db.room.course;

import androidx.lifecycle.LiveData;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;

import java.util.List;

public abstract class CategoryDao {

    public abstract LiveData<CategoryEntity> getById(final int idCategory);

    public abstract LiveData<CategoryEntity> getByUiDesign(final String uiDesign);

    public abstract LiveData<List<CategoryEntity>> getAll();

    public abstract LiveData<List<CategoryEntity>> getDisplayed();

    public abstract void insert(final CategoryEntity course);


    // CATEGORIES
    public abstract void deleteAll();

}
