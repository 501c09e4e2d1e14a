/*
 * Shows one page of the registration flow inside NewLoginActivity, set by a page index and a
 * RegisterPage taken from the arguments. onViewCreated adds the page's fields to the activity's
 * flowController, which holds the field views and values for every page. The next button hides the
 * keyboard and submits: unless every field of the page is filled, each one is focused and nothing
 * is sent. Page 0 starts a pending registration with the password split out, and later pages
 * submit their values.
 */
package com.norreto.sswing.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.norreto.sswing.activity.NewLoginActivity;

import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.RegisterPageBindingBase;
import app.core.CoreApplication;
import profile.model.RegisterPage;
import app.common.util.AndroidUtils;
import app.util.CoreUtils;
import app.util.StringUtils;

import java.util.List;
import java.util.Map;

public class RegisterPageFragment extends NewLoginActivity.LoginFragment implements View.OnClickListener {
        public static final String TAG = "RegisterPageFragment";
    private int pageIndex;
    private RegisterPage registerPage;
    private RegisterPageBindingBase binding;

    /**
     * Checks and reads only this page's keys, so fields of other pages never block it.
     */
    private void submitForm() {



        List<String> keys = registerPage.getFieldKeys();

        // Any empty field stops the submit, and focusEach flags every key of the page, not only
        // the first one.
        if (!activity.flowController.areAllFilled(keys))
        {
            activity.flowController.focusEach(keys);
            return;
        }

        Map<String,String> values = activity.flowController.getValuesFor(keys);

        // Page 0 carries the password: it is taken out, and "password" and "password_repeat" are
        // removed, so {email, password, password_repeat} leaves {email} plus the password
        // argument.
        if (pageIndex == 0) {

            String password = values.get("password");

            values.remove("password");
            values.remove("password_repeat");

            activity.startPendingRegister(password,values);

        }
        else {
            activity.submitRegistration(values);

        }

    }

    public static RegisterPageFragment newInstance(int index,RegisterPage page)
    {
        Bundle b = new Bundle();
        // Stored with putSerializable as a boxed Integer, which getInt in onCreate still reads.
        b.putSerializable("page_index", index);
        b.putSerializable("register_page", page);

        RegisterPageFragment f = new RegisterPageFragment();
        f.setArguments(b);

        return f;
    }



    @Override
    public void onPageBack() {

        // Going back clears this page's values, so coming back to it starts with empty fields.
        activity.flowController.clearValues(registerPage.getFieldKeys());

    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void setMessage(int message) {
        binding.tvAviso1.setText(message);
        binding.setVisible(true);
    }

    /**
     * Shares the visible flag with setMessage, so ending a load also hides the notice.
     */
    @Override
    public void setLoading(boolean loading) {
        binding.setVisible(loading);
    }

    /** Fills in the info text of this page */
    @Override
    public void onPageShown() {
            // Page 0 shows the email in bold through HTML; later pages greet with "nombre" from
            // the registration data, passed through trimOrEmpty.
            if (pageIndex == 0)
               binding.tv_aviso3.setText(AndroidUtils.fromHtml(getResources().getString(StringResources.info_nueva_cuenta, "<b>"+activity.userEmail+"</b>")));
            else {
                binding.tv_aviso3.setText(getString(StringResources.login_empezar,CoreUtils.trimOrEmpty(activity.registrationData.get("nombre"))));
            }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.btSiguiente)
        {
            AndroidUtils.hideKeyboardFromActivity(getActivity());
            submitForm();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageIndex = getArguments().getInt("page_index");
        registerPage = (RegisterPage) getArguments().getSerializable("register_page");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        binding = RegisterPageBindingBase.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.setTitleText(StringUtils.nullIfEmpty(registerPage.subtitle));
        // Overwritten further down by the icon check, so only that later call is the one that
        // holds.
        binding.setEnabled(pageIndex != 0);
        binding.registrarButton.setOnClickListener(this);

        // The page's fields are built into contentFrame and kept in the activity's flowController.
        activity.flowController.addRegisterPage(registerPage,binding.contentFrame);


        CoreApplication app = (CoreApplication) view.getContext().getApplicationContext();

        // Only pages after the first take an icon, from getDefaultVersion; page 0 uses 0, which
        // leaves the icon view empty and disabled.
        int iconResId = pageIndex > 0 ? app.getDefaultVersion() : 0;

        binding.setEnabled(iconResId != 0);

        binding.iconHerramienta.setImageResource(iconResId);


    }


}
