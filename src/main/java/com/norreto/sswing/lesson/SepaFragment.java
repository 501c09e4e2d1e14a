/*
 * Collects a SEPA direct-debit payment for a product (mode 2) or a subscription plan (mode 1)
 * taken from the fragment arguments, optionally after a promo code is redeemed. onCreate reads the
 * mode and item, onViewCreated wires the form and fills the summary, and the view-model observers
 * supply the signed-in cookie and start the support-room task that the payment and chat tasks
 * share. A pay click validates the IBAN, holder and codes, asks the user to accept the
 * authorization text, and then submitPayment runs PaymentTask2, with a Stripe SEPA source only
 * when a redeemed code still leaves something to charge. paymentCallback shows the outcome and, on
 * success, opens the payment chat and finishes the activity. Most steps also report analytics
 * events through openScreen.
 */
package com.norreto.sswing.lesson;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sos.core.webservices.responsemodel.ChargeUser;
import com.norreto.sos.core.webservices.responsemodel.Contenido;
import com.norreto.sos.core.webservices.responsemodel.RedeemCode;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.util.DialogUtils;
import com.norreto.sswing.tasks.ChannelRef;
import com.norreto.sswing.tasks.LoadSyllabusTask;
import com.norreto.sswing.tasks.PaymentStartChatTask;
import com.norreto.sswing.tasks.PaymentTask2;
import com.norreto.sswing.tasks.RedeemCodeTask;
import com.norreto.sswing.view.PurchaseButtons;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braranex.www.chat.model.Issue;
import com.braranex.www.chat.mvp.view.activity.MessageChatActivity;
import com.stripe.android.Stripe;
import com.stripe.android.model.SourceParams;

import app.audio.player.TextHelper;
import app.common.util.AndroidUtils;
import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.issue.FetchIssueTask;
import app.network.Logger;
import app.network.Result;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.PaymentFormBinding;
import app.util.Callback;
import app.util.CoreUtils;
import app.viewmodel.MainViewModel;
import app.viewmodel.WizardViewModel;

import java.util.HashMap;
import java.util.Map;

public class SepaFragment extends Fragment implements View.OnClickListener {
  /**
   * Shared by the key-loading fallback in initStripe and the wait for the chat after payment; each
   * of them dismisses any previous dialog before showing a new one, and onStop and onDestroy
   * dismiss it.
   */
  private Dialog progressDialog;
  private Dialog dialog;
  /**
   * Set by validateIban (with all spaces removed) and read by submitPayment, so these hold the
   * values from the last validation, not the live field contents.
   */
  private String iban;
  private String accountHolder;
  /**
   * Refreshed from the code field by validateCode and validateDiscount; discountCodeB comes from
   * the second field, which only appears after a code is redeemed in mode 1.
   */
  private String discountCode;
  private String discountCodeB;
  /**
   * The Product in mode 2 or the TipoSuscripcion in mode 1; a successful redeem in mode 1 replaces
   * it with the subscription returned by the server.
   */
  private Pagable item;
  /**
   * Read from the "modo" argument; any value other than 1 or 2 leaves item null and skips the
   * summary setup.
   */
  private int mode;
  private PurchaseButtons summaryView;
  private LoadSyllabusTask loadTask;
  private Stripe stripe;
  /**
   * Non-null only after a successful redeem; any edit of the code field resets it to null, which
   * makes needsIban true again and requires the code to be redeemed once more.
   */
  private RedeemCode redeemCode;
  private PaymentStartChatTask chargeTask;
  private PaymentTask2 payTask;
  private Dialog successDialog;
  private Dialog confirmDialog;
  private PayOption payOption;
  private boolean firstSubscription;
  /**
   * Created once, from the first cookie the view model delivers, and handed to every PaymentTask2
   * as its listener and to PaymentStartChatTask.
   */
  private FetchIssueTask roomTask;

  private PaymentFormBinding binding;

  private CoreApplication getCoreApp() {
    return (CoreApplication) getActivity().getApplication();
  }

