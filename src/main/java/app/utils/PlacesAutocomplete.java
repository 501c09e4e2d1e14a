/*
 * Builds the Intent for the Places SDK full-screen autocomplete screen from app config. It
 * initializes Places once with the config's API key and asks for a fixed list of place fields.
 * Results can be narrowed by country and by rectangular bounds. The caller starts the returned
 * Intent.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import app.config.AutocompleteBounds;
import app.config.VanillaConfig;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PlacesAutocomplete {
   public static final PlacesAutocomplete INSTANCE;
   private static final List<Place.Field> placeFields;

   private PlacesAutocomplete() {
   }

   public final Intent buildIntent(Context context, VanillaConfig vanillaConfig) {
      if (!Places.isInitialized()) {
         // Passing the application context keeps the SDK from holding a short-lived activity
         // context.
         Context applicationContext = context.getApplicationContext();
         Places.initialize(applicationContext, vanillaConfig.getApiKey());
      }

      Autocomplete.IntentBuilder autocomplete = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields);
      String country = vanillaConfig.getCountry();
      // A null or whitespace-only country, such as "  ", leaves results unfiltered by country.
      if (country != null && !kotlin.text.StringsKt.isBlank(country)) {
         autocomplete.setCountry(vanillaConfig.getCountry());
      }
      AutocompleteBounds bounds = vanillaConfig.getAutoCompleteBounds();
      if (bounds != null) {
         // Results are limited to the rectangle spanning the southwest to the northeast corner.
         autocomplete.setLocationRestriction(RectangularBounds.newInstance(bounds.getSouthwest(), bounds.getNortheast()));
      }
      Intent intent = autocomplete.build(context);
      return intent;
   }

   static {
      PlacesAutocomplete instance = new PlacesAutocomplete();
      INSTANCE = instance;
      // Sixteen fields are requested; the Place returned on selection carries only these.
      Place.Field[] fields = new Place.Field[]{Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.ID, Place.Field.LAT_LNG, Place.Field.NAME, Place.Field.OPENING_HOURS, Place.Field.PHONE_NUMBER, Place.Field.PHOTO_METADATAS, Place.Field.PLUS_CODE, Place.Field.PRICE_LEVEL, Place.Field.RATING, Place.Field.TYPES, Place.Field.USER_RATINGS_TOTAL, Place.Field.UTC_OFFSET, Place.Field.VIEWPORT, Place.Field.WEBSITE_URI};
      placeFields = CollectionsKt.listOf(fields);
   }
}
