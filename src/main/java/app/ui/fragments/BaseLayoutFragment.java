package app.ui.fragments;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Helper de android base que provee el layout a los fragments.
 */
public abstract class BaseLayoutFragment extends Fragment {

	/**
	 * Subclasses return the layout resource that holds this fragment's content.
	 */
	public abstract @LayoutRes int getLayoutResId();
}
