/*
 * Builds an intent for the chooser AutocompleteActivity, not for the SDK's screen. The mode is
 * ignored, the field list only decides whether a position is asked for, and the country and bounds
 * travel as extras.
 */
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * Replacement of the Places SDK's Autocomplete, written for this app: a plain stand-in with no
 * Places service. The intent opens AutocompleteActivity, a small chooser where the user writes the
 * place; the result carries that place (see AutocompleteActivity).
 */
public final class Autocomplete {
    static final String EXTRA_PLACE = "places/selected_place";
    static final String EXTRA_COUNTRY = "places/country";
    static final String EXTRA_BOUNDS = "places/bounds";
    static final String EXTRA_WANTS_POSITION = "places/wants_lat_lng";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {
        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private RectangularBounds locationRestriction;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields;
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setLocationRestriction(RectangularBounds bounds) {
            this.locationRestriction = bounds;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            intent.putExtra(EXTRA_COUNTRY, country);
            intent.putExtra(EXTRA_WANTS_POSITION, fields != null && fields.contains(Place.Field.LAT_LNG));
            if (locationRestriction != null && locationRestriction.getSouthwest() != null && locationRestriction.getNortheast() != null) {
                intent.putExtra(EXTRA_BOUNDS, new double[]{
                        locationRestriction.getSouthwest().latitude, locationRestriction.getSouthwest().longitude,
                        locationRestriction.getNortheast().latitude, locationRestriction.getNortheast().longitude});
            }
            return intent;
        }
    }
}
