/*
 * Shows a non-cancelable login prompt. Its positive button opens the main screen through the
 * application, and the dialog closes itself once the view model reports a valid auth cookie. The
 * finish flag travels in the fragment arguments from show to onCreateDialog. Each exit path
 * (either button, cancel, dismissal) calls finishHostActivity, so the host activity closes only
 * when that flag was set. Always create the dialog through show, because onCreateDialog reads the
 * arguments bundle without a null check.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.common.util.LogUtils;
import app.core.ColorRes;
import app.core.CommonStrings;
import app.core.CoreApplication;
import app.viewmodel.MainViewModel;

import com.norreto.sos.core.model.AuthCookie;

/**
 * Es un si/no simple.
 * Se puede definir si al cerrar se cierra el activity actual.
 */
public class LoginInfoDialog extends DialogFragment {

	public LoginInfoDialog() {
		super();
	}

	/**
	 * Copied from the arguments in onCreateDialog and false until then, so finishHostActivity does
	 * nothing before the dialog is built.
	 */
	private boolean finishActivity;

	private void finishHostActivity() {
		if (finishActivity) {
			Activity activity = getActivity();
			if (activity!=null) {
				activity.finish();
			}
		}
	}

	public static void show(FragmentManager mgr) {
		show(mgr, false);
	}

	/**
	 * Stores the flag under finish_activity, which onCreateDialog reads back; keeping it in the
	 * arguments lets it survive fragment recreation.
	 */
	public static void show(FragmentManager mgr, boolean finishActivity) {
		Bundle settings = new Bundle();
		final LoginInfoDialog f = new LoginInfoDialog();
		settings.putBoolean("finish_activity", finishActivity);
		f.setArguments(settings);
		f.show(mgr, "LoginInfoDialog");
	}

	@NonNull @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		finishActivity = getArguments().getBoolean("finish_activity");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Positive opens the main screen first; both buttons then dismiss and apply the
				// finish flag.
				if (which==Dialog.BUTTON_POSITIVE) {
					final Activity activity = getActivity();
					((CoreApplication) activity.getApplication()).openMain(activity);
				}
				dismiss(); //Dismiss dialog
				finishHostActivity();
			}
		};
		builder.setTitle(CommonStrings.dialog_login_title);
		builder.setMessage(CommonStrings.dialog_login_msg);
		builder.setPositiveButton(CommonStrings.dialog_login_button_ok, listener);
		builder.setNegativeButton(CommonStrings.cancelar, listener);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override public void onCancel(DialogInterface dialog) {
				finishHostActivity();
			}
		});
		// Back presses and outside taps do not cancel, so the dialog ends through a button or a
		// valid login.
		builder.setCancelable(false);
		Dialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// If the button is missing or the color lookup fails, the error is logged and the
				// default color is kept.
				try {
					((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ColorRes.material_green_600));
				} catch (Exception e) {
					LogUtils.logExceptionMessage("LoginInfoDialog", e);
				}
			}
		});

		return dialog;
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		/**
		 * Cambia de valor luego de hacer login.
		 */
		MainViewModel vm = ViewModelProviders.of(this).get(MainViewModel.class);
		// ViewModelProviders.of(this) scopes this view model to the dialog itself, not to the
		// activity.
		vm.getAuthCookie().observe(this, new Observer<AuthCookie>() {
			@Override
			public void onChanged(@Nullable AuthCookie o) {
				try {
					// Null or invalid cookies leave the dialog open; a valid one dismisses it,
					// which runs onDismiss and with it the finish flag.
					if (o!=null && o.isValid()) {
						//Dismiss dialog
						dismiss();
					}
				} catch (Exception e) {
					LogUtils.logExceptionMessage("LoginInfoDialog", e);
				}
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		finishHostActivity();
	}
}
