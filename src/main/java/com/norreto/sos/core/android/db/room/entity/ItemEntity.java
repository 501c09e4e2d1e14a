/*
 * Holds one item's fields and passes them between Android components as a Parcelable, writing and
 * reading them in one fixed order.
 */
package com.norreto.sos.core.android.db.room.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemEntity implements Parcelable {

    public int id;

    public int typeId;

    public String name;

    public String title;

    public String url;

    public int position;

    public String tag;

    public String label;

    public String note;

    public boolean completed;

    public boolean locked;

    /**
     * Must read in the same order and with the same types as writeToParcel, with each boolean
     * stored as a byte that is nonzero for true.
     */
    protected ItemEntity(final Parcel in) {
        this.id = in.readInt();
        this.typeId = in.readInt();
        this.name = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.position = in.readInt();
        this.tag = in.readString();
        this.label = in.readString();
        this.note = in.readString();
        this.completed = in.readByte() != 0;
        this.locked = in.readByte() != 0;
    }

    public ItemEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two items are equal whenever their ids match, regardless of the other fields; because
     * instanceof is used, a subclass instance can equal a plain ItemEntity.
     */
    @Override
    public boolean equals(final Object o) {
        return (o instanceof ItemEntity) && ((ItemEntity) o).id == this.id;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.typeId);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeString(this.tag);
        dest.writeString(this.label);
        dest.writeString(this.note);
        dest.writeByte((byte) (this.completed ? 1 : 0));
        dest.writeByte((byte) (this.locked ? 1 : 0));
    }

    /**
     * Android uses this CREATOR to rebuild items from a Parcel through the protected constructor.
     */
    public static final Creator<ItemEntity> CREATOR = new Creator<ItemEntity>() {
        @Override
        public ItemEntity createFromParcel(final Parcel source) {
            return new ItemEntity(source);
        }

        @Override
        public ItemEntity[] newArray(final int size) {
            return new ItemEntity[size];
        }
    };
}
