/*
 * Keeps one dashboard view model across view and configuration changes, while the layout binding
 * and presenter are rebuilt each time a view is created. onCreate restores the model from saved
 * state when present. onCreateView creates the model only if none exists yet, and
 * onSaveInstanceState writes it back under the same key.
 */
package com.zalrifen.android.pvzquiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import quiz.app.core.common.R;
import quiz.app.core.common.databinding.FragmentDashboardBinding;

/**
 * Binds the dashboard layout and gives each inflated view the fragment's view model and a new presenter.
 */
public class DashboardFragment extends Fragment {

    private FragmentDashboardBinding binding;
    private quiz.app.core.common.viewmodel.DashboardPresenter presenter;
    private quiz.app.core.common.viewmodel.DashboardViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // A retained instance keeps the viewModel field through configuration changes, so
        // onCreateView reuses it instead of building a new one.
        setRetainInstance(true);

        if (savedInstanceState != null && savedInstanceState.containsKey("DASHBOARD_VM")) {
            viewModel = savedInstanceState.getParcelable("DASHBOARD_VM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);

        // The model is null only when neither the retained instance nor the saved bundle supplied
        // one.
        if (viewModel == null) {
            viewModel = new quiz.app.core.common.viewmodel.DashboardViewModel();
        }
        presenter = new quiz.app.core.common.viewmodel.DashboardPresenter();

        binding.setViewModel(viewModel);
        binding.setPresenter(presenter);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released when the view goes away, and the next onCreateView inflates a
        // fresh one.
        binding.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // This is the key onCreate reads, so a restored fragment gets back this model.
        outState.putParcelable("DASHBOARD_VM", viewModel);
        super.onSaveInstanceState(outState);
    }
}
