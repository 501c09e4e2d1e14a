package app.tickets.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.jalsavex.conocete.R;

import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.WizardStepsPlans;

import app.core.CoreApplication;
import app.databinding2.CategoriaTicketsBinding;
import modules.app.main.adapter.ProductCardPagerAdapter;

/**
 * Tab of a readings category (natal chart): the products' cards and the upload button, which open
 * the new-reading form (NewRendaLiaActivity).
 */
public class CategoryTicketsFragment extends Fragment {

    private static final String ARG_CATEGORY_ID = "category_id";

    /** The fragment whose view is shown now; product cards reach it through getInstance(). */
    private static CategoryTicketsFragment shown;

    private CategoriaTicketsBinding binding;

    public static CategoryTicketsFragment newInstance(int categoryId) {
        CategoryTicketsFragment fragment = new CategoryTicketsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The shown tab when there is one, otherwise this fragment.
     */
    public CategoryTicketsFragment getInstance() {
        return shown != null ? shown : this;
    }

    public int getCategoryId() {
        Bundle args = getArguments();
        return args != null ? args.getInt(ARG_CATEGORY_ID, -1) : -1;
    }

    /**
     * Opens the new-reading form in its own activity, which the form finishes when it is sent. Does
     * nothing while the fragment is not added.
     */
    public void openNewRendaLia() {
        if (!isAdded()) {
            return;
        }
        startActivity(new Intent(getContext(), NewRendaLiaActivity.class));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_categoria_tickets, container, false);
        binding.subirButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewRendaLia();
            }
        });
        // One card per stored product of the plans, for the signed-in user.
        final CoreApplication app = (CoreApplication) inflater.getContext().getApplicationContext();
        app.getRepository().getPlans().observe(getViewLifecycleOwner(), new Observer<WizardStepsPlans>() {
            @Override
            public void onChanged(WizardStepsPlans plans) {
                User user = User.get(app.getRepository().getCookieLiveData().getValue());
                if (binding != null && plans != null && plans.product_list != null && user != null) {
                    ViewPager pager = binding.rendaLiaPanel.findViewById(R.id.productsViewPager);
                    pager.setAdapter(new ProductCardPagerAdapter(getContext(), plans.product_list, user));
                }
            }
        });
        shown = this;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (shown == this) {
            shown = null;
        }
        binding = null;
    }
}
