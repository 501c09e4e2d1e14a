/*
 * Holds one answer choice (text, selected flag, order, creation time and an optional color) and
 * parcels it between Android components. It can be built from plain values or from a one-key JSON
 * object. The parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package app.quiz.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.quiz.R;
import app.quiz.util.QuizJsonReader;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class Answer2 implements Parcelable {
    public static final Creator<Answer2> CREATOR = new Creator<Answer2>() {
        @Override
        public Answer2 createFromParcel(Parcel in) {
            return new Answer2(in);
        }

        @Override
        public Answer2[] newArray(int size) {
            return new Answer2[size];
        }
    };

    private int order;
    private Date createdAt;
    private String text;
    private boolean selected;
    private Integer textColor;

    /**
     * Reads order, time, text, flag byte and boxed color in the sequence writeToParcel uses;
     * changing one side without the other shifts every later field.
     */
    protected Answer2(final Parcel in) {
        this.order = in.readInt();
        this.createdAt = new Date(in.readLong());
        this.text = in.readString();
        this.selected = in.readByte() != 0;
        this.textColor = (Integer)in.readValue(Integer.class.getClassLoader());
    }


    public Answer2() {
        this.selected = false;
        this.text = null;
        this.createdAt = new Date();
        this.order = -1;
    }

    public Answer2(String text, Date createdAt, int order, boolean selected) {
        this(text,createdAt,order,selected,null);
    }

    public Answer2(final String text,
                   final Date createdAt,
                   final int order,
                   final boolean selected,
                   final Integer textColor) {
        this.text = text;
        this.createdAt = createdAt;
        this.order = order;
        this.selected = selected;
        this.textColor = textColor;
    }

    // The first key is the text, its boolean value the flag.
    public Answer2(final JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();

        // A JSON object with no keys leaves every field at its Java default: null text and time,
        // false flag, order 0.
        if(iterator.hasNext()) {
            text = iterator.next();
            // optBoolean gives false when the value is missing or not a boolean, e.g. {"Paris":
            // "yes"} yields text Paris, not selected.
            selected = jsonObject.optBoolean(text);
            createdAt = new Date();
            order = -1;
        }
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getTextColor() {
        // A null color falls back to the primary_text resource id before the lookup through
        // QuizJsonReader.getColor.
        return QuizJsonReader.getColor(textColor != null ? textColor : R.color.primary_text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeLong(createdAt.getTime());
        dest.writeString(text);
        dest.writeByte((byte) (selected ? 1 : 0));
        // writeValue keeps null, so an absent color reads back as null, not 0.
        dest.writeValue(textColor);
    }
}
