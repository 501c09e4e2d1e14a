/*
 * Shows the user's profile as an editable form and sends changes to the server. onViewCreated
 * builds a ProfileManager from the app's config and view factory, and then onActivityCreated
 * observes the auth cookie of the activity-scoped MainViewModel and refills the form with the
 * profile data plus the email. The update button and the save menu item both lead to
 * submitProfile, which runs UpdateProfileTask between a progress dialog and a result dialog.
 * setUpdateEnabled keeps the button and the menu in step, and the teardown methods dismiss the
 * dialog and clear the task listener.
 */
package com.norreto.sswing.lesson;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.db.room.entity.Option;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.activity.PerfilActivity;
import com.norreto.sswing.tasks.FetchLessonsTask;
import com.norreto.sswing.tasks.UpdateProfileTask;

import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.network.Result;
import app.core.CoreApplication;
import profile.manager.OptionsListener;
import profile.manager.ProfileHost;
import profile.manager.ProfileManager;
import profile.manager.ProfileViewFactory;
import app.profile.field.view.BaseFieldView;
import profile.model.ProfileConfig;
import profile.model.ProfileField;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfileFragment extends Fragment implements View.OnClickListener
{

    /**
     * Read from "show_errors" in onCreate; when true, the first cookie fill calls focusLast so a
     * field to fix is flagged at once.
     */
    private boolean showErrors;
    private MainViewModel authViewModel;

    /**
     * Runs once when the class loads, before any instance exists, so vector drawables referenced
     * from resources work for every instance.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Mirrors the update-enabled state; onCreateOptionsMenu inflates the save menu only while it
     * is true.
     */
    boolean optionsMenuVisible = false;
    /**
     * Kept so that a later loadCountries call can remove this fragment's observers from the
     * previous list before observing a new one.
     */
    private LiveData<List<Option>> countryData;


    /**
     * Stops if focusLast flags a field, logs the edit event, then replaces any running task. The
     * old task's listener is cleared first, so its late result no longer reaches this fragment.
     */
    private void submitProfile()
    {

        // Held in a final local for the listener callbacks below, which run after this method has
        // returned.
        final Context context = getContext();

        Activity activity = getActivity();

        // An empty required field is refused: focusLast marks it with the app's message.
        if (profileForm.focusLast())
            return;

        Map<String,String> values = profileForm.getValues();


        logEvent("edit_customer_profile", null);

        CoreApplication app = ((CoreApplication) activity.getApplication());

        if (updateTask != null)
            updateTask.clearResultListener();
        updateTask = new UpdateProfileTask(app);
        updateTask.setResultListener(new ResultListener<Result<Boolean>>() {
            @Override
            public void onStart() {
                // Dismissing any earlier dialog first keeps at most one progress dialog open; the
                // new one is indeterminate and cannot be cancelled by the user.
                if (progressDialog != null)
                    progressDialog.dismiss();
                progressDialog = ProgressDialog.show(context, null, getText(StringResources.perfil_actualizando),true,false);
            }

            @Override
            public void onResult(Result<Boolean> result) {

                if (progressDialog != null)
                    progressDialog.dismiss();

                // A failure shows result.error as the message. A success shows the confirmation,
                // and its button closes the activity only when the host is a PerfilActivity, so
                // other hosts stay on the form.
                if (!result.isSuccess())
                    AndroidUtils.showErrorMessageDialog(context,result.error);
                else
                    AndroidUtils.showTitledDialogWithListener(context,getString(StringResources.perfil_actualizado),null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {


                            // Read at click time; if the fragment has no activity by then, the
                            // instanceof test is false and nothing is finished.
                            Activity activity = getActivity();

                            dialogInterface.dismiss();

                            if (activity instanceof PerfilActivity)
                                activity.finish();
                        }
                    });
            }
        });
        // The map from getValues is the task's input.
        updateTask.execute(values);

    }

    /**
     * onCreate reads getArguments() without a null check, so callers must pass a bundle; a missing
     * "show_errors" key reads as false.
     */
    public static ProfileFragment newInstance(Bundle args)
    {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static ProfileFragment newInstanceWithErrors(boolean showErrors)
    {
        Bundle b = new Bundle();
        b.putBoolean("show_errors", showErrors);
        return newInstance(b);
    }


    private Button updateButton;
    private LinearLayout sectionsLayout;
    /**
     * Set by the cookie observer; loadCountries falls back to its "pais" profile value, so it
     * needs a cookie already delivered.
     */
    protected AuthCookie authCookie;
    private ProfileManager profileForm;
    /**
     * Kept so that a new submit and both teardown methods can clear its listener.
     */
    private UpdateProfileTask updateTask = null;
    private ProgressDialog progressDialog;

    /**
     * Gets a country code from the "pais" widget, or from the user's stored "pais" value when
     * isEmpty2 rejects the widget value, and observes the view model's list for that code. A
     * non-empty list is turned into items for the listener. A null or empty list starts
     * FetchLessonsTask for the same code, so the listener is fed only once a non-empty list is
     * delivered.
     */
    private void loadCountries(final OptionsListener listener)
    {

        // Removing the old observers first leaves a single list, for the current code, feeding the
        // listener.
        if (countryData != null)
            countryData.removeObservers(this);

        BaseFieldView provinciaField = profileForm.getWidget("pais");

        // Without a "pais" widget there is no code to look up, so the problem is logged and the
        // field gets no options.
        if (provinciaField == null)
        {
            LogUtils.logExceptionMessage("ProfileFragment",new RuntimeException("pais field view not found!"));
            return;

        }

        String countryCode = provinciaField.getValue();

        if (StringUtils.isEmpty2(countryCode))
            countryCode = authCookie.user.getDatoPerfil("pais");


        // Final copy so the observer can pass the same code to FetchLessonsTask.
        final String _countryCode = countryCode;

        countryData = AndroidUtils.distinctLiveData(authViewModel.getTicketsBySubject(countryCode));
        // This fragment is the lifecycle owner, so delivery stops once it is destroyed.
        countryData.observe(this, new Observer<List<Option>>() {
            @Override
            public void onChanged(@Nullable List<Option> options) {

                if (options==null || options.isEmpty())
                {
                    FetchLessonsTask.fetchLessons(((CoreApplication) getActivity().getApplication()), _countryCode, null);
                } else {

                    listener.setOptions(Option.toItems(options));

                }
            }
        });

    }


    /**
     * The button follows the flag on every call, but the menu is rebuilt only when the flag
     * changes: true then true invalidates once. It uses updateButton, so it works only after
     * onViewCreated has set it.
     */
    protected void setUpdateEnabled(boolean updateEnabled) {
        updateButton.setEnabled(updateEnabled);

        if (optionsMenuVisible != updateEnabled)
        {
            optionsMenuVisible = updateEnabled;
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Reports through the application's openScreen; submitProfile calls it with
     * "edit_customer_profile" and no data.
     */
    protected void logEvent(String name, Bundle data)
    {
        ((CoreApplication) getContext().getApplicationContext()).openScreen(name, data);
    }



    /**
     * The public no-argument constructor lets the framework recreate the fragment; the arguments
     * come from newInstance.
     */
    public ProfileFragment() {
        super();

        new AdapterView.OnItemSelectedListener()
        {

            HashMap<Integer,Boolean> seen = new HashMap<>();

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    int id = adapterView.getId();
                    Boolean s = seen.get(id);


                    if (s==null)
                    {
                        seen.put(id,true);
                    }else {
                        setUpdateEnabled(true);
                    }
                }catch (NullPointerException e)
                {
                    LogUtils.logExceptionMessage("ProfileFragment",e);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

                setUpdateEnabled(true);
            }
        };

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so this fragment shares its MainViewModel, and with it the auth
        // cookie, with the activity.
        authViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // Each cookie refills the form; profileForm is built in onViewCreated, which runs before
        // this method.
        authViewModel.getAuthCookie().observe(this,new Observer<AuthCookie>() {
                    // A flag for each observer, so only the first cookie resets the update state;
                    // later refills keep the state the user's edits set.
                    boolean first = true;

                    @Override
                    public void onChanged(@Nullable AuthCookie cookie) {

                        authCookie = cookie;

                        // The profile map is copied, so putting "email" into it leaves the
                        // cookie's own map unchanged.
                        final Map<String, String> data = new HashMap<>(cookie.user.datos_perfil);

                        data.put("email", cookie.user.email);


                        profileForm.setValues(data);



                        if (first) {

                            if (showErrors)
                                profileForm.focusLast();

                            // Turned off after setValues so freshly loaded values start with
                            // updating disabled.
                            setUpdateEnabled(false);

                            first = false;
                        }


                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final Context loadingContext = getContext();

    }

    @Override
    public void onClick(View view) {
        // Only the update button registers this listener here; any other id is ignored.
        if (view.getId() == ResourceIds.act_perfil_btActualizar)
        {
            this.submitProfile();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {



        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called at all; what it inflates still depends on
        // optionsMenuVisible.
        setHasOptionsMenu(true);

        showErrors = getArguments().getBoolean("show_errors", false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {



        if (optionsMenuVisible)
            inflater.inflate(IdResources.perfil, menu);

        super.onCreateOptionsMenu(menu, inflater);

    }






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false since the fragment manager adds the view; the form sections are
        // added to it in onViewCreated.
        View v = inflater.inflate(
                LayoutResources.fragment_profile,
                container,
                false);
        return v;

    }

    @Override
    public void onDestroy() {
        // Repeats the onDestroyView cleanup for the case where the fragment itself is destroyed.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (updateTask != null)
            updateTask.clearResultListener();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Dismisses the dialog and detaches the task listener, so a late result does not touch a
        // fragment whose views are gone.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (updateTask != null)
            updateTask.clearResultListener();

        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true marks the save item as handled; every other item goes to the base class.
        if (item.getItemId() == ResourceIds.action_perfil_guardar)
        {

            submitProfile();

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context ctx = view.getContext();


        sectionsLayout = view.findViewById(ResourceIds.lyProfileSections);

        CoreApplication app = ((CoreApplication) getActivity().getApplication());
        ProfileConfig config = app.getAppConfig();
        ProfileViewFactory factory = app.createDefaultConfig();

        // The host passed below is how the form calls back into this fragment for options,
        // lifecycle, help and dialogs.
        profileForm = new ProfileManager(config,factory);
        profileForm.setHost(new ProfileHost() {
            @Override
            public void bindField(ProfileField field, final OptionsListener listener) {

                // Only a field keyed "provincia" (case ignored) gets options, loaded for the code
                // taken from the "pais" field.
                if ("provincia".equalsIgnoreCase(field.key))
                {
                    loadCountries(listener);
                }
            }

            @Override
            public LifecycleOwner getViewModel() {
                return ProfileFragment.this;
            }

            @Override
            public void showFieldHelp(ProfileField field) {

                // Opening a field's help enables updating.
                setUpdateEnabled(true);

            }

            @Override
            public FragmentManager getFragmentManager() {
                // The child manager ties any fragments the form shows to this fragment's
                // lifecycle.
                return getChildFragmentManager();
            }
        });

        profileForm.addSections(sectionsLayout);


        updateButton = view.findViewById(ResourceIds.act_perfil_btActualizar);
        updateButton.setOnClickListener(this);

        // Starts disabled, before any cookie has filled the form.
        setUpdateEnabled(false);


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Activity activity = getActivity();
        // Before the fragment is attached there is no menu to change, so the call is skipped.
        if (activity != null && isAdded() && !isDetached()) {
            setHasOptionsMenu(isVisibleToUser);
            activity.invalidateOptionsMenu();
        }

    }

}
