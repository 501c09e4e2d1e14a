package app.places.ui.autocomplete.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.libraries.places.api.Places;

import java.util.Locale;

import app.config.VanillaConfig;
import app.utils.AutocompleteMode;
import app.utils.Language;
import app.utils.ManifestMetaData;
import app.utils.PlacesAutocomplete;

/**
 * Builds the intent of the place picker: the Places autocomplete screen, with the API key of the
 * manifest's "com.google.android.geo.API_KEY" meta-data and results in the chosen language. The
 * result is read with PlacePickerResult.
 */
public class PlacePickerIntentBuilder {
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";

    private final Context context;
    private AutocompleteMode pickerType = AutocompleteMode.AUTO_COMPLETE;
    private Language language;

    public PlacePickerIntentBuilder(Context context) {
        this.context = context;
    }

    /** Every mode opens the autocomplete screen; this picker has no map screen. */
    public PlacePickerIntentBuilder setPickerType(AutocompleteMode pickerType) {
        this.pickerType = pickerType;
        return this;
    }

    public PlacePickerIntentBuilder setLanguage(Language language) {
        this.language = language;
        return this;
    }

    public Intent build() {
        Bundle metaData = ManifestMetaData.INSTANCE.getMetaData(context);
        String apiKey = metaData != null ? metaData.getString(API_KEY_META_DATA) : null;
        if (language != null && !Places.isInitialized()) {
            Places.initialize(context.getApplicationContext(), apiKey, new Locale(language.getCode()));
        }
        return PlacesAutocomplete.INSTANCE.buildIntent(context, new VanillaConfig(apiKey, null, null));
    }
}
