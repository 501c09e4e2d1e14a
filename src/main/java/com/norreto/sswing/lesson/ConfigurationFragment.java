/*
 * Builds the settings screen from its help, payment, profile, share and version rows and routes
 * their taps through onClick. onViewCreated wraps each row in a ConfigItemViewHolder.
 * onActivityCreated then adds an addon child fragment and observes three sources: activity-scoped
 * StatusViewModel, and fragment-scoped WizardViewModel and AuthCookieViewModel. Each auth-cookie
 * or plan change is stored in the binding and passed to refreshProfile, which redraws the profile
 * row and decides whether the payment row is visible. When the status model reports loading,
 * showTapTargets shows a guided-tour highlight chosen by the app navigator. The parent fragment
 * must implement ConfigurationHost, which receives version taps and profile-required changes.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.AppNavigator;
import app.core.CoreApplication;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import app.ids.AppColors;
import app.navigation.NavigationEntry;
import app.navigation.NavigationEvent;
import app.resources.ColorResources;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.ui.binding2.WizardStepsBindingBase;
import app.ui.fragments.BaseViewFragment;
import app.util.CoreUtils;
import app.viewmodel.AuthCookieViewModel;
import app.viewmodel.WizardViewModel;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.WizardStepsPlans;
import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.Preferences;
import com.norreto.sswing.activity.MetodoPagoActivity;
import com.norreto.sswing.util.DialogUtils;
import com.norreto.sswing.viewholders.ConfigItemViewHolder;
import com.norreto.sswing.viewmodel.StatusViewModel;
import com.braranex.www.chat.mvp.view.activity.MainChatActivity;

public class ConfigurationFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the current auth cookie and wizard steps, and refreshProfile reads its state from
     * here.
     */
    private WizardStepsBindingBase binding;
    /**
     * The rows are created in onViewCreated and are null before it runs.
     */
    private ConfigItemViewHolder paymentRow;
    private ConfigItemViewHolder helpRow;
    public ConfigItemViewHolder profileRow;

    /**
     * Shares the preference values "share_app_message" and "share_app_link", joined by one space,
     * as plain text through a chooser, and records a "share_app" event first.
     */
    private void sharePapp() {
        trackEvent("share_app", null);
        Preferences preferences = new Preferences(getContext());
        String text = preferences.getString("share_app_message") + " " + preferences.getString("share_app_link");
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "Comparte");
        shareIntent.putExtra("android.intent.extra.TEXT", text);
        shareIntent.setType("text/plain");
        startActivity(AndroidUtils.createChooser(getContext(), shareIntent));
    }

    /**
     * The cast throws ClassCastException when the parent fragment does not implement
     * ConfigurationHost, so this fragment must be hosted as a child of such a fragment.
     */
    private ConfigurationHost getParentListFragment() {
        return (ConfigurationHost) getParentFragment();
    }

    public static ConfigurationFragment newInstance() {
        ConfigurationFragment fragment = new ConfigurationFragment();
        return fragment;
    }

    private void onVersionClicked() {
        getParentListFragment().onVersionClicked();
    }

    private void notifyProfile(boolean show) {
        getParentListFragment().setProfileRequired(show);
    }

    /**
     * Picks the profile title in order: the login string with no user, then the "nombre" and
     * "apellidos" profile fields joined by a space, then the trimmed email. The avatar loads
     * circle-cropped with the default image on error, and the payment row is recomputed for the
     * same user.
     */
    private void refreshProfile() {
        AuthCookie authCookie = binding.getAuthCookie();
        User user = authCookie == null ? null : authCookie.user;
        if (user == null) {
            this.profileRow.setTitleResource(StringResources.login);
        } else if (user.datos_perfil != null) {
            this.profileRow.setTitle(CoreUtils.joinNonEmpty(' ', user.datos_perfil.get("nombre"), user.datos_perfil.get("apellidos")));
        } else {
            // A non-null user implies a non-null cookie here, so dereferencing authCookie cannot
            // fail in this branch.
            this.profileRow.setTitle(CoreUtils.trimOrEmpty(authCookie.user.email));
        }
        ImageView icon = this.profileRow.leftIcon;
        if (user == null) {
            icon.setImageResource(DrawableRes.default_perfil);
        } else {
            GlideRequestManagers.getRequestManagerFromView(icon)
                    .load(user.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .error(DrawableRes.default_perfil)
                    .into(this.profileRow.leftIcon);
        }
        this.refreshPaymentCard(user);
    }

    /**
     * The payment row is visible only when three conditions hold: the wizard steps allow card
     * editing, a user is present, and that user has a stored card. In that case the icon comes
     * from the card's brand type. With no wizard steps yet, the row is hidden.
     */
    private void refreshPaymentCard(User user) {
        boolean payCardVisible = false;

        WizardStepsPlans wizardSteps = this.binding.getWizardSteps();
        if (wizardSteps != null
                && wizardSteps.allowEditCreditCard) {
            payCardVisible = true;
        }
        if (payCardVisible && user != null && user.existsPayCard()) {
            String cardType = user.existsPayCard() ? user.stripe_data.pay_card.tipo : null;
            int iconRes = DialogUtils.cardBrandIcon(cardType);
            this.paymentRow.setIconResource(iconRes);
            this.paymentRow.itemView.setVisibility(View.VISIBLE);
        } else {
            this.paymentRow.itemView.setVisibility(View.GONE);
        }
    }

    public void logEvent(String name) {
        this.trackEvent(name, null);
    }

    /**
     * Forwards to CoreApplication.openScreen; this needs an attached activity, as getActivity is
     * dereferenced directly.
     */
    public void trackEvent(final String screenName, final Bundle data) {
        ((CoreApplication) getActivity().getApplication()).openScreen(screenName, data);
    }

    /**
     * The highlight currently on screen. While it is non-null, no new one is started, and only a
     * dismiss listener clears it.
     */
    TapTargetView tapTarget;

    /**
     * Returns early unless the activity is attached, the fragment is visible and user-visible, and
     * the status model's loading value is TRUE. It then asks the navigator for a "payment_button"
     * entry and targets the addon fragment's content view. Failing that, it asks for
     * "profile_button" and targets the profile row.
     */
    public void showTapTargets() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (!isVisible()
                || !getUserVisibleHint()) {
            return;
        } else {
            StatusViewModel model = ViewModelProviders.of(getActivity()).get(StatusViewModel.class);
            if (!Boolean.TRUE.equals(model.loading.getValue())) {
                return;
            }
        }

        final CoreApplication navigator = (CommonSosApp) getActivity().getApplication();
        Preferences preferences = new Preferences(activity);
        String tapTargetKey = null;

        final NavigationEntry config = navigator.navigate(NavigationEvent.ON_SHOW_CONFIGURATION, "payment_button");
        if (config != null) {
            View button = null;
            if (getFragmentManager() != null) {
                BaseViewFragment fragment = (BaseViewFragment) getChildFragmentManager().findFragmentByTag("addon_fragment");
                if (fragment != null) {
                    button = fragment.getContentView();
                }
            }
            if (button == null) {
                // A missing or hidden target view is only logged, as a NullPointerException
                // through LogUtils, and nothing is shown.
                Throwable t = new NullPointerException("Can't show " + config.name + " tap target. Button is null.");
                LogUtils.logExceptionMessage("ConfiguracionFragment", t);
                return;
            }
            if (button.getVisibility() != View.VISIBLE) {
                Throwable t = new NullPointerException("Can't show " + config.name + " tap target. Button isn't visible: " + button.getVisibility());
                LogUtils.logExceptionMessage("ConfiguracionFragment", t);
                return;
            }

            // The preference flag is written before the tapTarget check, so the entry is recorded
            // even when another highlight is already showing.
            tapTargetKey = config.getPreferenceKey();
            preferences.putBoolean(tapTargetKey, true);

            if (tapTarget != null) {
                return;
            }

            TapTarget tapTargetView = TapTarget.forView(
                    button,
                    config.title,
                    config.description);
            tapTargetView.id(config.tapId);
            tapTargetView.transparentTarget(true);
            tapTargetView.outerCircleColor(ColorResources.wizard_circle);
            tapTargetView.drawShadow(true);
            tapTargetView.targetCircleColor(ColorResources.white);
            tapTargetView.textColor(ColorResources.black);
            tapTargetView.targetRadius(100);
            tapTarget = TapTargetView.showFor(
                    activity,
                    tapTargetView, new TapTargetView.Listener() {
                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            super.onTargetDismissed(view, userInitiated);
                            // With a non-empty doneFlag, dismissal clears the field and calls
                            // showTapTargets again, so the navigator can supply the next entry.
                            // Otherwise tapTarget stays set and no further highlight appears for
                            // this instance.
                            if (!CoreUtils.hasEmptyValue(config.doneFlag)) {
                                tapTarget = null;
                                showTapTargets();
                            }
                        }
                    });

        } else {
            final NavigationEntry profileConfig = navigator.navigate(NavigationEvent.ON_SHOW_CONFIGURATION, "profile_button");
            if (profileConfig == null) {
                return;
            }
            if (tapTarget != null) {
                return;
            }
            tapTargetKey = profileConfig.getPreferenceKey();
            preferences.putBoolean(tapTargetKey, true);
            TapTarget tapTargetView = TapTarget.forView(
                    this.profileRow.itemView,
                    profileConfig.title,
                    profileConfig.description);
            tapTargetView.id(profileConfig.tapId);
            tapTargetView.transparentTarget(true);
            tapTargetView.outerCircleColor(AppColors.wizard_circle);
            tapTargetView.drawShadow(true);
            tapTargetView.textColor(AppColors.black);
            tapTargetView.targetRadius(100);
            tapTarget = TapTargetView.showFor(
                    activity,
                    tapTargetView, new TapTargetView.Listener() {
                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                            super.onTargetDismissed(view, userInitiated);
                            if (!CoreUtils.hasEmptyValue(profileConfig.doneFlag)) {
                                tapTarget = null;
                                showTapTargets();
                            } else {
                                // Dismissing a profile highlight that has no doneFlag tells the
                                // host the profile is no longer required.
                                notifyProfile(false);
                            }
                        }
                    });

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The addon fragment is added once under the "addon_fragment" tag, the same tag
        // showTapTargets uses to find it; the tag lookup stops a duplicate after recreation.
        // Nothing is added when the app has no navigator.
        AppNavigator navigator = ((CoreApplication) getActivity().getApplication()).getNavigator();
        if (navigator != null) {
            FragmentManager fm = getChildFragmentManager();
            Fragment fragment = fm.findFragmentByTag("addon_fragment");
            if (fragment == null) {
                fragment = navigator.getAddonFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(ResourceIds.fragment_container, fragment, "addon_fragment");
                ft.commit();
            }
        }
        // This provider is scoped to the fragment, while StatusViewModel below is scoped to the
        // activity and so shared with other screens.
        ViewModelProvider model = ViewModelProviders.of(this);

        StatusViewModel statusModel = ViewModelProviders.of(getActivity()).get(StatusViewModel.class);
        // Safe to touch profileRow here because onViewCreated, which creates it, runs before
        // onActivityCreated.
        statusModel.message.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                profileRow.setInfoText(s);
            }
        });
        // showTapTargets checks loading again itself, so a stale call after the value changes does
        // nothing.
        statusModel.loading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (Boolean.TRUE.equals(show)) {
                    showTapTargets();
                }
            }
        });


        this.binding.setStepCallback(statusModel);

        WizardViewModel wizardViewModel = model.get(WizardViewModel.class);

        wizardViewModel.getPlans().observe(this, new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans routine) {
                Log.d("ConfiguracionFragment", "wizard");

                // Either observer may fire first; refreshProfile copes with a null cookie and with
                // null wizard steps, and invalidateAll forces the bound views to redraw.
                binding.setWizardSteps(routine);
                refreshProfile();
                binding.invalidateAll();
                binding.getRoot().invalidate();
            }
        });
        AuthCookieViewModel authModel = model.get(AuthCookieViewModel.class);
        authModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                Log.d("ConfiguracionFragment", "authCookie");
                binding.setAuthCookie(authCookie);
                refreshProfile();
                binding.invalidateAll();
                binding.getRoot().invalidate();
            }
        });
    }

    /**
     * Dispatches on the tapped view's id. A profile tap with no cookie opens the main flow; with a
     * cookie it passes the host whether the profile row's info text is visible.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Context context = view.getContext();
        if (id == ResourceIds.act_configuracion_btAyuda) {
            logEvent("help_before_checkout");
            MainChatActivity.startAsClientFromFragment(this);
        } else if (id == ResourceIds.act_configuracion_btMetodoPago) {
            startActivity(new Intent(getContext(), MetodoPagoActivity.class));
        } else if (id == ResourceIds.act_configuracion_btPerfil) {
            if (binding.getAuthCookie() == null) {
                ((CommonSosApp) context.getApplicationContext()).openMain(getActivity());
            } else {
                notifyProfile(profileRow.isInfoVisible());
            }
        } else if (id == ResourceIds.act_configuracion_btCompartirApp) {
            this.sharePapp();
        } else if (id == ResourceIds.act_configuracion_btVersion) {
            this.onVersionClicked();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, LayoutResources.fragment_configuracion_master, container, false);
        this.binding.setHandler(this);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View rootView = this.binding.getRoot();


        // The help row wraps the binding's divider view rather than a view looked up by id.
        this.helpRow = new ConfigItemViewHolder(binding.divider);
        this.helpRow.setTitleAndSubtitle(
                getString(StringResources.conf_necesitasAyudaTitle),
                getString(StringResources.conf_necesitasAyudaSubtitle));
        this.helpRow.itemView.setOnClickListener(this);
        this.helpRow.setIconResource(DrawableRes.ic_chat_icon_green);

        this.paymentRow = new ConfigItemViewHolder(rootView.findViewById(ResourceIds.act_configuracion_btMetodoPago));
        this.paymentRow.itemView.setOnClickListener(this);
        this.paymentRow.setTitleResource(StringResources.conf_metodoPago);
        this.paymentRow.setIconResource(DrawableRes.ic_tarjeta_visa);

        // Its title and icon are filled later by refreshProfile, once a cookie or plan arrives.
        this.profileRow = new ConfigItemViewHolder(binding.getRoot().findViewById(ResourceIds.act_configuracion_btPerfil));
        this.profileRow.itemView.setOnClickListener(this);

        ConfigItemViewHolder shareRow = new ConfigItemViewHolder(rootView.findViewById(ResourceIds.act_configuracion_btCompartirApp));
        shareRow.itemView.setOnClickListener(this);
        shareRow.setTitleResource(StringResources.share_app);
        shareRow.setIconResource(DrawableRes.ic_menu_share);

        ConfigItemViewHolder versionRow = new ConfigItemViewHolder(rootView.findViewById(ResourceIds.act_configuracion_btVersion));
        versionRow.itemView.setOnClickListener(this);
        versionRow.setTitleResource(StringResources.conf_version);
        versionRow.setIconResource(((CommonSosApp) getActivity().getApplication()).getConfig().getPrimaryColorResId());
    }

    /**
     * Implemented by the parent fragment and reached through getParentListFragment.
     */
    public interface ConfigurationHost {
        void onVersionClicked();

        void setProfileRequired(boolean value);
    }
}
