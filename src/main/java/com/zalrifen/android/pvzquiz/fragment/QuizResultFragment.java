/*
 * Shows the quiz completion layout bound to a result view model that lives longer than any one
 * view. onCreate takes the model from saved state or creates it, and each onCreateView unbinds an
 * earlier binding before inflating a new one. onDestroy releases the model and unbinds the last
 * binding, and newInstance attaches an empty argument bundle.
 */
package com.zalrifen.android.pvzquiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import quiz.app.core.common.R;
import quiz.app.core.common.databinding.FragmentQuizCompleteBinding;

public class QuizResultFragment extends Fragment {

    private FragmentQuizCompleteBinding binding;
    private quiz.app.core.common.viewmodel.QuizResultViewModel viewModel;

    public static QuizResultFragment newInstance() {
        Bundle args = new Bundle();
        QuizResultFragment fragment = new QuizResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        // Both branches assign the model, so onCreateView can bind it without a null check.
        if (savedInstanceState != null && savedInstanceState.containsKey("QUIZ_RESULT_VM")) {
            viewModel = savedInstanceState.getParcelable("QUIZ_RESULT_VM");
        } else {
            viewModel = new quiz.app.core.common.viewmodel.QuizResultViewModel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a retained instance, the field may still hold the previous view's binding, so it is
        // unbound before being replaced.
        if (binding != null) {
            binding.unbind();
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_quiz_complete, container, false);
        binding.setViewModel(viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released only when the fragment itself is destroyed, not when only its view
        // is.
        viewModel.release();
        binding.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // This is the key onCreate looks for when restoring.
        outState.putParcelable("QUIZ_RESULT_VM", viewModel);
        super.onSaveInstanceState(outState);
    }

}
