/*
 * Turns the result intent of the Places autocomplete screen into a PlaceAddress. It takes the
 * Place and sorts its address components into six address parts by their type tags. It then copies
 * the id, name, full address and coordinates across. Only the static method is offered, and the
 * private constructor stops instances from being made.
 */
package app.places.ui.autocomplete.intent;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import app.places.model.PlaceAddress;

/**
 * Reads the place chosen in the place picker (PlacePickerIntentBuilder) from its result intent.
 */
public final class PlacePickerResult {

    private PlacePickerResult() {
    }

    /** The chosen address, or null when the intent holds no place. */
    public static PlaceAddress getSelectedAddress(Intent data) {
        Place place = Autocomplete.getPlaceFromIntent(data);
        if (place == null)
            return null;
        String city = null, state = null, country = null, postalCode = null, street = null, district = null;
        AddressComponents components = place.getAddressComponents();
        if (components != null) {
            // Each component fills only the first matching slot in this if/else order, so a
            // component tagged both "locality" and "country" fills only city. When two components
            // carry the same type, the later one overwrites the earlier.
            for (AddressComponent component : components.asList()) {
                if (component.getTypes().contains("locality"))
                    city = component.getName();
                else if (component.getTypes().contains("administrative_area_level_1"))
                    state = component.getName();
                else if (component.getTypes().contains("country"))
                    country = component.getShortName();
                else if (component.getTypes().contains("postal_code"))
                    postalCode = component.getName();
                else if (component.getTypes().contains("route"))
                    street = component.getName();
                else if (component.getTypes().contains("administrative_area_level_2"))
                    district = component.getName();
            }
        }
        // When the place has no LatLng, both coordinates are passed as null. Parts that no
        // component matched also stay null.
        LatLng latLng = place.getLatLng();
        return new PlaceAddress(place.getId(), place.getName(), place.getAddress(),
                latLng != null ? latLng.latitude : null, latLng != null ? latLng.longitude : null,
                city, state, country, postalCode, street, district);
    }
}
