package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Replacement of the Places SDK's autocomplete screen, written for this app: a small chooser with
 * no Places service. The user writes the place and confirms (the keyboard's done action); the
 * result (RESULT_OK, read with Autocomplete.getPlaceFromIntent) is a Place named as written, whose
 * address adds the caller's country (its address parts: the locality and that country), placed at the centre of the caller's bounds when it gave
 * some; a caller that asks for the position (Place.Field.LAT_LNG) without bounds gets 0,0, since the stand-in has no map. Going back gives RESULT_CANCELED.
 */
public class AutocompleteActivity extends Activity {
    private EditText query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        query = new EditText(this);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_DONE);
        query.setOnEditorActionListener((v, actionId, event) -> {
            choose(v.getText().toString());
            return true;
        });
        setContentView(query);
        setResult(RESULT_CANCELED);
    }

    private void choose(String text) {
        String name = text.trim();
        if (name.isEmpty()) {
            return;
        }
        String country = getIntent().getStringExtra(Autocomplete.EXTRA_COUNTRY);
        String address = country == null || country.isEmpty() ? name : name + ", " + country;
        double[] bounds = getIntent().getDoubleArrayExtra(Autocomplete.EXTRA_BOUNDS);
        LatLng latLng = bounds == null ? null : new LatLng((bounds[0] + bounds[2]) / 2, (bounds[1] + bounds[3]) / 2);
        if (latLng == null && getIntent().getBooleanExtra(Autocomplete.EXTRA_WANTS_POSITION, false)) {
            latLng = new LatLng(0, 0);
        }
        String id = "place-" + Integer.toHexString(address.toLowerCase(Locale.ROOT).hashCode());
        Intent result = new Intent();
        // The written name is the locality; the caller's country, when given, is the country part.
        List<AddressComponent> parts = new ArrayList<>();
        parts.add(AddressComponent.builder(name, Arrays.asList("locality", "political")).setShortName(name).build());
        if (country != null && !country.isEmpty()) {
            String countryName = new Locale("", country).getDisplayCountry();
            parts.add(AddressComponent.builder(countryName, Arrays.asList("country", "political")).setShortName(country).build());
        }
        result.putExtra(Autocomplete.EXTRA_PLACE, new Place(id, name, address, latLng, AddressComponents.newInstance(parts)));
        setResult(RESULT_OK, result);
        finish();
    }
}
