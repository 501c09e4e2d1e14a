/*
 * Placeholder fragment whose whole view is a bare, empty View created from the inflater's context;
 * it takes no arguments.
 */
package com.norreto.sswing.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {

    public static EmptyFragment newInstance() {
        EmptyFragment frag = new EmptyFragment();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout resource is inflated.
        return new View(inflater.getContext());
    }
}
