/*
 * Builds the about screen, with buttons to rate the app, open the privacy policy and log out, plus
 * a version line on tablets. Every click goes through one onClick that switches on the view id.
 * The logout button is visible only while the shared MainViewModel holds an auth cookie.
 * Confirming the logout dialog starts a LogoutTask, whose listener shows a progress dialog and
 * closes AboutActivity when the task finishes. The dialogs and the task are kept in fields so that
 * onDestroy can dismiss them and detach the listener.
 */
package com.norreto.sswing.lesson;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.AboutActivity;
import com.norreto.sswing.tasks.LogoutTask;

import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.viewmodel.MainViewModel;
import app.resources.values.ColorResources;
import app.resources.ConfigResources;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;

public class AboutFragment extends Fragment implements View.OnClickListener {

  /**
   * Holds the most recent logout confirmation, kept so that onDestroy can dismiss it if it is
   * still open.
   */
  private AlertDialog dialog;
  private ProgressDialog progressDialog;
  /**
   * Held so that onDestroy can clear its result listener, which keeps later task callbacks away
   * from this fragment.
   */
  private LogoutTask logoutTask;
  private Button logoutButton;
  private TextView versionTitle;
  private TextView versionText;

  /**
   * Hace logout.
   */
  private void logout() {
    CoreApplication application = (CoreApplication) getActivity().getApplication();
    logoutTask = new LogoutTask(application);
    logoutTask.setResultListener(new ResultListener<Boolean>() {
      @Override
      public void onStart() {
        // Dismisses any progress dialog left from an earlier run before showing a new one, so that
        // only one is on screen.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = ProgressDialog.show(getActivity(), null, getString(StringResources.cerrando_sesion));
      }

      @Override
      public void onResult(Boolean finished) {
        if (progressDialog != null) progressDialog.dismiss();
        Activity activity = getActivity();
        // Only a hosting AboutActivity is finished; any other host activity stays open after
        // logout.
        if (activity instanceof AboutActivity) {
          activity.finish();
        }
      }
    });
    logoutTask.execute();
  }

  private void showLogoutDialog(final Context context) {
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // Both dialog buttons share this listener. Only the positive button logs out, and the
        // negative button just lets the dialog close.
        if (which == DialogInterface.BUTTON_POSITIVE) {
          logout();
        }
      }
    };
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(StringResources.dialog_cerrar_sesion_mensaje);
    builder.setTitle(StringResources.dialog_cerrar_sesion_titulo);
    builder.setPositiveButton(StringResources.dialog_cerrar_sesion_boton, listener);
    builder.setNegativeButton(StringResources.cancelar, listener);
    final AlertDialog dialog = builder.create();
    // The button color is set in onShow because AlertDialog.getButton returns null before the
    // dialog is shown.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ColorResources.material_red_500));
      }
    });
    this.dialog = dialog;
    dialog.show();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // El botón de salir solo se muestra con sesión iniciada
    final MainViewModel model = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
    // Using the fragment as lifecycle owner stops updates once it is destroyed. logoutButton is
    // assigned in onViewCreated, which runs before onActivityCreated, so it is set by the time the
    // first value arrives.
    model.getAuthCookie().observe(this, new Observer<AuthCookie>() {
      @Override
      public void onChanged(@Nullable AuthCookie authCookie) {
        logoutButton.setVisibility(authCookie == null ? View.GONE : View.VISIBLE);
      }
    });
  }

  /**
   * Cierra los diálogos y elimina las callbacks de la tarea de logout.
   */
  @Override
  public void onDestroy() {
    if (dialog != null) dialog.dismiss();
    if (progressDialog != null) progressDialog.dismiss();
    if (logoutTask != null) {
      logoutTask.clearResultListener();
    }
    super.onDestroy();
  }

  /**
   * Infla la vista.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutResources.fragment_about, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Botones
    View btValorar = view.findViewById(ResourceIds.act_about_btValorar);
    View btPrivacidad = view.findViewById(ResourceIds.act_about_btPrivacidad);
    btValorar.setOnClickListener(this);
    btPrivacidad.setOnClickListener(this);

    versionTitle = view.findViewById(ResourceIds.versionTitleTV);
    versionText = (TextView) view.findViewById(ResourceIds.act_about_btVersionApp);

    // The version line is made visible only on tablet layouts. On phones both views keep the
    // visibility given in the layout.
    if (getResources().getBoolean(ConfigResources.isTablet)) {
      versionTitle.setVisibility(View.VISIBLE);
      versionText.setVisibility(View.VISIBLE);

      // The cast requires the application to be a CommonSosApp. The text joins the app name,
      // getApiBaseUrl() and getNotificationId() in the form "name value (number)".
      final CoreApplication application = (CommonSosApp) view.getContext().getApplicationContext();
      final String name = application.getApiBaseUrl();
      final int version = application.getNotificationId();
      versionText.setText(getString(StringResources.app_name) + " " + name + " (" + version + ")");
    }

    logoutButton = (Button) view.findViewById(ResourceIds.btSalir);
    logoutButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    Context context = v.getContext();
    if (id == ResourceIds.act_about_btValorar) {
      // A failure to open the store is logged instead of crashing the screen.
      try {
        AndroidUtils.openPlayStore(context);
      } catch (Exception e) {
        LogUtils.logErrorToCrashlytics("AboutFragment", "Error al iniciar google play", e);
      }
    } else if (id == ResourceIds.act_about_btPrivacidad) {
      Preferences pref = new Preferences(context);
      // The link is read from preferences at click time, so a changed value is used without
      // recreating the view.
      String url = pref.getString("privacy_policy_link");
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } else if (id == ResourceIds.btSalir) {
      showLogoutDialog(context);
    }
  }
}
