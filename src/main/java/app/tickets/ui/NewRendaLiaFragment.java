/*
 * Collects birth data for a natal chart request (name, sex, birth date and time, and a birth place
 * chosen on a separate search screen) and submits it as a RendaLiaTicketTask. onCreateView creates
 * the layout binding, and onViewCreated registers this fragment as its presenter so the layout can
 * call the action methods. onActivityCreated starts the Firebase ID-token fetch that submit later
 * hands to the task. The time dialog stores the hour and minute through onTimeSet, and the place
 * screen's result fills birthPlace through onActivityResult. submit validates these values, shows
 * a progress dialog while the task runs, and on success finishes the hosting activity with the new
 * ticket id.
 */
package app.tickets.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TimePicker;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.norreto.sos.core.model.ticket.Ticket;
import com.norreto.sswing.view.BirthDatePicker;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.jalsavex.conocete.R;

import app.databinding2.NewRendaLiaBinding;
import rendalia.ticket.RendaLiaTicketTask;
import app.places.model.PlaceAddress;
import app.utils.AutocompleteMode;
import app.utils.Language;
import app.places.ui.autocomplete.intent.PlacePickerIntentBuilder;
import app.places.ui.autocomplete.intent.PlacePickerResult;
import app.network.Result;
import app.core.CoreApplication;
import app.core.SubscriptionNavigator;
import app.ui.adapters.SelectableArrayAdapter;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.StringUtils;

import java.util.Locale;

public class NewRendaLiaFragment extends Fragment implements NewRendaLiaActions, TimePickerDialog.OnTimeSetListener {
    private static final String TAG = "NewRendaLiaFragment";
    BirthDatePicker datePicker;
    NewRendaLiaBinding binding;
    /**
     * Started in onActivityCreated and passed to every task that submit creates; it must be set
     * before submit runs.
     */
    private Task<GetTokenResult> userTokenTask;
    private RendaLiaTicketTask chartTask;
    private SelectableArrayAdapter<String> sexAdapter;
    /**
     * Null until the place search returns a result; submit refuses to send while it is null.
     */
    private PlaceAddress birthPlace;
    private ProgressDialog progressDialog;

    /**
     * -1 means no time has been chosen yet; showTimePicker then opens at 16:00, and onTimeSet
     * replaces both values.
     */
    int hour = -1;
    int minute = -1;
    private Switch birthTimeSwitch;



    @Override
    public void submit() {
        Context context = getContext();
        // The value sent as the name is read from the birthDateEdit field of the binding.
        String name = binding.birthDateEdit.getText().toString();
        int selectedItemPosition = binding.sexSpinner.getSelectedItemPosition();
        String sex = null;
        String sexCode = null;
        // Spinner position 1 maps to "hombre" with code "1" and position 2 to "mujer" with code
        // "0"; any other position leaves sex null, which the blank check below rejects.
        if (selectedItemPosition == 1) {
            sex = "hombre";
            sexCode = "1";
        }
        if (selectedItemPosition == 2) {
            sex = "mujer";
            sexCode = "0";
        }
        // The binding title holds the time text that onTimeSet writes, so a blank title stops the
        // request when no time was picked; the place and the date are also required.
        if (birthPlace == null || StringUtils.hasBlank(binding.getTitle(), name, datePicker.getDate(), sex)) {
            AndroidUtils.showMessageResDialog(context, R.string.complete_all_fields);
            return;
        }
        final CoreApplication app = (CoreApplication) context.getApplicationContext();
        // Slashes in the picked date become dots, for example "01/02/2000" is sent as
        // "01.02.2000".
        String date = datePicker.getDate().replaceAll("/", ".");

        // Minutes are zero-padded and seconds are fixed at zero: hour 9 and minute 5 give
        // "9:05:00", and hour 14 and minute 30 give "14:30:00".
        String time = hour + (minute<10? (":0" + minute) : (":" + minute))+":00";

        boolean isUnknownTime = binding.birthTimeUnknownSwitch.isChecked();

        String latitude = Double.toString(birthPlace.getLatitude());
        String longitude = Double.toString(birthPlace.getLongitude());
        String street = birthPlace.getStreet();
        String district = birthPlace.getDistrict();
        String state = birthPlace.getState();

        // The task stores its sixth argument as the sex code it sends, so the value that goes out
        // is sexCode ("1" or "0"), not the word.
        chartTask = new RendaLiaTicketTask(app, userTokenTask, "grace",
                name, sex, sexCode, date, time, isUnknownTime, latitude, longitude, state, district, street);

        chartTask.setResultListener(new ResultListener<Result<Ticket>>() {
           @Override
           public void onStart() {
               if (progressDialog != null) {
                   progressDialog.dismiss();
               }
               progressDialog = ProgressDialog.show(getContext(), null, getString(R.string.connecting_server), true, false);
           }

           @Override
           public void onResult(Result<Ticket> result) {
               if (progressDialog != null) {
                   progressDialog.dismiss();
               }
               Context context = getContext();
               if (!result.isSuccess()) {
                   if (context == null) {
                       return;
                   }
                   SubscriptionNavigator navigator = (SubscriptionNavigator) context.getApplicationContext();
                   String errorId = result.error;
                   // RendaLiaTicketTask returns "error_conexion" when the token fetch failed on
                   // the network. Every other error key is translated through the application
                   // before it is shown.
                   if ("error_conexion".equals(errorId)) {
                       AndroidUtils.showConnectionDialog(context);
                   } else {
                       AndroidUtils.showErrorMessageDialog(context, navigator.translateKey(errorId));
                   }
                   return;
               }
               app.logEvent("first_natal_chart_generated");
               com.google.firebase.analytics.FirebaseAnalytics.getInstance(app).setUserProperty("first_natal_chart_generated", "true");
               Activity activity = getActivity();
               if (activity == null) {
                   return;
               }
               Intent resultIntent = new Intent();
               resultIntent.putExtra("id_ticket", result.data.id_ticket);
               activity.setResult(-1, resultIntent);
               activity.finish();

           }

       });
        // Sets the resources' locale to the device's default language just before the task runs.
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale enLoc = new Locale(Locale.getDefault().getLanguage());
        config.locale = enLoc;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // execute runs compute in the background, which blocks until the token task has completed.
        chartTask.execute(new Void[0]);
    }

