package com.norreto.sswing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jalsavex.conocete.R;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sswing.lesson.SepaFragment;

import app.activity.BaseSosActivity;

/**
 * Pays a plan or a product with a pay option other than a card, a bank transfer or PayPal (those
 * are handled by PaymentMethodDialog): a SEPA direct debit, through SepaFragment, which sets
 * RESULT_OK and finishes this screen once the charge is done.
 */
public class PaymentActivity extends BaseSosActivity {

    private static final String EXTRA_PAY_OPTION = "pay_option";
    private static final String EXTRA_PAGABLE = "pagable";

    public static Intent createIntent(Activity activity, PayOption payOption, Pagable pagable) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_PAY_OPTION, payOption);
        intent.putExtra(EXTRA_PAGABLE, pagable);
        return intent;
    }

    @Override
    protected String getTag() {
        return "PaymentActivity";
    }

    @Override
    protected String getScreenName() {
        return "Payment";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        if (savedInstanceState != null) {
            return; // the fragment is restored by the fragment manager
        }
        PayOption payOption = (PayOption) getIntent().getSerializableExtra(EXTRA_PAY_OPTION);
        Pagable pagable = (Pagable) getIntent().getSerializableExtra(EXTRA_PAGABLE);
        Fragment fragment = createFragment(payOption, pagable);
        if (fragment == null) {
            Toast.makeText(this, R.string.payment_option_not_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.payment_container, fragment).commit();
    }

    /** The form of the pay option, or null when the option is not payable here. */
    private static Fragment createFragment(PayOption payOption, Pagable pagable) {
        if (payOption == null || !PayOption.TYPE_SEPA_DEBIT.equalsIgnoreCase(payOption.type)) {
            return null;
        }
        if (pagable instanceof Product) {
            return SepaFragment.newInstance((Product) pagable, payOption);
        }
        if (pagable instanceof TipoSuscripcion) {
            // SepaFragment's subscription mode (1).
            Bundle args = new Bundle();
            args.putInt("modo", 1);
            args.putBoolean("primera_suscripcion", true);
            args.putSerializable("tipo_suscripcion", pagable);
            args.putSerializable("pay_option", payOption);
            SepaFragment fragment = new SepaFragment();
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }
}
