/*
 * The pages come from the plans held by WizardViewModel. A null value starts a single
 * WizardStepsPlansTask, and a success is expected to come back through the same observer. A
 * non-null value fills the pages list, which PagesAdapter reads by index. Next steps through the
 * pages and, past the last one, runs checkout, which needs the plans and a valid cookie from
 * onAuthCookieChanged. Checkout prefers the product over the subscription, and the sales dialog's
 * callbacks set one of them before offering its pay options.
 */
package com.norreto.sswing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Pagable;
import com.norreto.sos.core.model.PayOption;
import com.norreto.sos.core.model.Product;
import com.norreto.sos.core.model.SubscriptionPaginator;
import com.norreto.sos.core.model.TipoSuscripcion;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.download.PaymentMethodDialog;
import com.norreto.sswing.lesson.DossierHeaderFragment;
import com.norreto.sswing.lesson.DossierListFragment;
import com.norreto.sswing.tasks.WizardStepsPlansTask;

import app.activity.BaseSosActivity;
import app.common.util.AndroidUtils;
import app.core.task.ResultListener;
import app.network.Result;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.binding2.WizardBinding;
import app.ui.dialogs.PlanSalesDialog;
import app.viewmodel.WizardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription "dossier": pages of the plans' paginator (what premium gives), then the
 * checkout. The checkout opens the pay options (PaymentMethodDialog) for the product or plan given
 * by the caller, or the sales dialog (PlanSalesDialog) to choose one first. A finished payment
 * (request 1, RESULT_OK) closes the screen with RESULT_OK.
 */