    @Override
    public void toggleBirthTimeUnknown() {
        birthTimeSwitch.isChecked();
    }

    @Override
    public void openPlaceSearch() {
        // The search language is set to Spanish or French only when the branch comparisons below
        // match, and to English otherwise.
        String languageCode = Locale.getDefault().getLanguage();
        Language language2;
        if (languageCode == "es") {
            language2 = Language.SPANISH;
        }else if (languageCode == "fr") {
            language2 = Language.FRENCH;
        } else {
            language2 = Language.ENGLISH;
        }
        Context context = getContext();
        PlacePickerIntentBuilder builder = new PlacePickerIntentBuilder(context);
        builder.setPickerType(AutocompleteMode.AUTO_COMPLETE);
        builder.setLanguage(language2);
        // Request code 100 is the code that onActivityResult checks for.
        startActivityForResult(builder.build(), 100);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // When there is no signed-in Firebase user, the error is logged and shown, and the
        // activity closes, so userTokenTask stays unset.
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser == null) {
            Activity activity = getActivity();
            LogUtils.logExceptionMessage(TAG, new RuntimeException("Sin información del usuario Firebase"));
            AndroidUtils.showErrorResDialog(activity, R.string.error_aplicacion);
            activity.finish();
            return;
        }
        // Passing true forces a fresh ID token instead of a cached one.
        this.userTokenTask = currentUser.getIdToken(true);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Accepts only request 100 with RESULT_OK (-1) and an intent; any other result leaves
        // birthPlace and the fields as they were.
        if (i == 100 && i2 == -1 && intent != null) {
            this.birthPlace = PlacePickerResult.getSelectedAddress(intent);
            LogUtils.logInfo(TAG, "vanillaAddress: " + this.birthPlace);
            PlaceAddress vanillaAddress = this.birthPlace;
            if(vanillaAddress != null) {
                vanillaAddress.getPlaceId();
                this.birthPlace.getLatitude();
                this.birthPlace.getLongitude();
                this.birthPlace.getPlaceName();
                String street = this.birthPlace.getStreet();
                String district = this.birthPlace.getDistrict();
                String state = this.birthPlace.getState();

                // The locality field shows the street, the country field shows the state, and the
                // province field shows the district.
                binding.placeSearchText.setText(this.birthPlace.getFullAddress());
                binding.localityEdit.setText(street);
                binding.countryEdit.setText(state);
                binding.provinceEdit.setText(district);

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Every other method here reads views through this binding, so they must run after
        // onCreateView.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_new_natal_chart, viewGroup,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dismisses the progress dialog so that it does not outlive the view it was shown over.
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onTimeSet(TimePicker view, int  hour, int  minute) {
        this.hour = hour;
        this.minute= minute;
        // The title gets the time without seconds, for example 7 and 3 become "7:03"; submit
        // rejects the form while this title is blank.
        binding.setTitle(hour + (minute<10? (":0" + minute) : (":" + minute)));
    }


    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        birthTimeSwitch = view.findViewById(R.id.birth_time_unknown);
        Context context = view.getContext();
        // Makes this fragment the layout's presenter, which lets the layout invoke submit,
        // openPlaceSearch and the other actions.
        binding.setPresenter(this);
        datePicker = new BirthDatePicker(view.findViewById(R.id.lyPickDate));

        // The spinner's positions follow this array's order, which the position checks in submit
        // depend on.
        String[] sexArray = getResources().getStringArray(R.array.sexos);
        sexAdapter = new SelectableArrayAdapter<>(context, sexArray);
        binding.sexSpinner.setAdapter(sexAdapter);
    }

    @Override
    public void showTimePicker() {
        Context context = getContext();
        // Opens in 24-hour mode at the last chosen time, or at 16:00 with minute 0 before any
        // choice; this fragment receives the result through onTimeSet.
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog,
                this, hour < 0 ? 16 : hour, minute < 0 ? 0 : minute, true);
        timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        timePickerDialog.setTitle(R.string.hora_nacimiento);
        timePickerDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d(TAG, "show");
            }
        });
        timePickerDialog.show();
    }


}
