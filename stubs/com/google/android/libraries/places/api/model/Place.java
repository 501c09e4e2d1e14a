/*
 * Unlike the SDK's abstract Place, which is made only through Place.builder(), this one has public
 * constructors, and the four-argument one leaves the address parts null. It writes itself to a
 * Parcel as id, name and address, then a 1/0 flag followed by latitude and longitude, then the
 * number of address parts (-1 when there are none) followed by each part's name, short name and
 * types. CREATOR reads the values back in that same order.
 */
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.LatLng;

/**
 * Replacement of the Places SDK's Place, written for this app: a place chosen in the autocomplete
 * stand-in (see widget.Autocomplete), with its id, name, address and position when known.
 */
public final class Place implements Parcelable {

    public enum Field {
        ADDRESS,
        ADDRESS_COMPONENTS,
        ID,
        LAT_LNG,
        NAME,
        OPENING_HOURS,
        PHONE_NUMBER,
        PHOTO_METADATAS,
        PLUS_CODE,
        PRICE_LEVEL,
        RATING,
        TYPES,
        USER_RATINGS_TOTAL,
        UTC_OFFSET,
        VIEWPORT,
        WEBSITE_URI
    }

    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final AddressComponents addressComponents;

    public Place(String id, String name, String address, LatLng latLng) {
        this(id, name, address, latLng, null);
    }

    public Place(String id, String name, String address, LatLng latLng, AddressComponents addressComponents) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.addressComponents = addressComponents;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /** The parts of the address (locality, country, ...); null when none are known. */
    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(latLng != null ? 1 : 0);
        if (latLng != null) {
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
        List<AddressComponent> parts = addressComponents != null ? addressComponents.asList() : null;
        dest.writeInt(parts != null ? parts.size() : -1);
        if (parts != null) {
            for (AddressComponent part : parts) {
                dest.writeString(part.getName());
                dest.writeString(part.getShortName());
                dest.writeStringList(part.getTypes());
            }
        }
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String address = in.readString();
            LatLng latLng = in.readInt() == 1 ? new LatLng(in.readDouble(), in.readDouble()) : null;
            int count = in.readInt();
            AddressComponents components = null;
            if (count >= 0) {
                List<AddressComponent> parts = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    String partName = in.readString();
                    String shortName = in.readString();
                    List<String> types = new ArrayList<>();
                    in.readStringList(types);
                    parts.add(AddressComponent.builder(partName, types).setShortName(shortName).build());
                }
                components = AddressComponents.newInstance(parts);
            }
            return new Place(id, name, address, latLng, components);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
