/*
 * Holds a labelled text with an optional hint, order and creation time, and parcels it so it can
 * move between Android components; Question uses it for a question's title and wording.
 */
package app.quiz.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Note implements Parcelable {
    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    private int order;
    private Date createdAt;
    private String label;
    private String text;
    private String hint;

    public Note(final String label,
                final String text,
                final String hint,
                final Date createdAt,
                final int order) {
        this.label = label;
        this.text = text;
        this.hint = hint;
        this.createdAt = createdAt;
        this.order = order;
    }

    protected Note(Parcel in) {
        this.order = in.readInt();
        // The time travels as epoch milliseconds and is rebuilt into a new Date.
        this.createdAt = new Date(in.readLong());
        this.text = in.readString();
        this.label = in.readString();
    }

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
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
        // Text is written before label, and the parcel constructor relies on that order.
        dest.writeString(label);
    }

}
