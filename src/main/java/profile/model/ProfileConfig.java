/*
 * Gson-mapped root of the profile form: field definitions, sections and email register pages.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileConfig implements Serializable {

    @SerializedName("profile_data_fields")
    public List<ProfileField> dataFields;

    @SerializedName("profile_sections")
    public List<ProfileSection> sections;

    @SerializedName("email_register_pages")
    public List<RegisterPage> registerPages;

    /**
     * Linear case-insensitive scan returning the first match or null; key and dataFields must be
     * non-null, or the loop throws.
     */
    public ProfileField findField(String key) {
        for (ProfileField df : dataFields) {
            if (key.equalsIgnoreCase(df.key)) {
                return df;
            }
        }

        return null;
    }
}
