/*
 * Gson-mapped row of field specs laid out together in a section or register page.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileLine implements Serializable {

    @SerializedName("fields")
    public List<FieldSpec> fields;
}
