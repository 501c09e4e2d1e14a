package app.ui.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Helper de android base que provee la vista a los fragments.
 */
public abstract class BaseViewFragment extends Fragment {

	/**
	 * Subclasses return the view this fragment shows as its content.
	 */
	public abstract View getContentView();
}
