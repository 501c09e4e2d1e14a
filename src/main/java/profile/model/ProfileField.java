/*
 * Gson-mapped definition of one profile field: its key and type, which choose the widget, plus
 * question and hint texts, help texts, a numeric range and select options.
 */
package profile.model;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ProfileField  implements Serializable {

    @SerializedName("key")
    public String key;

    @SerializedName("type")
    public String type;

    @SerializedName("question")
    public String question;

    @SerializedName("hint")
    public String hint;

    @SerializedName("help_title")
    public String helpTitle;

    @SerializedName("help_message")
    public String helpMessage;

    /**
     * Primitive, so rangeFrom and rangeTo stay 0 when the JSON omits them.
     */
    @SerializedName("from")
    public int rangeFrom;

    @SerializedName("to")
    public int rangeTo;

    @SerializedName("options")
    public List<SelectOption> options;


    /**
     * True unless StringUtils.isAllBlank reports both the help title and the message blank.
     */
    public boolean hasHelp() {
        return !StringUtils.isAllBlank(helpTitle, helpMessage);
    }
}
