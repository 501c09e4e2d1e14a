/*
 * Gson-mapped placement of one profile field in a line: its data key, optional custom widget name,
 * default value, required and lock flags, and related field key lists.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FieldSpec implements Serializable {
    @SerializedName("widget")
    public String widget;

    @SerializedName("profile_data_key")
    public String dataKey;

    @SerializedName("default_value")
    public String defaultValue;

    @SerializedName("required")
    public boolean required;

    @SerializedName("lock")
    public boolean locked;

    @SerializedName("update_fields")
    public List<String> updateFields;
    @SerializedName("reload_fields")
    public List<String> reloadFields;
}
