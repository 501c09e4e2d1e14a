/*
 * Gson-mapped definition of one category filter, with a type string, allowed values and display
 * order; isBoolean and isSlider match the type case-insensitively against the two type constants,
 * so a null type makes both false.
 */
package com.norreto.sos.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryFilterItem implements Serializable {

  public static final String TYPE_BOOLEAN = "boolean";
  public static final String TYPE_SLIDER = "slider_two_ends";
@SerializedName("type") public String type;
@SerializedName("values") public List<String> values;
@SerializedName("order") public int order;

public boolean isBoolean(){
	return TYPE_BOOLEAN.equalsIgnoreCase(type);
}

public boolean isSlider(){
	return TYPE_SLIDER.equalsIgnoreCase(type);
	}
}
