/*
 * Runs the first login page, where the user types an email, ticks the privacy-policy box, and then
 * either continues by email or signs in with Google. Typing a valid email starts a background
 * FindEmailTask built on the nonce task that onCreate launches, so the lookup can finish before
 * the next button is pressed. checkEmail reuses that task when the email still matches, and
 * handleEmailCheckResult routes the numeric result to the host activity's email or Google flow.
 * Google sign-in goes through a client built in onCreate, an activity result with request code
 * 9002, and activity.loginWithGoogle. The privacy link in the consent text is turned into a
 * clickable span that shows a cached or freshly downloaded policy.
 */
package com.norreto.sswing.lesson;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norreto.sos.core.webservices.responsemodel.PrivacyPolicy;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.NewLoginActivity;
import com.norreto.sswing.tasks.FindEmailTask;
import com.norreto.sswing.tasks.GetLoginNonceTask;
import com.norreto.sswing.tasks.PrivacyPolicyTask;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import app.network.Result;
import app.network.Logger;
import app.core.CommonStrings;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.LoginBindingBase;

public class LoginEmailFragment extends NewLoginActivity.LoginFragment implements View.OnClickListener
{
	/**
	 * Built in onCreate with an ID-token and email request, and signed out both in onCreate and
	 * each time the page is shown.
	 */
	private com.google.android.gms.auth.api.signin.GoogleSignInClient googleSignInClient;
	@Override
	protected String getFragmentName()
	{
		return LoginEmailFragment.class.getSimpleName();
	}

	/**
	 * Kept so that onDestroy can detach its listener while a policy download is still running.
	 */
	private PrivacyPolicyTask privacyPolicyTask;
	/**
	 * Shown while the policy downloads, and dismissed on the result, before a new one is shown,
	 * and in onDestroy.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Started once in onCreate and handed to every FindEmailTask created in this class.
	 */
	private GetLoginNonceTask initTask;

