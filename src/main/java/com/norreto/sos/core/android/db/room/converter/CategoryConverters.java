/*
 * Moves category data between the Categoria model, the CategoryEntity row object and JSON text.
 * The two filter-setup methods give the category DAO the text form of category_filters_setup and
 * turn that text back into an object, and toEntity copies a model into a fresh entity. Each method
 * makes its own Gson, so no state is shared between calls.
 */
package com.norreto.sos.core.android.db.room.converter;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.model.Categoria;
import com.norreto.sos.core.model.CategoryFilterSetup;
import com.google.gson.Gson;

import app.util.CoreUtils;

public class CategoryConverters {

    /*
     * Category
     * */

    public static String serializeFilterSetup(CategoryFilterSetup categoryFiltersSetup) {
        // A null setup yields the text null from Gson rather than a null String.
        final Gson gson = new Gson();
        final String string = gson.toJson(categoryFiltersSetup);
        return string;
    }

    public static CategoryFilterSetup deserializeFilterSetup(String categoryFiltersSetupString) {
        final Gson gson = new Gson();

        CategoryFilterSetup categoryFiltersSetup = null;
        // Empty input skips Gson and returns null, and a null string gives null on either branch.
        if (!CoreUtils.hasEmptyValue(categoryFiltersSetupString)) {
            categoryFiltersSetup = gson.fromJson(categoryFiltersSetupString, CategoryFilterSetup.class);
        }
        return categoryFiltersSetup;
    }

    public static CategoryEntity toEntity(final Categoria input) {
        final CategoryEntity result = new CategoryEntity();
        result.id = input.id_categoria;
        result.name = input.nombre_categoria;
        result.imageUrl = input.imagen_categoria;
        result.description = input.descripcion;
        result.order = input.orden_categoria;
        result.uiDesign = input.ui_design;
        result.supportChannel = input.supportChannel;
        result.stepOneSelectVideo = input.step_one_select_video;
        result.enabled = input.display_category;
        result.categoryFiltersSetup = input.category_filters_setup;
        return result;
    }
}
