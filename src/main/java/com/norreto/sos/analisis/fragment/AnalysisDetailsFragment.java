/*
 * Collects the final details for an analysis and starts its upload. Once the shared MainViewModel
 * delivers the first valid AuthCookie, onActivityCreated checks which profile values the user
 * lacks and builds ProfileField descriptions for them. The handicap and lateralidadDominante pair
 * counts as one entry, and playingFrequency or injuries are added only while fewer than two
 * entries exist. submit sends any non-empty values held in formItems to ProfileUpdater, copies the
 * spinner choice and comment into the activity's AnalysisUploadDraft, starts SubirAnalisisService
 * with it and moves the activity to its next page.
 */
package com.norreto.sos.analisis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.AnalisisArrayIds;
import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.activity.EnviarAnalisisActivity;
import com.norreto.sos.analisis.binding.BaseSpinnerFormBinding;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.ticket.service.SubirAnalisisService;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ProfileUpdater;
import app.core.task.ResultCallback;
import app.network.Result;
import app.profile.field.view.BaseFieldView;
import app.upload.ticket.AnalysisUploadDraft;
import app.util.StringUtils;
import app.util.CoreUtils;
import app.viewmodel.MainViewModel;
import profile.manager.ProfileManager;
import profile.manager.ProfileViewFactory;
import profile.model.ProfileConfig;
import profile.model.ProfileField;
import profile.model.SelectOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalysisDetailsFragment extends Fragment {

    private static final String logTag = "EnviarAnalisisComentari";

    /**
     * Field views whose key/value pairs updateProfile sends; while the list is empty, submit makes
     * no profile update.
     */
    List<BaseFieldView> formItems = new ArrayList();
    BaseSpinnerFormBinding binding;
    /**
     * Cached signed-in cookie; while it is null, onActivityCreated registers an observer on the
     * shared LiveData, and that observer fills it once a valid cookie arrives.
     */
    AuthCookie authCookie;

    private void addFormItem(ProfileField formField) {
        Context context = getContext();
        LinearLayout.LayoutParams layoutParamsProfileButton = new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Appends one horizontal row to binding.profileFields that is as wide as its parent and as
     * tall as its content, with the 16dp divider drawn only between its children. A zero base
     * width with weight 0.5 is the standard setup for two children sharing a row's width equally.
     */
    private void addFormRow(ProfileField pf1, ProfileField pf2) {
        Context context = getContext();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
        layoutParams.weight = 0.5f;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, DrawableIds.divider16dp));
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        LinearLayout.LayoutParams layoutParamsProfileButton = new LinearLayout.LayoutParams(-1, -2);

        binding.profileFields.addView(linearLayout, layoutParamsProfileButton);
    }

    /**
     * Passing charge through the arguments Bundle keeps it when the framework re-creates the
     * fragment through its no-argument constructor.
     */
    public static AnalysisDetailsFragment newInstance(boolean charge) {
        AnalysisDetailsFragment fragment = new AnalysisDetailsFragment();
        Bundle args = new Bundle();
        args.putBoolean("charge", charge);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a key-to-value map from formItems and hands it to ProfileUpdater; the result only
     * reaches the log, so callers such as submit neither wait for it nor react to it.
     */
    private void updateProfile() {
        if(formItems.isEmpty())
            return;

        // Values rejected by StringUtils.isEmpty2 are left out; two views with the same key keep
        // the later value, because HashMap.put replaces the earlier one.
        Map<String, String> profileDataMap = new HashMap();
        for(BaseFieldView fieldView : formItems) {
            if (!StringUtils.isEmpty2(fieldView.getValue())) {
                profileDataMap.put(fieldView.getKey(), fieldView.getValue());
            }
        }

        // Skips the call when every field was left blank, so an untouched form sends nothing.
        if(profileDataMap.isEmpty())
            return;

        FragmentActivity activity = getActivity();
        CoreApplication application = (CoreApplication) activity.getApplication();
        ProfileUpdater.updateProfile(application, profileDataMap, new ResultCallback<AuthCookie>() {
            @Override
            public void onResult(Result<AuthCookie> resultado) {
                LogUtils.logInfo(logTag, "updateProfileData.resultado: " + resultado);
            }
        });

    }

    /**
     * Order matters: the profile update starts first, and the draft's category and comment must be
     * set before toAnalysis() builds the object placed in the upload intent. The host must be an
     * EnviarAnalisisActivity, or the cast throws ClassCastException.
     */
    public void submit() {
        updateProfile();

        Context context = getContext();
        EnviarAnalisisActivity activity = (EnviarAnalisisActivity) getActivity();
        String suit = binding.suitSpinner.getSelectedItem().toString();
        String comment = binding.commentField.getText().toString();
        AndroidUtils.hideKeyboardFromActivity(activity);
        AnalysisUploadDraft subirAnalisisWrapper = activity.getAnalysis();
        subirAnalisisWrapper.category = suit;
        subirAnalisisWrapper.comment = comment;
        // The upload runs in SubirAnalisisService, so it carries on after the page change below.
        Intent uploadAnalysisIntent = SubirAnalisisService.createUploadIntent(activity, subirAnalisisWrapper.toAnalysis());
        activity.startService(uploadAnalysisIntent);
        ((EnviarAnalisisActivity) getActivity()).goToNextPage();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        CoreApplication application = (CoreApplication) activity.getApplication();
        ProfileConfig appConfig = application.getAppConfig();
        ProfileManager profileManager = new ProfileManager(appConfig, new ProfileViewFactory());

        // The questions are set up only when no cookie is cached yet. The observer is bound to
        // this fragment's lifecycle and removes itself after the first valid cookie, so the
        // questions are built once even if the LiveData emits again.
        if(authCookie==null) {
            MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
            LiveData<AuthCookie> authCookieLiveData = viewModel.getAuthCookie();
            authCookieLiveData.observe(this, new Observer<AuthCookie>() {
                @Override
                public void onChanged(AuthCookie authCookie) {
                    // Null or invalid cookies are ignored, and the observer stays registered until
                    // a valid one arrives.
                    if (authCookie != null && authCookie.isValid()) {
                        AnalysisDetailsFragment.this.authCookie = authCookie;
                        authCookieLiveData.removeObserver(this);

                        // Each profile value is read from the cookie's user; an empty value is
                        // what puts the matching question on the form.
                        String objectivesField = authCookie.user.getDatoPerfil("objectives");
                        String handicapField = authCookie.user.getDatoPerfil("handicap");
                        String lateralidadDominanteField = authCookie.user.getDatoPerfil("lateralidadDominante");
                        String playingFrequencyField = authCookie.user.getDatoPerfil("playingFrequency");
                        String injuriesField = authCookie.user.getDatoPerfil("injuries");
                        // numFieldsAdded counts entries rather than questions, and the
                        // handicap/lateralidad pair counts as one. Example: with objectives and
                        // playingFrequency missing it reaches 2, so injuries is not asked even if
                        // empty; with only injuries missing, injuries is the single entry.
                        int numFieldsAdded = 0;
                        if(CoreUtils.hasEmptyValue(objectivesField)) {
                            // SelectOption.fromArrays pairs the keys array with the values array
                            // to build the choices.
                            List<SelectOption> options = SelectOption.fromArrays(
                                    getResources().getStringArray(AnalisisArrayIds.objetivos_personales_keys),
                                    getResources().getStringArray(AnalisisArrayIds.objetivos_personales_values));
                            ProfileField formField = new ProfileField();
                            formField.type = "singleSelection";
                            formField.key = "objectives";
                            formField.question = getString(Strings.objetivos_personales);
                            formField.options = options;
                            addFormItem(formField);
                            numFieldsAdded++;
                        }
                        // When CoreUtils.hasEmptyValue reports an empty value among handicap and
                        // lateralidadDominante, both questions are offered together in one row.
                        if(CoreUtils.hasEmptyValue(handicapField, lateralidadDominanteField)){
                            // Handicap choices are the strings from StringUtils.buildRange(1, 47),
                            // each used as both key and label.
                            String[] handicaps = StringUtils.buildRange(1, 47);
                            ProfileField formFieldHandicap = new ProfileField();
                            formFieldHandicap.type = "singleSelection";
                            formFieldHandicap.key = "handicap";
                            formFieldHandicap.question = getString(Strings.handicap);
                            formFieldHandicap.options = SelectOption.fromArrays(handicaps, handicaps);

                            List<SelectOption> options = SelectOption.fromArrays(
                                    getResources().getStringArray(AnalisisArrayIds.lateralidad_keys),
                                    getResources().getStringArray(AnalisisArrayIds.lateralidad_values));
                            ProfileField formField = new ProfileField();
                            formField.type = "singleSelection";
                            formField.key = "lateralidadDominante";
                            formField.question = getString(Strings.brazo_dominante);
                            formField.options = options;
                            addFormRow(formFieldHandicap, formField);
                            numFieldsAdded++;
                        }
                        // This check and the injuries check run only while fewer than two entries
                        // exist, which caps the form at two entries.
                        if(numFieldsAdded<2 && CoreUtils.hasEmptyValue(playingFrequencyField)){
                            // Frequency choices come from StringUtils.buildRange(0, 7), again with
                            // identical keys and labels.
                            String[] frecuenciaJuego = StringUtils.buildRange(0, 7);
                            List<SelectOption> options = SelectOption.fromArrays(frecuenciaJuego, frecuenciaJuego);
                            ProfileField formField = new ProfileField();
                            formField.type = "singleSelection";
                            formField.key = "playingFrequency";
                            formField.question = getString(Strings.playing_frequency);
                            formField.options = options;
                            addFormItem(formField);
                            numFieldsAdded++;
                        }
                        if(numFieldsAdded<2 && CoreUtils.hasEmptyValue(injuriesField)) {
                            ProfileField formField = new ProfileField();
                            // Injuries is free text, so it has no options list.
                            formField.type = "text";
                            formField.key = "injuries";
                            formField.question = getString(Strings.injuries);
                            addFormItem(formField);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The data-binding object is kept in binding; submit and addFormRow read its views, so
        // they require onCreateView to have run.
        this.binding = (BaseSpinnerFormBinding)
                DataBindingUtil.inflate(inflater, Layouts.fragment_enviar_analisis_2, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        CoreApplication application = (CoreApplication) context.getApplicationContext();

        // Fills the suit spinner from the tipos_palo array; submit later reads the selected entry
        // as the draft's category.
        String[] suitValues = getResources().getStringArray(AnalisisArrayIds.tipos_palo);
        ArrayAdapter<String> suitAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, suitValues);

        // The initial selection is index 4, capped by the array length; with six suits, for
        // example, the fifth entry starts selected.
        int defaultInitialIndex = 4;
        int initialValuePosition = Math.min(suitValues.length, defaultInitialIndex);

        binding.suitSpinner.setAdapter(suitAdapter);
        binding.suitSpinner.setSelection(initialValuePosition);

        Bundle args = getArguments();
        boolean charge = args.getBoolean("charge", false);
    }
}
