/*
 * Empty abstract Fragment base with no members of its own.
 */
package app.videocall2;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