	@Override
	public void setMessage(int resourceId)
	{
		binding.loadingText.setText(resourceId);
		setLoading(true);
	}
	/**
	 * Swaps the action buttons for the loading area and blocks input. The next and Google buttons
	 * stay hidden until setLoading(false), so every path that turns loading on must turn it off
	 * again, as handleEmailCheckResult and the Google error branch do.
	 */
	@Override
	public void setLoading(boolean loading)
	{
		binding.emailEditText.setEnabled(!loading);
		binding.privacyCheckBox.setEnabled(!loading);
		binding.privacyLinkText.setEnabled(!loading);
		if(loading)
		{
			binding.loadingLayout.setVisibility(View.VISIBLE);
			binding.loadingProgress.setVisibility(View.VISIBLE);
			binding.googleButton.setVisibility(View.GONE);
			binding.nextButton.setVisibility(View.GONE);
			binding.separatorText.setVisibility(View.GONE);
		}
		else
		{
			binding.loadingLayout.setVisibility(View.GONE);
			binding.loadingProgress.setVisibility(View.GONE);
			binding.googleButton.setVisibility(View.VISIBLE);
			binding.nextButton.setVisibility(View.VISIBLE);
			binding.separatorText.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onPageShown()
	{
		// Runs each time the page is shown again, so a later Google sign-in starts with no account
		// signed in.
		googleSignOut();
	}
	@Override
	public void onPageBack()
	{

	}

	/**
	 * Holds the lookup for the current email, or null. Its email field is compared with the typed
	 * text to decide whether a running lookup can be reused, and it is cleared after its result is
	 * handled, on invalid input, and in onDestroy.
	 */
	FindEmailTask emailCheckTask;
	/**
	 * Set in onCreateView, so any method that touches these views must run after that.
	 */
	LoginBindingBase binding;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = (LoginBindingBase) androidx.databinding.DataBindingUtil.inflate(inflater, LayoutResources.fragment_login_email, container, false);
		return binding.getRoot();
	}
	/**
	 * Flashes the next button 800 ms after a valid email is typed. Each change removes the pending
	 * runnable first, so only the last edit triggers the flash. The flash is skipped when the
	 * email equals the button's tag.
	 */
	void scheduleButtonClick(String email){
		if(!email.equals(binding.nextButton.getTag()))
		{
			binding.nextButton.removeCallbacks(delayedClickRunnable);
			binding.nextButton.postDelayed(delayedClickRunnable, 800);
		}
	}
	Runnable delayedClickRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Checked when the runnable fires, because the email may have become invalid during
			// the delay.
			if(binding.nextButton.isEnabled())
			{
				AndroidUtils.flashRipple(binding.nextButton);
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		CommonSosApp application = ((CommonSosApp) view.getContext().getApplicationContext());

		String mainMessage = application.getConfig().getMainTitle();
		// A configured title replaces the layout's title only when it is not empty.
		if(!CoreUtils.hasEmptyValue(mainMessage))
		{
			TextView titleTV = (TextView) view.findViewById(ResourceIds.titleTV);
			titleTV.setText(mainMessage);
		}
		// Validates on every edit. A valid address enables next, disables Google and starts a
		// lookup at once. An invalid address reverses the two buttons and cancels any running
		// lookup, so its result is not reused.
		binding.emailEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable editable)
			{
				String email = editable.toString();
				boolean validEmail = CoreUtils.isValidEmail(email);
				if(validEmail)
				{
					scheduleButtonClick(email);
					binding.nextButton.setEnabled(true);
					binding.googleButton.setEnabled(false);
					// Returns early when the running task already has this email, so repeated
					// identical edits don't restart the lookup.
					startEmailCheck();
				}
				else
				{
					binding.nextButton.setEnabled(false);
					binding.googleButton.setEnabled(true);
					if(emailCheckTask != null)
					{
						emailCheckTask.cancel(true);
						emailCheckTask = null;
					}
				}

				// This account always gets the privacy policy checked
				if(email.equalsIgnoreCase("appstore@mail.example"))
				{
					binding.privacyCheckBox.setChecked(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}
		});
		binding.emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				Log.d(getFragmentName(), "onEditorAction: " + textView.getId());
				// IME_NULL covers the Enter key, so both Enter and the keyboard's next action
				// submit the form.
				if(id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_NEXT)
				{
					checkEmail();
					return true;
				}
				return false;
			}
		});
		binding.emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus)
			{
				binding.emailInputLayout.setHint(hasFocus ? getString(StringResources.email) : getString(StringResources.email_hint));
			}
		});

		// Scrolls to the bottom when the layout shrinks (e.g. the keyboard is shown)
		binding.scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				Log.d(getFragmentName(), "View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom");
				// Skipped while the fragment is hidden or is not the page the user sees.
				if(isVisible() && getUserVisibleHint())
				{
					if (bottom < oldBottom)
					{
						binding.scrollView.fullScroll(View.FOCUS_DOWN);
					}
				}
			}
		});
		binding.nextButton.setOnClickListener(this);
		binding.googleButton.setOnClickListener(this);

		//- Recupera email guardado
		Preferences sharedPref = new Preferences(getContext());
		// setText runs the text watcher, so a valid saved email starts its lookup right away.
		String prevEmail = sharedPref.getString("login_user");
		if(!CoreUtils.hasEmptyValue(prevEmail))
		{
			binding.emailEditText.setText(prevEmail);
		}
		else
		{
			// An empty string still runs the watcher, which leaves next disabled and Google
			// enabled.
			binding.emailEditText.setText("");
		}

		binding.privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton checkBox, boolean checked)
			{
				// Unticking the box does nothing here; only ticking it hides the error and flashes
				// next after 400 ms if next is enabled.
				if(checked)
				{
					binding.privacyErrorText.setVisibility(View.INVISIBLE);
					binding.nextButton.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							if(binding.nextButton.isEnabled())
							{
								AndroidUtils.flashRipple(binding.nextButton);
							}
						}
					}, 400);
				}
			}
		});

		// The href only marks the link: setHtmlWithLinks replaces every URL span with one that
		// opens the privacy policy, so this target is not followed.
		String basePrivacyString = getString(StringResources.acepto_privacidad_1) + " <a href=\"sos_privacy_policy\">" + getString(StringResources.acepto_privacidad_2) + "</a> " + getString(StringResources.acepto_privacidad_3);
		// The text set here is replaced at once by setHtmlWithLinks.
		binding.privacyLinkText.setText(AndroidUtils.fromHtml(basePrivacyString));
		setHtmlWithLinks(binding.privacyLinkText, basePrivacyString);

		// Saved consent pre-ticks the box. This runs after the listener is attached, so the flash
		// on next also happens.
		boolean privacyPolicyChecked = sharedPref.getBoolean("privacy_policy_checked", false);
		if(privacyPolicyChecked)
		{
			binding.privacyCheckBox.setChecked(true);
		}

		// The error text is set only once; after this, only its visibility changes.
		binding.privacyErrorText.setError(getString(StringResources.error_field_politica_privacidad));
		binding.privacyErrorText.setVisibility(View.INVISIBLE);
		// Ends in the idle state, so the next and Google buttons are shown.
		setLoading(false);
	}
	/**
	 * Shows the consent error as a dialog. After it is dismissed, the privacy row flashes 400 ms
	 * later.
	 */
	private void showPrivacyPolicyError()
	{
		final String message = getString(StringResources.error_field_politica_privacidad);
		AndroidUtils.showTitledDialogWithListener(getContext(), message, null, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				binding.privacyLayout.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						AndroidUtils.flashRipple(binding.privacyLayout);
					}
				}, 400);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches by view id, because both buttons share this listener.
		if(v.getId() == binding.nextButton.getId())
		{
			checkEmail();
		}
		else if(v.getId() == binding.googleButton.getId())
		{
			startGoogleSignIn();
		}
	}

	/**
	 * Validates consent and then the email, and either waits on the lookup already started for
	 * this email or starts a new one. Both paths end in handleEmailCheckResult. The email checks
	 * run last, so an email error takes the focus over a consent error.
	 */
	private void checkEmail()
	{
		Log.e("LoginEmailFragment", "buscarEmail");
		Activity activity = getActivity();
		AndroidUtils.hideKeyboardFromActivity(activity);

		//- Reset de Errores.
		binding.emailEditText.setError(null);
		binding.privacyErrorText.setVisibility(View.INVISIBLE);

		//- Valida los datos ingresados
		String email = binding.emailEditText.getText().toString();

		View focusView = null;
		boolean cancel = false;

		if(Logger.enabled)
		{
			if(!email.isEmpty() && !email.contains("@"))
			{
				email = email + "@mail.example";
				binding.emailEditText.setText(email);
			}
			if(!binding.privacyCheckBox.isChecked())
			{
				binding.privacyCheckBox.setChecked(true);
			}
		}

		if(!binding.privacyCheckBox.isChecked())
		{
			binding.privacyErrorText.setVisibility(View.VISIBLE);
			focusView = binding.privacyLinkText;
			cancel = true;
			showPrivacyPolicyError();
		}

		// An empty field gets the required error, and text that is not a valid address gets the
		// invalid error; only one of the two is set.
		if(CoreUtils.hasEmptyValue(email))
		{
			binding.emailEditText.setError(getString(StringResources.error_field_required));
			focusView = binding.emailEditText;
			cancel = true;
		}
		else if(!CoreUtils.isValidEmail(email))
		{
			binding.emailEditText.setError(getString(StringResources.error_invalid_email));
			focusView = binding.emailEditText;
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
			((CoreApplication) activity.getApplication()).logEvent("email_signin_button");

			// Reuses the lookup started while typing. If getResultAsync returns a task, the page
			// waits in the loading state; if it returns null, the page is left idle.
			if(emailCheckTask != null && email.equals(emailCheckTask.email))
			{
				android.os.AsyncTask<Void, Void, Result<Integer>> lastResult = emailCheckTask.getResultAsync(new ResultTask.OnResultCallback<Result<Integer>>()
				{
					@Override
					public void onResult(Result<Integer> result)
					{
						handleEmailCheckResult(result);
					}
				});

				if(lastResult != null)
				{
					setLoading(true);
				}
				else
				{
					setLoading(false);
				}
			}
			else
			{
				// Cancels a lookup for a different email before replacing it, so the earlier
				// lookup doesn't continue in the background.
				if(emailCheckTask != null)
				{
					emailCheckTask.cancel(true);
				}

				setLoading(true);
				emailCheckTask = new FindEmailTask(initTask, email);
				emailCheckTask.execute();
				emailCheckTask.getResultAsync(new ResultTask.OnResultCallback<Result<Integer>>()
				{
					@Override
					public void onResult(Result<Integer> result)
					{
						handleEmailCheckResult(result);
					}
				});
			}
		}
	}

	/**
	 * Signs out asynchronously. The outcome is only logged and nothing waits for it, and the
	 * completion listener is tied to the activity.
	 */
	private void googleSignOut()
	{
		Log.i("LoginEmailFragment", "CALLING GOOGLE SIGNOUT");
		googleSignInClient
				.signOut()
				.addOnCompleteListener(getActivity(), new com.google.android.gms.tasks.OnCompleteListener<Void>()
				{
					@Override
					public void onComplete(com.google.android.gms.tasks.Task<Void> task)
					{
						Log.i("LoginEmailFragment", "GOOGLE SIGNOUT COMPLETED");
					}
				})
				.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener()
				{
					@Override
					public void onFailure(Exception e)
					{
						Log.e("LoginEmailFragment", "onFailure", e);
					}
				});
	}
	/**
	 * Requires the consent box, then enters the loading state and launches the Google sign-in
	 * screen. Its answer arrives in onActivityResult with request code 9002. This method is also
	 * called from the dialog in handleEmailCheckResult.
	 */
	public void startGoogleSignIn()
	{
		AndroidUtils.hideKeyboardFromActivity(getActivity());

		//- Reset de Errores.
		binding.emailEditText.setError(null);
		binding.privacyErrorText.setVisibility(View.INVISIBLE);

		View focusView = null;
		boolean cancel = false;

		if(!binding.privacyCheckBox.isChecked())
		{
			binding.privacyErrorText.setVisibility(View.VISIBLE);
			binding.getRoot().requestLayout();
			focusView = binding.privacyLinkText;
			cancel = true;
			showPrivacyPolicyError();
		}

		if(cancel)
		{
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		}
		else
		{
			((CoreApplication) activity.getApplication()).logEvent("google_signin_button");

			setLoading(true);
			Intent signInIntent = googleSignInClient.getSignInIntent();
			startActivityForResult(signInIntent, 9002);
		}
	}

	/**
	 * Only the request code used in startGoogleSignIn is handled here; other codes go only to the
	 * superclass.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 9002)
		{
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			com.google.android.gms.tasks.Task<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
	}


	/**
	 * On success, fills the email field and hands the email, ID token and names to the host
	 * activity, leaving the page in the loading state. On ApiException, clears loading, logs the
	 * status and picks a dialog by status code.
	 */
	private void handleSignInResult(com.google.android.gms.tasks.Task<GoogleSignInAccount> completedTask)
	{
		try
		{
			GoogleSignInAccount account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
			// Signed in successfully, show authenticated UI.

			String email = account.getEmail();
			String tokenID = account.getIdToken();
			String displayName = account.getDisplayName();
			String givenName = account.getGivenName();
			String familyName = account.getFamilyName();

			// Only whether a token exists is logged, never the token itself.
			Log.e("LoginEmailFragment", "GOOGLE TOKEN: " + (tokenID != null ? "<redacted>" : "null"));
			Log.e("LoginEmailFragment", "displayName: " + displayName);
			Log.e("LoginEmailFragment", "familyName: " + familyName);
			Log.e("LoginEmailFragment", "givenName: " + givenName);
			// This runs the text watcher, which also starts an email lookup for this address.
			binding.emailEditText.setText(email);
			activity.loginWithGoogle(email, tokenID, givenName, familyName);
		}
		catch(com.google.android.gms.common.api.ApiException e)
		{
			((CoreApplication) getActivity().getApplication()).logEvent("google_login_error");
			setLoading(false);
			// The status code indicates the detailed failure reason.
			int statusCode = e.getStatusCode();
			String message = e.getMessage();
			String statusCodeString = com.google.android.gms.common.api.CommonStatusCodes.getStatusCodeString(statusCode);
			LogUtils.logInfo(getFragmentName(), ".GoogleApiException.StatusCode: " + statusCode);
			LogUtils.logInfo(getFragmentName(), ".GoogleApiException.Message: " + message);
			LogUtils.logInfo(getFragmentName(), ".GoogleApiException.StatusCodeString: " + statusCodeString);
			LogUtils.logExceptionMessage(getFragmentName(), e);

			// 7: network error; 16 and 12501: cancelled, no message shown
			if(statusCode == 7)
			{
				AndroidUtils.showConnectionDialog(getContext());
			}
			else if(statusCode != 16 && statusCode != 12501)
			{
				AndroidUtils.showErrorMessageDialog(getContext(), "No se pudo iniciar sesión con Google");
			}
		}
	}

	/**
	 * Builds the Google client to request an ID token for the configured app id plus the email,
	 * signs out any previous account, and starts the nonce task once per fragment creation.
	 * onCreate runs before onCreateView, so the client exists before any button can be pressed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		CommonSosApp application = (CommonSosApp) getActivity().getApplication();
		String googleApiId = application.getConfig().getGoogleAppId();
		LogUtils.logInfo(getFragmentName(), "googleApiId: " + googleApiId);
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(googleApiId)
				.requestEmail()
				.build();
		googleSignInClient = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(getContext(), gso);
		googleSignOut();
		initTask = new GetLoginNonceTask();
		initTask.execute();
	}
	/**
	 * Starts a lookup for the field's current text unless the running task has the same email; a
	 * different email cancels the old task first. No callback is attached here, because checkEmail
	 * attaches it later.
	 */
	void startEmailCheck()
	{
		String email = binding.emailEditText.getText().toString();
		if(emailCheckTask != null)
		{
			if(email.equals(emailCheckTask.email))
			{
				return;
			}
			else
			{
				emailCheckTask.cancel(true);
			}
		}
		emailCheckTask = new FindEmailTask(initTask, email);
		emailCheckTask.execute();
	}
	/**
	 * Detaches the policy listener so it can't act on a destroyed fragment, dismisses the policy
	 * dialog, and cancels the lookup.
	 */
	@Override
	public void onDestroy()
	{
		if(privacyPolicyTask != null)
		{
			privacyPolicyTask.clearResultListener();
		}
		if(progressDialog != null)
		{
			progressDialog.dismiss();
		}
		if(emailCheckTask != null)
		{
			emailCheckTask.cancel(true);
			emailCheckTask = null;
		}
		super.onDestroy();
	}
	/**
	 * Always clears loading and emailCheckTask at the end, so the next submission starts a fresh
	 * lookup. The result is ignored when emailCheckTask was already cleared, for example by
	 * onDestroy or by an invalid edit.
	 */
	private void handleEmailCheckResult(Result<Integer> result)
	{
		LogUtils.logInfo(getFragmentName(), "BuscarEmailTask.onPostExecute.resultado: " + result);
		setLoading(false);

		if(result != null && emailCheckTask != null)
		{
			if(result.isSuccess())
			{
				int emailState = result.data;

				// State 3 asks before switching to Google sign-in. States 1 and 2 pass the address
				// to beginEmailFlow or beginGoogleFlow. Any other value only clears loading.
				if(emailState == 3)
				{
					DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							switch(which)
							{
								case DialogInterface.BUTTON_POSITIVE:
									//Yes button clicked
									binding.emailEditText.setText("");
									startGoogleSignIn();
									break;

								case DialogInterface.BUTTON_NEGATIVE:
									//No button clicked
									break;
							}
						}
					};
					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
					builder.setTitle("Iniciar sesión con Google");
					builder.setMessage("Su usuario está registrado con google ¿Desea continuar?");
					builder.setPositiveButton(CommonStrings.aceptar, clickListener);
					builder.setNegativeButton(CommonStrings.cancelar, null);
					builder.show();
				}
				else if(emailState == 1)
				{
					// Uses the email stored in the task rather than the field, which may have
					// changed since the lookup began.
					activity.beginEmailFlow(emailCheckTask.email);
				}
				else if(emailState == 2)
				{
					activity.beginGoogleFlow(emailCheckTask.email);
				}
			}
			else
			{
				activity.showError(result);
			}
		}
		emailCheckTask = null;
	}

	/**
	 * Replaces one URL span with a clickable span over the same range and flags. A tap shows the
	 * policy cached in preferences under privacy_policy; if none is cached, it downloads the
	 * policy with a progress dialog and shows either the policy or the error.
	 */
	protected void replaceLinkWithPolicy(SpannableStringBuilder strBuilder, final URLSpan span)
	{
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan()
		{
			public void onClick(View view)
			{
				final Context context = view.getContext();
				Preferences preferences = new Preferences(context);

				PrivacyPolicy policy = preferences.getObject("privacy_policy", PrivacyPolicy.class);
				if(policy == null)
				{
					privacyPolicyTask = new PrivacyPolicyTask(context, new ResultListener<Result<PrivacyPolicy>>()
					{
						@Override
						public void onStart()
						{
							if(progressDialog != null)
							{
								progressDialog.dismiss();
							}
							progressDialog = ProgressDialog.show(context, null, "Cargando...", true, false);
						}
						@Override
						public void onResult(Result<PrivacyPolicy> result)
						{
							// Relies on onStart having created the dialog before the result
							// arrives.
							progressDialog.dismiss();

							if(result.isSuccess())
							{
								final PrivacyPolicy policy = result.data;
								AndroidUtils.showHtmlScrollDialog(context, CoreUtils.trimOrEmpty(policy.title), CoreUtils.trimOrEmpty(policy.content), null);
							}
							else
							{
								AndroidUtils.showErrorMessageDialog(context, result.error);
							}
						}
					});
					privacyPolicyTask.execute();
				}
				else
				{
					AndroidUtils.showHtmlScrollDialog(context, CoreUtils.trimOrEmpty(policy.title), CoreUtils.trimOrEmpty(policy.content), null);
				}
			}
		};
		strBuilder.setSpan(clickable, start, end, flags);
		// The URL span is removed so that only the policy handler reacts to taps.
		strBuilder.removeSpan(span);
	}
	/**
	 * Parses the HTML, rewrites every link into a policy span, and installs LinkMovementMethod,
	 * which clickable spans in a TextView need in order to receive taps.
	 */
	protected void setHtmlWithLinks(TextView view, String rawText)
	{
		CharSequence sequence = Html.fromHtml(rawText);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);

		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
		for(final URLSpan url : urls)
		{
			replaceLinkWithPolicy(strBuilder, url);
		}

		view.setText(strBuilder);
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
