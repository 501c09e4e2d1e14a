package app.tickets.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.jalsavex.conocete.R;

import app.databinding2.CategoriaTicketsBinding;

/**
 * Tab of a readings category (natal chart): hosts the new-reading form in its container, opened
 * from the upload button or from a product card.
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
     * Shows the new-reading form in the container, kept on the back stack. Does nothing while the
     * fragment has no view.
     */
    public void openNewRendaLia() {
        if (binding == null || !isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .replace(binding.fragmentContainer.getId(), new NewRendaLiaFragment())
                .addToBackStack(null)
                .commit();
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
