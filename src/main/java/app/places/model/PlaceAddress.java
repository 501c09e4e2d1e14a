/*
 * Holds one picked place in final fields that are set once in the constructor and read through
 * getters. PlacePickerResult builds it from a Places result. It is Serializable and stores only
 * Strings and boxed Doubles, so it can be put in a Bundle as a Serializable.
 */
package app.places.model;

import java.io.Serializable;

/**
 * Address of the place chosen in the place picker: the full address, its parts (street, district, city,
 * state, country code, postal code) and its position (null when unknown).
 */
public class PlaceAddress implements Serializable {
    private final String placeId;
    private final String name;
    private final String address;
    /**
     * Latitude and longitude are boxed Doubles, so an unknown position stays null rather than
     * becoming 0.0, which is a real coordinate.
     */
    private final Double latitude;
    private final Double longitude;
    private final String city;
    private final String state;
    /**
     * Holds the short name of the country address component, not its long name.
     */
    private final String country;
    private final String postalCode;
    private final String street;
    private final String district;

    public PlaceAddress(String placeId, String name, String address, Double latitude, Double longitude,
                        String city, String state, String country, String postalCode, String street, String district) {
        this.placeId = placeId;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.state = state;
        this.country = country;
        this.postalCode = postalCode;
        this.street = street;
        this.district = district;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return name;
    }

    /**
     * Returns the same field as getAddress; both getters read the one address value.
     */
    public String getFullAddress() {
        return address;
    }

    public String getStreet() {
        return street;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Gives the same result as getFullAddress.
     */
    public String getAddress() {
        return address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    /** ISO code of the country. */
    public String getCountry() {
        return country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /**
     * Street and district are not part of this text, although they are held as fields.
     */
    @Override
    public String toString() {
        return "PlaceAddress{placeId=" + placeId + ", name=" + name + ", address=" + address
                + ", latitude=" + latitude + ", longitude=" + longitude + ", city=" + city
                + ", state=" + state + ", country=" + country + ", postalCode=" + postalCode + "}";
    }
}