  /**
   * Takes the publishable key from Preferences; if that setup throws, it fetches the key from the
   * server with LoadSyllabusTask behind a non-cancelable progress dialog, builds the client from
   * result.data, and reports any failure in an error dialog.
   */
  private void initStripe() {
    final Context context = getContext();
    final Preferences prefs = new Preferences(context);
    final String stripePublicKey = prefs.getString("stripe_public_key");
    LogUtils.logInfo("SepaActivity", "stripePublicKey: " + stripePublicKey);
    try {
      com.stripe.Stripe.apiKey = stripePublicKey;
      new Stripe(context, stripePublicKey);
    } catch (Exception e) {
      LogUtils.logExceptionMessage("SepaActivity", e);
      loadTask = new LoadSyllabusTask(context);
      loadTask.setResultListener(new ResultListener<Result<Contenido>>() {
        @Override
        public void onStart() {
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
          progressDialog = ProgressDialog.show(context, null, getText(StringResources.conectando), true, false);
        }

        @Override
        public void onResult(Result<Contenido> result) {
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
          if (result.isSuccess()) {
            try {
              final String stripePublicKey = result.data.stripe_publishable_key;
              com.stripe.Stripe.apiKey = stripePublicKey;
              stripe = new Stripe(context, stripePublicKey);
            } catch (Exception e) {
              AndroidUtils.showErrorMessageDialog(context, "No se pudo iniciar la pasarela de pago");
            }
          } else {
            // The server error key is translated through the application before it is shown.
            CoreApplication app = getCoreApp();
            AndroidUtils.showErrorMessageDialog(context, app.translateKey(result.error));
          }
        }
      });
      loadTask.execute();
    }
  }

