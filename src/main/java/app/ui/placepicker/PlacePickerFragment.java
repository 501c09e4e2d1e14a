/*
 * A headless fragment that opens a place autocomplete activity and copies the chosen place into
 * the form held in the static profileManager field. On first creation it builds the picker intent
 * in Spanish, French or English, chosen from the default locale. When the result arrives, it sets
 * the address, country, city, postal code and coordinates as form values. It also passes the state
 * name to the widget stored under "provincia", then applies the default locale to the resources
 * again.
 */
package app.ui.placepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.common.util.LogUtils;
import profile.manager.ProfileManager;
import app.profile.field.view.BaseFieldView;
import app.profile.field.view.StateSelectionView;
import app.places.model.PlaceAddress;
import app.places.ui.autocomplete.intent.PlacePickerIntentBuilder;
import app.places.ui.autocomplete.intent.PlacePickerResult;
import app.utils.AutocompleteMode;
import app.utils.Language;

import java.util.Locale;

public class PlacePickerFragment extends Fragment {

  private static final String LOG_TAG = "PlacePickerFragment";

  /**
   * Set by LocationPickerView before the fragment is added; when it is null, onActivityResult only
   * logs.
   */
  public static ProfileManager profileManager;
  /**
   * Checked in onActivityResult so that results for other requests are ignored.
   */
  private static final int AUTOCOMPLETE_REQUEST_CODE = 100;
  private PlaceAddress vanillaAddress;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Any language other than the two checked falls back to English.
    Language language;
    String languageString = Locale.getDefault().getLanguage();
    if(languageString == "es") {
      language = Language.SPANISH;
    } else if(languageString == "fr") {
      language = Language.FRENCH;
    } else {
      language = Language.ENGLISH;
    }

    // Skipped when the fragment is restored from saved state, so recreating it does not launch the
    // picker again.
    if (savedInstanceState == null) {
      PlacePickerIntentBuilder builder = new PlacePickerIntentBuilder(getContext());
      builder.setPickerType(AutocompleteMode.AUTO_COMPLETE);
      builder.setLanguage(language);
      startActivityForResult(builder.build(), AUTOCOMPLETE_REQUEST_CODE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        // A canceled picker or a result without data leaves the form unchanged.
        if (data == null)
          return;
        vanillaAddress = PlacePickerResult.getSelectedAddress(data);
        LogUtils.logInfo(LOG_TAG, "vanillaAddress: " + vanillaAddress);

        if(vanillaAddress == null)
          LogUtils.logExceptionMessage(LOG_TAG, new NullPointerException("vanillaAddress is null"));
        else if(profileManager != null){
          String address = vanillaAddress.getAddress();
          String country = vanillaAddress.getCountry();
          Double latitude = vanillaAddress.getLatitude();
          Double longitude = vanillaAddress.getLongitude();
          String postalCode = vanillaAddress.getPostalCode();
          String city = vanillaAddress.getCity();
          String provincia = vanillaAddress.getState();
          // Recupera el StateSelectionView desde el widget del profileManager usando la clave "provincia"
          BaseFieldView view = profileManager.getWidget("provincia");
          if (view instanceof StateSelectionView) {
            StateSelectionView provinciaView = (StateSelectionView) view;
            // Establece el nombre del estado en el StateSelectionView
            provinciaView.setStateNameToFind(provincia);
          } else {
            LogUtils.logExceptionMessage(LOG_TAG, new RuntimeException("provinciaView is " + view));
          }

          profileManager.setValue("address", address);
          profileManager.setValue("pais", country);
          profileManager.setValue("city", city);
          profileManager.setValue("postal_code", postalCode);
          profileManager.setValue("latitude", Double.toString(latitude));
          profileManager.setValue("longitude", Double.toString(longitude));

          // The coordinates are also stored as overrides, in addition to the setValue calls above.
          profileManager.putValueOverride("latitude", Double.toString(latitude));
          profileManager.putValueOverride("longitude", Double.toString(longitude));
          // Reapplies the default language to the resources
          Resources resources = super.getResources();
          Configuration configuration = resources.getConfiguration();
          String lang = Locale.getDefault().getLanguage();
          // Only the locale is replaced; the rest of the current configuration is kept.
          configuration.locale = new Locale(lang);
          resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }else{
          LogUtils.logExceptionMessage(LOG_TAG, new NullPointerException("profileManager is null"));
        }
      }
    }
  }
}
