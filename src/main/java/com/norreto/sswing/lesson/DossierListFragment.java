/*
 * Shows a paginator's content as a checklist: each kept line of its HTML content becomes a row
 * with a check icon, beside the app's chat icon. onCreate reads the SubscriptionPaginator
 * argument, converts the content to text, splits it on newlines and keeps only non-empty lines.
 * onCreateView then builds one TextView per kept line. The lines and the icon resource are
 * computed once in onCreate, so each view rebuild reuses them.
 */
package com.norreto.sswing.lesson;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.util.AndroidUtils;
import app.util.CoreUtils;
import app.resources.DrawableRes;
import app.resources.LayoutResources;
import app.resources.ResourceIds;

import com.norreto.sos.core.model.SubscriptionPaginator;
import com.norreto.sswing.CommonSosApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class DossierListFragment extends Fragment {

    private LinearLayout layout;
    private String[] lines;
    private int iconResId;
    private ImageView icon;
    private LinearLayout listContainer;
    SubscriptionPaginator paginator;


    public DossierListFragment() {
        // Required empty public constructor
    }

    public static DossierListFragment newInstance(SubscriptionPaginator paginator) {
        DossierListFragment fragment = new DossierListFragment();
        Bundle args = new Bundle();
        args.putSerializable("subscription_paginator", paginator);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // paginator.content is read below without a null check, so newInstance must be given a
        // non-null paginator. getArguments() must also be non-null here.
        this.paginator = (SubscriptionPaginator) args.getSerializable("subscription_paginator");

        CommonSosApp globalState = (CommonSosApp) getActivity().getApplication();

        String text = AndroidUtils.htmlToText(paginator.content);
        String sep = "\n";
        // For example, text "Intro\n\nStep one\n" splits to ["Intro", "", "Step one"], because
        // String.split drops trailing empty strings. The loop then keeps only entries for which
        // CoreUtils.hasEmptyValue is false.
        lines = text.split(sep);
        List<String> list = new ArrayList<>();
        for (String line : Arrays.asList(lines)) {
            if(!CoreUtils.hasEmptyValue(line)) {
                list.add(line);
            }
        }
        lines = list.toArray(new String[0]);
        iconResId = globalState.getConfig().getChatIconResId();

        Log.d("DossierListadoFragment", "contenido: "+ Arrays.toString(lines));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View result = inflater.inflate(LayoutResources.fragment_dossier_listado, container, false);

        layout = result.findViewById(ResourceIds.dossier_layout);
        icon = result.findViewById(ResourceIds.dossier_icono);
        listContainer = result.findViewById(ResourceIds.dossier_listado_lyLista);

        // Adds one TextView per kept line to listContainer, in order; an empty lines array leaves
        // the list empty.
        for (String line : lines) {
            TextView tv = new TextView(getContext());
            tv.setText(line);
            // Places the check drawable 12 dp from the text; the layout params below add 6 dp
            // above and below each row.
            tv.setCompoundDrawablePadding(AndroidUtils.dpToPx(getContext(), 12));
            // The relative compound-drawable setter exists from API 17 on, so on older devices the
            // rows have no check icon.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableRes.ic_dossier_check, 0, 0, 0);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = params.bottomMargin = AndroidUtils.dpToPx(getContext(), 6);
            listContainer.addView(tv, params);
        }

        layout.invalidate();
        icon.setImageResource(iconResId);
        androidx.core.view.ViewCompat.setElevation(result, 50f);
        return result;
    }
}