  /**
   * Always uses mode 2; the subscription mode reads the "primera_suscripcion" and
   * "tipo_suscripcion" arguments, which this factory doesn't set.
   */
  public static SepaFragment newInstance(Product product, PayOption payOption) {
    Bundle args = new Bundle();
    args.putInt("modo", 2);
    args.putSerializable("product", product);
    args.putSerializable("pay_option", payOption);
    SepaFragment fragment = new SepaFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void hideKeyboard() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      AndroidUtils.hideKeyboardFromActivity(activity);
    }
  }

  /**
   * Relies on validateIban and validateDiscount having filled the fields and on the binding
   * holding a cookie. A task left from an earlier attempt is logged and cancelled; paymentCallback
   * clears payTask after a failed payment is acknowledged, so a retry normally starts without one.
   */
  private void submitPayment() {
    if (payTask != null) {
      LogUtils.logException("SepaActivity", new RuntimeException("taskPago isn't null"));
      payTask.cancel(true);
    }
    AuthCookie cookie = binding.getCookie();
    if (needsIban()) {
      // The SEPA source carries the holder, the IBAN and the user's email; the owner email and
      // phone are then set explicitly, the phone trimmed, or empty when the profile has none.
      SourceParams sepaParams = SourceParams.createSepaDebitParams(accountHolder, iban, cookie.user.email, null, null, null, null);
      sepaParams.getOwner().setEmail$payments_core_release(cookie.user.email);
      sepaParams.getOwner().setPhone$payments_core_release(CoreUtils.trimOrEmpty(cookie.user.getDatoPerfil("phone")));

      // statement_descriptor is sent only for products and holds the product name.
      if (item instanceof Product) {
        Product product = (Product) item;
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("statement_descriptor", product.name);
        sepaParams.setExtraParams(extraParams);
      }

      // The metadata map is created when absent so the user id and app client can be added.
      if (sepaParams.getMetaData() == null) {
        sepaParams.setMetaData(new HashMap<>());
      }

      final String appClient = ((CommonSosApp) getActivity().getApplication()).getConfig().getAppClient();
      sepaParams.getMetaData().put("user_id", Integer.toString(cookie.user.id));
      sepaParams.getMetaData().put("app_client", appClient);

      LogUtils.logInfo("SepaActivity", "Calling createSource with cardParams: " + sepaParams);

      payTask = new PaymentTask2(getCoreApp(), cookie, sepaParams, item, payOption, firstSubscription, discountCode, discountCodeB);
      payTask.setListener(roomTask);
      payTask.setResultListener(paymentCallback);
      payTask.execute();
    } else {
      payTask = new PaymentTask2(getCoreApp(), cookie, item, payOption, firstSubscription, discountCode, discountCodeB);
      payTask.setListener(roomTask);
      payTask.setResultListener(paymentCallback);
      payTask.execute();
    }
  }

  /**
   * Passing true to setFormEnabled locks the inputs and shows the loading block with the given
   * message until paymentCallback calls setFormEnabled(false).
   */
  private void showProcessing(int stringRes) {
    binding.loadingText.setText(stringRes);
    setFormEnabled(true);
  }

  /**
   * The flag means disable: true turns off the four inputs, the submit button and the summary
   * buttons, shows the loading block, hides the keyboard and scrolls to the bottom; false
   * re-enables them and hides the loading block.
   */
  private void setFormEnabled(boolean disable) {
    binding.ibanInput.setEnabled(!disable);
    binding.nameInput.setEnabled(!disable);
    binding.codeInput.setEnabled(!disable);
    binding.secondCodeInput.setEnabled(!disable);
    binding.submitButton.setEnabled(!disable);
    summaryView.setButtonsEnabled(!disable);

    if (disable) {
      binding.loadingLayout.setVisibility(View.VISIBLE);
      binding.loadingText.requestFocus();
      hideKeyboard();
      // Posted so the scroll runs after the loading block has been laid out and the scroll view
      // has its new height.
      binding.scrollView.post(new Runnable() {
        @Override
        public void run() {
          binding.scrollView.fullScroll(View.FOCUS_DOWN);
          binding.scrollView.smoothScrollTo(0, binding.scrollView.getHeight());
        }
      });
    } else {
      binding.loadingLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the IBAN card only when needsIban is true and clears its text and errors when it is
   * hidden, then fills the summary for the current mode.
   */
  private void refreshSummary() {
    boolean needsIban = needsIban();
    binding.cardLayout.setVisibility(needsIban ? View.VISIBLE : View.GONE);
    if (!needsIban) {
      binding.ibanInput.setText("");
      binding.nameInput.setText("");
      binding.ibanInput.setError(null);
      binding.nameInput.setError(null);
    }
    if (mode == 1) {
      // The redeemed code, which may be null, shapes the subscription summary; the product card
      // stays hidden in this mode.
      summaryView.setSubscriptionWithCode((TipoSuscripcion) item, redeemCode);
      binding.productCard.setVisibility(View.GONE);
    } else if (mode == 2) {
      final Product product = (Product) item;
      summaryView.setProductLabel(product);
      if (CoreUtils.hasEmptyValue(product.thumbnail)) {
        binding.productThumbnail.setVisibility(View.GONE);
      } else {
        binding.productThumbnail.setVisibility(View.VISIBLE);
        GlideRequestManagers.getRequestManagerFromView(binding.productThumbnail).load(product.thumbnail).into(binding.productThumbnail);
      }
      // The uppercased name is split at its first space: "gold plan extra" gives title "GOLD" and
      // subtitle "PLAN EXTRA"; a name without a space leaves the subtitle empty.
      String[] parts = product.name.toUpperCase().split(" ", 2);
      binding.productTitleText.setText(parts[0]);
      binding.productSubtitleText.setText(parts.length > 1 ? parts[1] : "");
      binding.productAmountText.setText(AndroidUtils.fromHtml(product.getPrecioHtml()));
      binding.productCard.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Both observers are tied to the view lifecycle, so they stop delivering once the view is
    // destroyed.
    ViewModelProvider vmp = ViewModelProviders.of(getActivity());
    vmp.get(WizardViewModel.class).getPlans().observe(getViewLifecycleOwner(), new Observer<WizardStepsPlans>() {
      @Override
      public void onChanged(WizardStepsPlans wizardStepsPlans) {
        // The promo block is only ever hidden here, never shown again by a later value. No plans
        // are stored (null) once a sign-out has cleared the storage.
        if (wizardStepsPlans != null && !wizardStepsPlans.allowCouponDiscount) {
          binding.promoCodeLayout.setVisibility(View.GONE);
        }
      }
    });

    vmp.get(MainViewModel.class).getAuthCookie().observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
      @Override
      public void onChanged(AuthCookie cookie) {
        // submitPayment reads the user from this binding cookie, so a payment depends on this
        // observer having fired.
        binding.setCookie(cookie);
        // Only the first cookie creates the room task; later cookies update the binding but keep
        // the room chosen for payOption.
        if (roomTask == null) {
          roomTask = new FetchIssueTask(getContext(), cookie.user.getPaymentRoomId(payOption));
          roomTask.execute();
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d("SepaActivity", "onActivityResult: " + requestCode);
    Log.d("SepaActivity", "onActivityResult: " + resultCode);
    Log.d("SepaActivity", "onActivityResult: " + data);
  }

  /**
   * The pay and price buttons both run the payment flow; btCodigo only checks that a code was
   * typed and redeems it.
   */
  @Override
  public void onClick(View v) {
    final int id = v.getId();
    if ((id == ResourceIds.act_tarjeta_btPagar) || id == ResourceIds.act_tarjeta_btPrecio) {

      // With Logger enabled, empty fields are prefilled for testing; of the three IBAN assignments
      // only the last remains in the field.
      if (Logger.enabled) {
        if (CoreUtils.hasEmptyValue(binding.ibanInput.getText().toString())) {
          binding.ibanInput.setText("DE89370400440532013000");
          binding.ibanInput.setText("DE62370400440532013001");
          binding.ibanInput.setText("DE35370400440532013002");
        }
        if (CoreUtils.hasEmptyValue(binding.nameInput.getText().toString())) {
          binding.nameInput.setText("debugging");
        }
      }

      hideKeyboard();

      // The IBAN and holder are checked only when something is left to charge; the discount check
      // runs in every case, and both must pass before the confirmation dialog.
      final boolean valid = needsIban() ? validateIban() : true;
      if (valid && validateDiscount()) {
        // Without an authorization text the user can't accept the mandate, so the attempt is
        // logged with the pay option type and an application error is shown instead.
        if (CoreUtils.hasEmptyValue(payOption.sepa_authorization_message)) {
          Bundle bundle = new Bundle();
          bundle.putString("type", payOption.type);
          bundle.putString("error", "empty sepa_authorization_message");
          getCoreApp().openScreen("_pay_now_button", bundle);
          LogUtils.logExceptionMessage("SepaActivity", new RuntimeException("empty sepa_authorization_message"));
          AndroidUtils.showErrorResDialog(getContext(), StringResources.error_aplicacion);
          return;
        }
        try {
          getCoreApp().openScreen("pay_now_button", null);
          DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Accepting shows the processing state and submits; cancelling reports a
              // payment_fail event. Both paths dismiss the dialog.
              if (which == DialogInterface.BUTTON_POSITIVE) {
                showProcessing(StringResources.procesando_pago_espere);
                if ((mode == 1) || (mode == 2)) {
                  submitPayment();
                }
              } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                Bundle bundle = new Bundle();
                bundle.putString("type", payOption.type);
                bundle.putString("error", "sepa authorization rejected");
                getCoreApp().openScreen("payment_fail", bundle);
              }
              dialog.dismiss();
            }
          };
          // "[AMOUNT]" in the authorization text is replaced by the item's amount string, so the
          // user sees the sum being approved.
          String authorization = payOption.sepa_authorization_message.replace("[AMOUNT]", item.getAmountString(true));
          AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
          builder.setTitle(payOption.description);
          builder.setMessage(authorization);
          builder.setPositiveButton("ACEPTO", dialogClickListener).setNegativeButton("CANCELAR", dialogClickListener);
          // Kept in a field so onDestroyView can dismiss it.
          confirmDialog = builder.create();
          confirmDialog.show();
        } catch (Exception e) {
          LogUtils.logExceptionMessage("SepaActivity", e);
          AndroidUtils.showErrorResDialog(getContext(), StringResources.error_aplicacion);
        }
      }
    } else if (id == ResourceIds.btCodigo) {
      boolean valid = validateCode();
      if (valid) {
        hideKeyboard();
        applyPromoCode();
      }
    }
  }

  /**
   * Sends discountCode, just set by validateCode, to RedeemCodeTask; PromoCodeCallback handles the
   * start and the result.
   */
  private void applyPromoCode() {
    final RedeemCodeTask redeemTask = new RedeemCodeTask(getContext(), new PromoCodeCallback(), discountCode);
    redeemTask.execute();
  }

  /**
   * True with no redeemed code or when the code leaves a positive amount; update_amount 0 means
   * the code covers everything and no bank data is requested.
   */
  private boolean needsIban() {
    return redeemCode == null || redeemCode.update_amount > 0;
  }

  /**
   * Trims the field into discountCode and fails only when it is empty, showing the required error
   * and focusing the field.
   */
  private boolean validateCode() {
    binding.codeInput.setError(null);
    discountCode = binding.codeInput.getText().toString().trim();

    boolean isValid = true;
    View focusView = null;

    if (CoreUtils.hasEmptyValue(discountCode)) {
      binding.codeInput.setError(getString(StringResources.error_field_required));
      focusView = binding.codeInput;
    }

    if (focusView != null) {
      isValid = false;
      focusView.requestFocus();
    }

    return isValid;
  }

  /**
   * Fails when a code is typed but not redeemed (redeemCode null, for example after editing it) or
   * when the second code is empty while its field is visible. Either failure logs
   * discount_fail_pay_now_button with both codes; when both fail the second field gets focus
   * because it is checked last.
   */
  private boolean validateDiscount() {
    binding.codeInput.setError(null);
    binding.secondCodeInput.setError(null);

    discountCode = binding.codeInput.getText().toString().trim();
    discountCodeB = binding.secondCodeInput.getText().toString().trim();

    Bundle bundle = new Bundle();
    bundle.putString("codigoA", discountCode);
    bundle.putString("codigoB", discountCodeB);

    boolean isValid = true;
    View focusView = null;

    if (!CoreUtils.hasEmptyValue(discountCode) && redeemCode == null) {
      binding.codeInput.setError("Valide el c\u00f3digo insertado");
      focusView = binding.codeInput;
    }

    if (binding.secondCodeLayout.getVisibility() == View.VISIBLE) {
      if (CoreUtils.hasEmptyValue(discountCodeB)) {
        binding.secondCodeInput.setError(getString(StringResources.error_field_required));
        focusView = binding.secondCodeInput;
      }
    }

    if (focusView != null) {
      isValid = false;
      try {
        getCoreApp().openScreen("discount_fail_pay_now_button", bundle);
      } catch (Exception e) {
        LogUtils.logExceptionMessage("SepaActivity", e);
      }
      focusView.requestFocus();
    }

    return isValid;
  }

  /**
   * Stores the space-stripped IBAN and the raw holder name, requires a non-empty name and an IBAN
   * that Apache Commons IBANValidator accepts, and returns true only when both pass.
   */
  private boolean validateIban() {
    // Reset errors.
    binding.ibanInput.setError(null);
    binding.nameInput.setError(null);

    Bundle bundle = new Bundle();
    // One flag per position of the event name; only the first two are ever cleared here, so the
    // last three stay 1.
    boolean[] fields = {true, true, true, true, true};
    bundle.putBoolean("iban", true);
    bundle.putBoolean("nombre", true);

    // Get entered values
    iban = binding.ibanInput.getText().toString().trim().replace(" ", "");
    accountHolder = binding.nameInput.getText().toString();

    boolean cancel = false;
    View focusView = null;

    // Evaluate all fields
    if (CoreUtils.hasEmptyValue(accountHolder)) {
      binding.nameInput.setError(getString(StringResources.error_field_required));
      focusView = binding.nameInput;
      cancel = true;
      fields[1] = false;
      bundle.putBoolean("nombre", false);
    }
    // Checked after the name, so when both fields fail the IBAN field gets the focus.
    if (CoreUtils.hasEmptyValue(iban)) {
      binding.ibanInput.setError(getString(StringResources.error_field_required));
      focusView = binding.ibanInput;
      cancel = true;
      fields[0] = false;
      bundle.putBoolean("iban", false);
    } else {
      org.apache.commons.validator.routines.IBANValidator num = org.apache.commons.validator.routines.IBANValidator.getInstance();
      if (!num.isValid(iban)) {
        binding.ibanInput.setError(getString(StringResources.err_num_iban));
        focusView = binding.ibanInput;
        cancel = true;
        fields[0] = false;
        bundle.putBoolean("iban", false);
      }
    }

    if (cancel) {
      // There was an error; focus the form field with the error.
      // Imprimir los intentos fallidos
      try {
        StringBuilder bin = new StringBuilder();
        for (boolean bit : fields) {
          bin.append(bit ? 1 : 0);
        }
        // An empty name with a valid IBAN gives "10111_pay_now_button"; both fields failing gives
        // "00111_pay_now_button".
        String intento = bin.toString() + "_pay_now_button";
        getCoreApp().openScreen(intento, bundle);
      } catch (Exception e) {
        LogUtils.logExceptionMessage("SepaActivity", e);
      }
      if (focusView instanceof TextView && !(focusView instanceof EditText)) {
        TextView view = (TextView) focusView;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
      }
      if (focusView instanceof EditText) {
        focusView.requestFocus();
      }
    }

    return !cancel;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments must be set, as newInstance does; an unknown mode returns early and leaves item
    // null.
    Bundle args = getArguments();
    mode = args.getInt("modo");
    payOption = (PayOption) args.getSerializable("pay_option");
    if (mode == 2) {
      item = (Product) args.getSerializable("product");
    } else if (mode == 1) {
      // Defaults to false when the argument is absent.
      firstSubscription = args.getBoolean("primera_suscripcion", false);
      item = (TipoSuscripcion) args.getSerializable("tipo_suscripcion");
    } else {
      return;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_sepa, container, false);
    binding.setLifecycleOwner(this);
    return binding.getRoot();
  }

  /**
   * Detaches the key-loading and payment listeners so their results no longer reach this fragment,
   * and dismisses any progress dialog.
   */
  @Override
  public void onDestroy() {
    if (loadTask != null) {
      loadTask.clearResultListener();
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    if (payTask != null) {
      payTask.clearResultListener();
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    if (confirmDialog != null) {
      confirmDialog.dismiss();
    }
    super.onDestroyView();
  }

  /**
   * Reports a begin_checkout event on every resume with currency, price, tax and the product name
   * or subscription description; failures are only logged.
   */
  @Override
  public void onResume() {
    super.onResume();
    try {
      if (item != null) {
        Bundle bundle = new Bundle();
        bundle.putString("currency", item.getCurrency());
        bundle.putDouble("value", item.getPrecioPurchaseEvent());
        bundle.putDouble("tax", item.getTaxPurchaseEvent());
        bundle.putString("product_name", mode == 2 ? ((Product) item).name : ((TipoSuscripcion) item).descripcion);
        getCoreApp().openScreen("begin_checkout", bundle);
      }
    } catch (Exception e) {
      LogUtils.logExceptionMessage("SepaActivity", e);
    }
  }

  @Override
  public void onStop() {
    if (dialog != null) {
      dialog.dismiss();
    }
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    // paymentCallback is detached here as well as in onDestroy.
    if (payTask != null) {
      payTask.clearResultListener();
    }
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs once the view exists, since the fallback shows a dialog on this context.
    initStripe();

    // Shared by the IBAN and holder fields: gaining focus scrolls the card into view after a post;
    // losing focus on the IBAN field re-validates it without spaces and sets or clears its error
    // immediately.
    final View.OnFocusChangeListener onFocusChange = new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          v.post(new Runnable() {
            @Override
            public void run() {
              try {
                binding.scrollView.smoothScrollTo(0, binding.cardLayout.getTop());
              } catch (Exception e) {
              }
            }
          });
        } else {
          if (v == binding.ibanInput) {
            String value = binding.ibanInput.getText().toString();
            value = value.replaceAll(" ", "");
            org.apache.commons.validator.routines.IBANValidator num = org.apache.commons.validator.routines.IBANValidator.getInstance();
            if (num.isValid(value)) {
              binding.ibanInput.setError(null);
            } else {
              binding.ibanInput.setError(getString(StringResources.err_num_iban));
            }
          }
        }
      }
    };

    // Re-run the focus handling of the focused field so it is scrolled back into view
    final Callback onScroll = new Callback() {
      @Override
      public void accept(Object scrollView) {
        final Activity activity = getActivity();
        final View view = activity.getCurrentFocus();
        if (view instanceof EditText) {
          if (view.getOnFocusChangeListener() != null) {
            view.getOnFocusChangeListener().onFocusChange(view, true);
          }
        }
      }
    };

    binding.scrollView.scrollCallback = onScroll;

    binding.ibanInput.setOnFocusChangeListener(onFocusChange);

    // Insert spaces while typing to group the IBAN digits
    binding.ibanInput.addTextChangedListener(new TextWatcher() {
      // Text length before the current change, recorded in beforeTextChanged.
      private int previousOffset = 0;

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                    int after) {
        previousOffset = charSequence.length();
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // A space is appended only when the text grew from one of the listed lengths: typing a
        // fourth character into a three-character field gives four characters and a space. The
        // append re-enters this watcher from a length of four, which isn't listed, so no second
        // space follows.
        if (previousOffset < editable.length()) {
          if (previousOffset == 3 || previousOffset == 8 || previousOffset == 13 || previousOffset == 19 || previousOffset == 26) {
            editable.append(" ");
          }
        }
      }
    });
    binding.ibanInput.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("SepaActivity", "onKey: " + keyCode);
        return false;
      }
    });

    binding.nameInput.setOnFocusChangeListener(onFocusChange);
    // The code field only scrolls the promo block into view; it has no validation on focus loss.
    binding.codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          v.post(new Runnable() {
            @Override
            public void run() {
              try {
                binding.scrollView.smoothScrollTo(0, binding.promoCodeLayout.getTop());
              } catch (Exception e) {
              }
            }
          });
        }
      }
    });

    binding.codeInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit forgets the redeemed code, shows the submit button again and hides the OK icon;
        // the button is enabled only while the field has text.
        final boolean ok = !CoreUtils.hasEmptyValue(s.toString());
        binding.submitButton.setEnabled(ok);
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.codeOkIcon.setVisibility(View.GONE);
        redeemCode = null;
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    binding.submitButton.setOnClickListener(this);
    binding.codeOkIcon.setVisibility(View.GONE);

    binding.secondCodeInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    // Initial state: second code hidden, code spinner invisible but still taking space, then the
    // parent is laid out again.
    binding.secondCodeLayout.setVisibility(View.GONE);
    binding.codeLoadingLayout.setVisibility(View.INVISIBLE);
    binding.codeLoadingLayout.getParent().requestLayout();

    // Both summary buttons route to onClick, which treats them the same way.
    summaryView = new PurchaseButtons(binding.cardContainer);
    summaryView.payButton.setOnClickListener(this);
    summaryView.priceButton.setOnClickListener(this);

    FirebaseCrashlytics.getInstance().log("SepaActivity: " + mode);
    if (mode == 2) {
      Product product = (Product) item;
      summaryView.setProductLabel(product);
      refreshSummary();
    } else if (mode == 1) {
      TipoSuscripcion subscription = (TipoSuscripcion) item;
      summaryView.setSubscription(subscription);
      refreshSummary();
    }
    // Leaves the form enabled and the loading block hidden.
    setFormEnabled(false);
  }

  /**
   * Drives the promo section while RedeemCodeTask runs: onStart hides the second code, locks the
   * expansion header and shows the spinner, and onResult undoes that before handling the outcome.
   */
  private class PromoCodeCallback extends ResultListener<Result<RedeemCodeTask.PlanResult>> {
    @Override
    public void onStart() {
      binding.secondCodeLayout.setVisibility(View.GONE);
      binding.expansionHeader.setToggleOnClick(false);
      binding.codeLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Result<RedeemCodeTask.PlanResult> result) {
      final Context context = getContext();

      binding.codeLoadingLayout.setVisibility(View.GONE);
      binding.expansionHeader.setToggleOnClick(true);

      if (result.isSuccess()) {
        // In mode 1 the code and the returned subscription are stored, the summary refreshed
        // (which may hide the IBAN card), the provider dialog shown, the code field locked and the
        // second code field opened, which validateDiscount then requires.
        if (mode == 1) {
          redeemCode = result.data.redeemCode;
          item = result.data.subscription;

          refreshSummary();
          DialogUtils.buildInfoDialogWithImage(context, redeemCode.marketing_provider, redeemCode.messaje, redeemCode.marketing_provider_logo, null);
          binding.codeOkIcon.setVisibility(View.VISIBLE);
          binding.submitButton.setVisibility(View.INVISIBLE);
          binding.codeInput.setEnabled(false);
          binding.expansionHeader.setToggleOnClick(false);

          binding.secondCodeLayout.setVisibility(View.VISIBLE);
          binding.secondCodeInput.requestFocus();

        } else {
          // In product mode a redeemed code is rejected: it is reported to Crashlytics with its
          // plan id and an error is shown; redeemCode stays null, so keeping the text makes
          // validateDiscount fail.
          FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Plan no v\u00e1lido: "
              + (result.data.redeemCode != null ? result.data.redeemCode.plan_id : null)
              + " para producto. Codigo promocional: " + discountCode));
          AndroidUtils.showErrorMessageDialog(context, "El c\u00f3digo no es v\u00e1lido para el producto seleccionado");
        }
      } else {
        // On failure the code is forgotten, a dialog titled with result.key or a generic title is
        // shown, and refreshSummary brings the IBAN card back.
        redeemCode = null;

        DialogUtils.buildInfoDialog(context, CoreUtils.hasEmptyValue(result.key) ? getString(StringResources.error) : result.key, result.error, DrawableRes.ic_dialog_alerta, null);
        refreshSummary();
        binding.submitButton.setVisibility(View.VISIBLE);
        binding.codeOkIcon.setVisibility(View.GONE);
        binding.codeInput.setError(result.error);
        binding.secondCodeLayout.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Runs for both outcomes: re-enables the form, sets RESULT_OK on the host activity and builds
   * the dialog title, message and number through payTask.buildResultMessage; on success the chat
   * task starts at once so it runs while the dialog is shown.
   */
  private ResultListener<Result<ChargeUser>> paymentCallback = new ResultListener<Result<ChargeUser>>() {
    @Override
    public void onStart() {
    }

    @Override
    public void onResult(final Result<ChargeUser> result) {
      setFormEnabled(false);

      Activity activity = getActivity();
      if (activity != null) {
        activity.setResult(Activity.RESULT_OK);
      }

      final ChannelRef channelRef = payTask.buildResultMessage(result, payOption);
      final String title = channelRef.prefix;
      final String msg = channelRef.suffix;

      if (result.isSuccess()) {
        chargeTask = new PaymentStartChatTask(getCoreApp(), payOption, (Product) item, roomTask);
        chargeTask.execute();
      }

      DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // On success the button waits for the chat task behind a progress dialog, opens the chat
          // when one was found and finishes the activity in every case; on failure payTask is
          // cleared so the next submitPayment creates a new task without logging.
          if (result.isSuccess()) {
            if (progressDialog != null) {
              progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(getContext(), null, "Espere por favor...");
            progressDialog.show();

            chargeTask.getResultAsync(new ResultTask.OnResultCallback<Result<KeyedValue<Issue>>>() {
              @Override
              public void onResult(Result<KeyedValue<Issue>> result) {
                if (progressDialog != null) {
                  progressDialog.dismiss();
                }
                // Once removed there is no context or activity to start the chat or finish with.
                if (!isAdded()) {
                  return;
                }
                final Context context = getContext();
                if (result.isSuccess()) {
                  String tag = result.data.key;
                  Issue issue = result.data.value;
                  MessageChatActivity.start(context, tag, TextHelper.lastSegment(issue.getIssueName()), issue.getSupportChannels(), false, null);
                }
                getActivity().finish();
              }
            });
          } else {
            payTask = null;
          }
        }
      };

      // The same info dialog reports success and failure, with the channel number passed in the
      // position where other calls pass an icon.
      successDialog = DialogUtils.buildInfoDialog(getContext(), title, msg, channelRef.number, buttonListener);
    }
  };
}
