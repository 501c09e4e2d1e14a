/*
 * Gson-mapped email registration page with a subtitle and lines of field specs.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterPage implements Serializable {

    @SerializedName("page_subtitle")
    public String subtitle;

    @SerializedName("page_lines")
    public List<ProfileLine> lines;

    /**
     * Flattens every spec's dataKey in line order, skipping null or empty lines; e.g. lines [a,
     * b], [], [c] give [a, b, c]. Duplicates and null keys pass through, and a page with no lines
     * gives an empty list.
     */
    public List<String> getFieldKeys() {
        List<String> fieldKeys = new ArrayList<>();
        if (lines == null || lines.isEmpty()) {
            return fieldKeys;
        }

        for (ProfileLine pl : lines) {
            if (pl.fields == null || pl.fields.isEmpty()) {
                continue;
            }

            for (FieldSpec spec : pl.fields) {
                fieldKeys.add(spec.dataKey);
            }
        }

        return fieldKeys;
    }
}
