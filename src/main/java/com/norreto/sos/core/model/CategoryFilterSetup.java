/*
 * Gson-mapped filter configuration for a Categoria: an expanded-by-default flag plus
 * CategoryFilterItem entries keyed by string.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class CategoryFilterSetup implements Serializable {

@SerializedName("expanded_by_default") public boolean expanded_by_default;
@SerializedName("items") public Map<String, CategoryFilterItem> items;
  
}
