/*
 * Base for fragments hosted only by MainActivity: attaching to any other context throws. Whenever
 * the fragment is created, resumed or marked visible to the user, it registers itself with the
 * activity through setBackHandler. The page most recently shown is therefore the last one passed
 * there.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.norreto.sswing.activity.MainActivity;

public abstract class CategoryFragment extends Fragment {
    /**
     * Subclasses report whether they are a category screen; LessonsFragment answers true.
     */
    public abstract boolean isCategoryScreen();
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // validación de llamada al implements de la clase
        if (!(context instanceof MainActivity)) {
            // Fails at attach time, so the casts in getMainActivity cannot fail while attached.
            throw new RuntimeException(context.toString() + " must implement MainActivity");
        }
    }

    public MainActivity getMainActivity() {
        FragmentActivity activity = getActivity();
        // Null before attach or after detach, which each caller checks before registering.
        return activity == null ? null : (MainActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment whose user-visible hint is set registers; the hint defaults to true, so
        // fragments not paged by a ViewPager register too.
        if (getUserVisibleHint()) {
            MainActivity activity = getMainActivity();
            if (activity != null) {
                ((MainActivity) activity).setBackHandler(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("CategoriaFragment", "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            MainActivity activity = getMainActivity();
            if (activity != null) {
                ((MainActivity) activity).setBackHandler(this);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden leaves the registration in place.
        if (isVisibleToUser) {
            MainActivity activity = getMainActivity();
            if (activity != null) {
                ((MainActivity) activity).setBackHandler(this);
            }
        }
    }
}
