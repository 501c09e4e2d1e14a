/*
 * Gson-mapped titled group of lines; ProfileManager passes each whole section to its own
 * ProfileSectionView.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProfileSection implements Serializable {

    @SerializedName("section_title")
    public String title;

    @SerializedName("section_lines")
    public List<ProfileLine> lines;

}
