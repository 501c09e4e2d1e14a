/*
 * Hosts a configuration screen as the master and places detail screens in one of two ways. When
 * the layout has the detail frame, the detail goes beside the master; otherwise it replaces the
 * master and gets a back-stack entry. ConfigurationFragment reaches this host through the
 * ConfigurationHost callbacks, which on tablets route to showFragment and on phones start
 * activities. Both placements use the same detail tag, so findFragmentByTag finds the detail in
 * either container. onViewCreated relies on this after recreation to move a surviving detail into
 * the container the new layout offers.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sswing.CommonSosApp;
import com.norreto.sswing.activity.AboutActivity;
import com.norreto.sswing.activity.MainActivity;
import com.norreto.sswing.activity.PerfilActivity;

import app.animation.android.lib.Anims;
import app.ids.MiscResourceIds;
import app.resources.ResourceIds;
import app.main.android.Layouts;
import app.main.android.Strings;
import app.ui.binding2.ContainerBindingBase;

public class MasterDetailFragment extends Fragment
        implements View.OnClickListener, ConfigurationFragment.ConfigurationHost {

    /**
     * Tag of the configuration fragment added on first creation; its absence in onViewCreated
     * marks a fresh start.
     */
    private static String masterTag = "master";
    private static String detailTag = "detail";

    private ContainerBindingBase binding;

    public MasterDetailFragment() {
        // Required empty public constructor
    }

    public static MasterDetailFragment newInstance() {
        return new MasterDetailFragment();
    }

    private void showFragment(Fragment fragment) {

        boolean isTablet = getResources().getBoolean(MiscResourceIds.isTablet);

        FragmentManager manager = getChildFragmentManager();
        Fragment current = manager.findFragmentByTag(detailTag);

        // The check matches by class, not identity, so a new instance of the class already shown
        // as detail is dropped.
        if (fragment.getClass().isInstance(current))
            return; // igual a la actual

        FrameLayout containerDetail = binding.containerFrame;
        // containerFrame is null in the single-pane layout.
        if(containerDetail == null) {
            // si no está visible el contenedor de detalle, la vista está a pantalla completa
            FragmentTransaction ft = manager.beginTransaction();
            // In single pane the detail covers the master with a slide animation, and back returns
            // to the master.
            ft.setCustomAnimations(Anims.enter_from_right, Anims.exit_to_left, Anims.enter_from_right, Anims.exit_to_left);
            ft.replace(ResourceIds.master_container, fragment, detailTag);
            ft.addToBackStack(detailTag);
            ft.commit();

            FragmentActivity activity = getActivity();
            if(activity instanceof MainActivity)
            {
                // The profile title is shown for any detail except a ConfigurationFragment, which
                // clears the custom title.
                String title = fragment instanceof ConfigurationFragment ?  null : getString(Strings.act_perfil_titulo);
                ((MainActivity)activity).setCustomTitle(title);
            }
        }
        else {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so with a null name every entry is popped.
            // Executing the pop at once clears the old detail before the new replace, leaving at
            // most one detail entry on the stack.
            manager.popBackStack(null, 1);
            manager.executePendingTransactions();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(ResourceIds.detail_container, fragment, detailTag);
            ft.addToBackStack(detailTag);
            ft.commit();
        }
    }

    public void refreshMaster() {
        FragmentManager manager = getChildFragmentManager();
        Fragment fragment = manager.findFragmentById(ResourceIds.master_container);

        // Acts only when the master container holds a ConfigurationFragment, which is not the case
        // while a single-pane detail covers it.
        if(fragment instanceof ConfigurationFragment)
            ((ConfigurationFragment) fragment).showTapTargets();
    }

    @Override
    public void onVersionClicked() {

        boolean isTablet = getResources().getBoolean(MiscResourceIds.isTablet);

        // Tablets show a DefaultFragment as the detail; phones start AboutActivity instead.
        if (isTablet)
            showFragment(new DefaultFragment());
        else {
            Context context = getContext();
            startActivity(new Intent(context, AboutActivity.class));
        }
    }

    @Override
    public void setProfileRequired(boolean profileRequired) {

        boolean isTablet = getResources().getBoolean(MiscResourceIds.isTablet);

        // The detail fragment is built by the application from the flag, hence the cast to
        // CommonSosApp. Phones open the profile activity with the same flag.
        if (isTablet)
            showFragment(((CommonSosApp) getActivity().getApplication()).createFragmentFromFlag(profileRequired));
        else
            startActivity(PerfilActivity.createIntent(getContext(),profileRequired));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelProviders.of(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d("ConfiguracionMasterFrag", "onAttach: " + context);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, Layouts.fragment_master_detail, container, false);
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        FragmentManager manager = getChildFragmentManager();
        Fragment master = manager.findFragmentByTag(masterTag);
        Fragment detail = manager.findFragmentByTag(detailTag);

        // No master means a first start, so only the configuration fragment is added. On
        // recreation the child manager has already restored it.
        if (master == null) {

            ConfigurationFragment frag = ConfigurationFragment.newInstance();

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(ResourceIds.master_container, frag, masterTag);
            ft.commit();
        } else {
            // A restored detail may sit in the wrong container for the new layout, for example
            // after rotation. The stack is cleared and the same instance is placed where this
            // layout expects it.
            if(detail != null) {
                FrameLayout containerDetail = binding.containerFrame;
                manager.popBackStack(null, 1);
                manager.executePendingTransactions();
                FragmentTransaction ft = manager.beginTransaction();
                if(containerDetail != null) {
                    ft.replace(ResourceIds.detail_container, detail, detailTag);
                    ft.addToBackStack(detailTag);
                    ft.commit();

                    FragmentActivity activity = getActivity();
                    // In two-pane mode the default toolbar is restored. In single pane the custom
                    // title is set instead, the same way showFragment does.
                    if (activity instanceof MainActivity)
                        ((MainActivity) activity).restoreDefaultToolbar();
                }
                else
                {
                    ft.replace(ResourceIds.master_container, detail, detailTag);
                    ft.addToBackStack(detailTag);
                    ft.commit();

                    FragmentActivity activity = getActivity();
                    if(activity instanceof MainActivity)
                    {
                        String title = detail instanceof ConfigurationFragment ?  null : getString(Strings.act_perfil_titulo);
                        ((MainActivity)activity).setCustomTitle(title);
                    }
                }
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
