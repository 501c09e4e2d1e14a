/*
 * Value object with a prefix, a suffix and a number that can be passed through an Android Parcel;
 * its fields are final and set once by either constructor.
 */
package com.norreto.sswing.tasks;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelRef implements Parcelable {
    public final String prefix;
    public final String suffix;
    public final int number;

    /**
     * Reads the fields in the same order writeToParcel writes them (prefix, suffix, then number);
     * changing one order without the other mixes up the values.
     */
    protected ChannelRef(Parcel in) {
        prefix = in.readString();
        suffix = in.readString();
        number = in.readInt();
    }

    public ChannelRef(String prefix, String suffix, int number) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.number = number;
    }

    /**
     * Parcelable requires this factory; the framework calls it to rebuild instances and arrays
     * from a parcel.
     */
    public static final Creator<ChannelRef> CREATOR = new Creator<ChannelRef>() {
        @Override
        public ChannelRef createFromParcel(Parcel in) {
            return new ChannelRef(in);
        }

        @Override
        public ChannelRef[] newArray(int size) {
            return new ChannelRef[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prefix);
        dest.writeString(suffix);
        dest.writeInt(number);
    }
}
