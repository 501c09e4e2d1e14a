/*
 * Holds one category's fields and carries them between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must list the fields in the same order and with the same
 * types, because a Parcel stores no field names. CREATOR uses that constructor to rebuild
 * instances.
 */
package com.norreto.sos.core.android.db.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.CoreUtils;

import com.norreto.sos.core.model.CategoryFilterSetup;

import java.util.HashMap;
import java.util.Map;

public class CategoryEntity implements Parcelable {

    public int id;

    public String name;

    public String imageUrl;

    public String description;

    public int order;

    public String uiDesign;

    public String supportChannel;

    public boolean enabled;

    public Map<String, String> stepOneSelectVideo;

    public CategoryFilterSetup categoryFiltersSetup;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together.
     */
    protected CategoryEntity(final Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.imageUrl = in.readString();
        this.description = in.readString();
        this.order = in.readInt();
        this.uiDesign = in.readString();
        this.supportChannel = in.readString();
        // readMap fills an existing map, so a fresh HashMap is created first; after a round trip
        // this field is a HashMap whatever Map type was written.
        this.stepOneSelectVideo = new HashMap<>();
        in.readMap(this.stepOneSelectVideo, String.class.getClassLoader());
        this.enabled = in.readByte() != 0;
        // categoryFiltersSetup travels through Java serialization, so CategoryFilterSetup has to
        // stay Serializable and compatible between the writer and the reader.
        this.categoryFiltersSetup = (CategoryFilterSetup) in.readSerializable();
    }

    public CategoryEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality needs the exact same class and compares id, order, the five strings and
     * stepOneSelectVideo; enabled and categoryFiltersSetup do not take part.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if ((o == null) || (CategoryEntity.class != o.getClass())) {
            return false;
        }
        final CategoryEntity that = (CategoryEntity) o;
        return this.id == that.id
                && this.order == that.order
                && CoreUtils.equalsSafe(this.name, that.name)
                && CoreUtils.equalsSafe(this.imageUrl, that.imageUrl)
                && CoreUtils.equalsSafe(this.description, that.description)
                && CoreUtils.equalsSafe(this.uiDesign, that.uiDesign)
                && CoreUtils.equalsSafe(this.supportChannel, that.supportChannel)
                && CoreUtils.equalsSafe(this.stepOneSelectVideo, that.stepOneSelectVideo);
    }

    @Override
    public String toString() {
        // The labels printed here differ from the field names; for example, name appears as
        // nombre_categoria.
        return "CategoriaEntity{" +
                "id_categoria=" +
                id +
                ", nombre_categoria='" +
                name +
                '\'' +
                ", imagen_categoria='" +
                imageUrl +
                '\'' +
                ", descripcion='" +
                description +
                '\'' +
                ", orden_categoria=" +
                order +
                ", ui_design='" +
                uiDesign +
                '\'' +
                ", supportChannel='" +
                supportChannel +
                '\'' +
                ", step_one_select_video=" +
                stepOneSelectVideo +
                ", category_filters_setup=" +
                categoryFiltersSetup +
                '}';
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imageUrl);
        dest.writeString(this.description);
        dest.writeInt(this.order);
        dest.writeString(this.uiDesign);
        dest.writeString(this.supportChannel);
        dest.writeMap(this.stepOneSelectVideo);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeSerializable(this.categoryFiltersSetup);
    }

    /**
     * Parcelable requires this static CREATOR; Android calls createFromParcel to rebuild the
     * entity through the protected constructor.
     */
    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(final Parcel source) {
            return new CategoryEntity(source);
        }

        @Override
        public CategoryEntity[] newArray(final int size) {
            return new CategoryEntity[size];
        }
    };
}
