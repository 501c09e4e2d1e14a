/*
 * Holds an option as three nullable strings (code, description, label) and moves it between
 * Android components as a Parcelable. writeToParcel writes the strings in code, description, label
 * order, and the Parcel constructor reads them back in that same order, so the two must change
 * together. toItems turns a list of options into SelectOption items, equals and hashCode cover all
 * three fields, and the text form is the label alone.
 */
package com.norreto.sos.core.android.db.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import profile.model.SelectOption;

public class Option implements Parcelable {
    public String code;
    public String description;
    public String label;

    protected Option(Parcel in) {
        code = in.readString();
        description = in.readString();
        label = in.readString();
    }

    public Option() {
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(description);
        dest.writeString(label);
    }

    /**
     * Keeps the list order and passes only code and label, so description is dropped. The input
     * list must not be null, because its size is read first.
     */
    public static List<SelectOption> toItems(List<Option> e) {
        final List<SelectOption> result = new ArrayList<>(e.size());
        for (Option elem : e) {
            result.add(new SelectOption(elem.code, elem.label));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Option.class != o.getClass()) return false;

        Option option = (Option) o;

        // Compares field by field; a field that is null on both objects counts as equal.
        return eq(code, option.code) && eq(description, option.description) && eq(label, option.label);
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal options get the same hash;
        // null fields are allowed.
        return Arrays.hashCode(new String[]{code, description, label});
    }

    @NonNull
    @Override
    public String toString() {
        return label;
    }
}
