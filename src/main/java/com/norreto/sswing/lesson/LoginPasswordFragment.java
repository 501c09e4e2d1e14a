/*
 * Runs the password page of the login flow for the email chosen earlier by the host activity. When
 * the page is shown, it fills the email and, if the saved login email matches, the remembered
 * password and checkbox; if the saved email differs, it deletes the saved password. Submitting
 * checks the password length locally and passes the password and the remember flag to
 * activity.loginWithEmail. The forgot link opens password recovery.
 */
package com.norreto.sswing.lesson;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.NewLoginActivity;

import app.network.Logger;
import app.util.CoreUtils;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;

public class LoginPasswordFragment extends NewLoginActivity.LoginFragment implements View.OnClickListener
{
	public LoginPasswordFragment()
	{
		Log.e("LoginPasswordFragment", "new LoginPasswordFragment");
	}

	@Override
	protected String getFragmentName()
	{
		return LoginPasswordFragment.class.getSimpleName();
	}

	/**
	 * Set in onCreateView. setLoading uses this view and the button below, so setLoading cannot
	 * run earlier.
	 */
	View forgotPasswordView;
	Button nextButton;

	@Override
	public void setMessage(int resourceId)
	{
		loadingText.setText(resourceId);
		setLoading(true);
	}
	/**
	 * Loading hides the button and the recovery link and locks input. Idle leaves the loading area
	 * INVISIBLE rather than GONE, so its space stays reserved in the layout.
	 */
	@Override
	public void setLoading(boolean loading)
	{
		if(loading)
		{
			loadingLayout.setVisibility(View.VISIBLE);
			loadingProgress.setVisibility(View.VISIBLE);
			passwordField.setEnabled(false);
			rememberCheckBox.setEnabled(false);
			nextButton.setVisibility(View.GONE);
			forgotPasswordView.setVisibility(View.GONE);
		}
		else
		{
			loadingLayout.setVisibility(View.INVISIBLE);
			loadingProgress.setVisibility(View.GONE);
			passwordField.setEnabled(true);
			rememberCheckBox.setEnabled(true);
			nextButton.setVisibility(View.VISIBLE);
			forgotPasswordView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * May run before the view exists or while the activity is null; both cases are reported to
	 * Crashlytics instead of crashing.
	 */
	@Override
	public void onPageShown()
	{
		//Recupera datos guardados si vuelve a ser mostrada
		String savedPass = "";
		boolean savedCheck = false;
		boolean canDoIt;
		if(activity == null)
		{
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new RuntimeException("update called when loginActivity is null"));
			canDoIt = false;
		}
		else
		{
			canDoIt = !CoreUtils.hasEmptyValue(activity.userEmail);
		}

		if(canDoIt)
		{
			Preferences sharedPreferences = new Preferences(getContext());
			String prevEmail = sharedPreferences.getString("login_user");
			// A saved password is only kept for the saved email. When the saved login_user differs
			// from userEmail, login_pass is removed and the fields stay empty.
			if(!activity.userEmail.equals(prevEmail))
			{
				sharedPreferences.remove("login_pass");
			}
			else
			{
				savedPass = sharedPreferences.getString("login_pass");
				savedCheck = true;
				// An empty saved password also unticks remember.
				if(CoreUtils.hasEmptyValue(savedPass))
				{
					savedCheck = false;
					savedPass = "";
				}
			}
		}

		if(passwordField != null && rememberCheckBox != null)
		{
			passwordField.setText(savedPass);
			rememberCheckBox.setChecked(savedCheck);
			if(Logger.enabled)
			{
				String defaultPasswor = "123456";
				passwordField.setText(defaultPasswor);
			}

			emailField.setText(activity != null ? activity.userEmail : "");
			passwordField.requestFocus();
		}
		else
		{
			com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new RuntimeException("update called when view isn't created"));
		}


	}

	@Override
	public void onPageBack()
	{
		// Clears the password when the user goes back from this page.
		passwordField.setText("");
	}

	public EditText emailField;
	public EditText passwordField;
	public CheckBox rememberCheckBox;
	View loadingLayout;
	ProgressBar loadingProgress;
	TextView loadingText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.d(getFragmentName(), "onCreateView");
		View view = inflater.inflate(LayoutResources.fragment_login_password, container, false);
		emailField = (EditText) view.findViewById(ResourceIds.act_login_email);

		passwordField = (EditText) view.findViewById(ResourceIds.act_login_txPassword);

		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				if(id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_NEXT)
				{
					pedirLoginConPassword();
					return true;
				}
				return false;
			}
		});

		rememberCheckBox = (CheckBox) view.findViewById(ResourceIds.act_login_chRecordarPass);
		forgotPasswordView = view.findViewById(ResourceIds.act_login_txRecuperarPassword);
		forgotPasswordView.setOnClickListener(this);

		nextButton = (Button) view.findViewById(ResourceIds.act_login_btSiguiente);
		nextButton.setOnClickListener(this);

		loadingLayout = view.findViewById(ResourceIds.act_login_lyLoading);
		loadingProgress = (ProgressBar) view.findViewById(ResourceIds.act_login_pbLoading);
		loadingText = (TextView) view.findViewById(ResourceIds.loading_text);

		// Runs after every view that setLoading uses has been found.
		setLoading(false);

		return view;
	}
	@Override
	public void onClick(View v)
	{
		if(v.getId() == ResourceIds.act_login_btSiguiente)
		{
			pedirLoginConPassword();

		}
		else if(v.getId() == ResourceIds.act_login_txRecuperarPassword)
		{
			activity.showPasswordRecovery();
		}
	}

	/**
	 * Only checks the length locally with isLongerThanFive, then passes the password and the
	 * remember flag to activity.loginWithEmail.
	 */
	private void pedirLoginConPassword()
	{
		Log.e(getFragmentName(), "login");

		//- Reset de Errores.
		passwordField.setError(null);

		//- Valida los datos ingresados
		String password = passwordField.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// An empty or too-short password sets the field error and keeps the focus on the password
		// field.
		if(TextUtils.isEmpty(password) || !CoreUtils.isLongerThanFive(password))
		{
			passwordField.setError(getString(StringResources.error_invalid_pass));
			focusView = passwordField;
			cancel = true;
		}

		if(cancel)
		{
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		}
		else
		{
			activity.loginWithEmail(password, rememberCheckBox.isChecked());
		}
	}
}