public class DossierSuscripcionActivity extends BaseSosActivity
        implements View.OnClickListener, PlanSalesDialog.PlanListener {

    /**
     * Both extras are read back with getSerializableExtra in onCreate; an absent one yields null.
     */
    private static final String EXTRA_SUBSCRIPTION = "tipo_suscripcion";
    private static final String EXTRA_PRODUCT = "product";
    /**
     * Only a result with this request code and RESULT_OK makes onActivityResult close the screen.
     */
    private static final int REQUEST_PAYMENT = 1;

    private WizardBinding binding;
    /**
     * Null until the observer first sees non-null plans; checkout does nothing while it is null.
     */
    private WizardStepsPlans plans;
    /**
     * Kept so that a repeated null from the observer does not start a second fetch; its listener
     * is cleared in onDestroy.
     */
    private WizardStepsPlansTask plansTask;
    /**
     * Set only by onAuthCookieChanged; while it is null, checkout sends the user to the main
     * screen.
     */
    private AuthCookie authCookie;
    private TipoSuscripcion subscription;
    private Product product;
    /**
     * Shared with PagesAdapter: getCount and getItem read it directly, so it is refilled in place
     * rather than replaced.
     */
    private final List<SubscriptionPaginator> pages = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, DossierSuscripcionActivity.class);
    }

    public static Intent newDefaultIntent(Context context) {
        return createIntent(context);
    }

    /** The checkout of one plan: its pay options are offered without the sales dialog. */
    public static Intent newIntent(Context context, TipoSuscripcion subscription) {
        Intent intent = createIntent(context);
        intent.putExtra(EXTRA_SUBSCRIPTION, subscription);
        return intent;
    }

    public static void start(Activity activity) {
        activity.startActivity(createIntent(activity));
    }

    public static void launch(Activity activity) {
        start(activity);
    }

    /** The checkout of one product, from a product card. */
    public static void start(Fragment fragment, Product product) {
        Intent intent = createIntent(fragment.requireContext());
        intent.putExtra(EXTRA_PRODUCT, product);
        fragment.startActivity(intent);
    }

    /**
     * The caller gets RESULT_OK, with the payment's data, once a payment finishes here.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(createIntent(activity), requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.requireContext()), requestCode);
    }

    @Override
    protected String getTag() {
        return "DossierSuscripcionActivity";
    }

    @Override
    protected String getScreenName() {
        return "DossierSuscripcion";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intents from createIntent and start(Activity) carry neither extra, so both fields
        // stay null and checkout opens PlanSalesDialog.
        subscription = (TipoSuscripcion) getIntent().getSerializableExtra(EXTRA_SUBSCRIPTION);
        product = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);

        binding = DataBindingUtil.setContentView(this, LayoutResources.activity_dossier_suscripcion);
        binding.setSubscription(subscription);
        binding.setProduct(product);
        // The content stays hidden until showPlans has pages to show.
        binding.setVisible(false);
        binding.closeButton.setOnClickListener(this);
        binding.previousButton.setOnClickListener(this);
        binding.nextButton.setOnClickListener(this);
        // The pages list is still empty here, so the pager starts with no pages.
        binding.pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
        // Swipes also pass through here, so the indicator and the previous button follow every
        // page change.
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition();
            }
        });

        WizardViewModel viewModel = ViewModelProviders.of(this).get(WizardViewModel.class);
        viewModel.getPlans().observe(this, new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans wizardStepsPlans) {
                if (wizardStepsPlans == null) {
                    // Nothing cached yet: one fetch per screen; it stores the plans in the repository.
                    if (plansTask == null) {
                        plansTask = new WizardStepsPlansTask(DossierSuscripcionActivity.this, true);
                        plansTask.setResultListener(new ResultListener<Result<WizardStepsPlans>>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onResult(Result<WizardStepsPlans> result) {
                                // Success arrives through the repository's plans; a failure is shown here.
                                if (!result.isSuccess() && !isFinishing()) {
                                    AndroidUtils.showErrorMessageDialog(DossierSuscripcionActivity.this,
                                            getString(StringResources.an_error_occurred));
                                }
                            }
                        });
                        plansTask.execute();
                    }
                    return;
                }
                showPlans(wizardStepsPlans);
            }
        });
    }

    private void showPlans(WizardStepsPlans wizardStepsPlans) {
        plans = wizardStepsPlans;
        binding.setPlans(wizardStepsPlans);
        // A null paginator leaves no pages: the indicator turns empty and the next button goes
        // straight to checkout.
        pages.clear();
        if (wizardStepsPlans.subscriptionPaginator != null) {
            pages.addAll(wizardStepsPlans.subscriptionPaginator);
        }
        // Together with POSITION_NONE in getItemPosition, this rebuilds every page fragment from
        // the new pages.
        binding.pager.getAdapter().notifyDataSetChanged();
        binding.setVisible(true);
        showPosition();
    }

    private void showPosition() {
        int count = pages.size();
        int position = binding.pager.getCurrentItem();
        // With 3 pages and the pager at item 0 this shows "1/3". The previous button is made
        // INVISIBLE rather than GONE, so the layout keeps its space.
        binding.positionIndicator.setText(count == 0 ? "" : (position + 1) + "/" + count);
        binding.previousButton.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onAuthCookieChanged(AuthCookie auth) {
        super.onAuthCookieChanged(auth);
        authCookie = auth;
        binding.setCookie(auth);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.closeButton) {
            finish();
        } else if (v == binding.previousButton) {
            // The button is hidden on the first page, and ViewPager clamps a negative item to 0 in
            // any case.
            binding.pager.setCurrentItem(binding.pager.getCurrentItem() - 1);
        } else if (v == binding.nextButton) {
            // Past the last page comes the checkout.
            if (binding.pager.getCurrentItem() + 1 < pages.size()) {
                binding.pager.setCurrentItem(binding.pager.getCurrentItem() + 1);
            } else {
                checkout();
            }
        }
    }

    private void checkout() {
        if (plans == null) {
            return;
        }
        // Paying needs a signed-in user.
        if (authCookie == null || !authCookie.isValid()) {
            // Returns without showing any pay option.
            getCoreApp().openMain(this);
            return;
        }
        // When the intent and the dialogs have set both, the product wins.
        if (product != null) {
            showPayOptions(product);
        } else if (subscription != null) {
            showPayOptions(subscription);
        } else {
            PlanSalesDialog.show(getSupportFragmentManager());
        }
    }

    private void showPayOptions(Pagable pagable) {
        // Missing plans' pay options, or no item to pay for, end in the generic error dialog.
        if (pagable == null || plans.payOptions == null || plans.payOptions.isEmpty()) {
            AndroidUtils.showErrorMessageDialog(this, getString(StringResources.an_error_occurred));
            return;
        }
        // Only enabled options are passed on; if all are disabled, the dialog gets an empty list.
        ArrayList<PayOption> payOptions = new ArrayList<>();
        for (PayOption payOption : plans.payOptions) {
            if (payOption.enable) {
                payOptions.add(payOption);
            }
        }
        PaymentMethodDialog.newInstance(authCookie, payOptions, pagable)
                .show(getSupportFragmentManager(), "PaymentMethodDialog");
    }

    @Override
    public void onPlanSelected(TipoSuscripcion plan) {
        // The chosen plan is kept, so a later checkout offers it without the sales dialog, unless
        // a product is also set.
        subscription = plan;
        binding.setSubscription(plan);
        showPayOptions(plan);
    }

    @Override
    public void onProductSelected(Product selected) {
        // The chosen product is kept, so a later checkout offers it directly.
        product = selected;
        binding.setProduct(selected);
        showPayOptions(selected);
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment's result data is passed on to this screen's caller; any other result leaves
        // the screen open.
        if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (plansTask != null) {
            // A fetch still running then delivers no result to a destroyed activity.
            plansTask.clearResultListener();
        }
        super.onDestroy();
    }

    /** The paginator: the first page is the header (title, description, icon), the others lists. */
    private class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; the neighbouring pages the pager keeps are held
            // below RESUMED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page 0 always gets the header fragment, whatever the paginator entry holds.
            SubscriptionPaginator page = pages.get(position);
            return position == 0 ? DossierHeaderFragment.newInstance(page) : DossierListFragment.newInstance(page);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so notifyDataSetChanged never keeps a fragment built
            // from an older list.
            return POSITION_NONE;
        }
    }
}
