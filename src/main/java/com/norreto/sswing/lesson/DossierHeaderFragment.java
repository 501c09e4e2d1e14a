/*
 * Renders a header card whose title, description and icon come from a SubscriptionPaginator passed
 * as a serializable argument. newInstance stores the paginator, onCreate reads it back, and
 * onCreateView fills the views. Empty text becomes blank, the HTML title is flattened to a single
 * line, and the content is converted to plain text. A non-empty icon value is loaded with Glide,
 * with a default image on error; otherwise the app config's chat icon is used.
 */
package com.norreto.sswing.lesson;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.SubscriptionPaginator;
import com.norreto.sswing.CommonSosApp;

public class DossierHeaderFragment extends Fragment {

    private TextView titleView;
    private TextView descriptionView;
    private ImageView iconView;
    private LinearLayout layout;
    SubscriptionPaginator paginator;

    public DossierHeaderFragment() {}

    public static DossierHeaderFragment newInstance(SubscriptionPaginator paginator) {
        DossierHeaderFragment fragment = new DossierHeaderFragment();
        Bundle args = new Bundle();
        args.putSerializable("subscription_paginator", paginator);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Requires arguments set by newInstance; without them getArguments() is null and this line
        // throws. A null paginator inside the bundle is accepted and handled in onCreateView.
        this.paginator = (SubscriptionPaginator) args.getSerializable("subscription_paginator");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View result = inflater.inflate(LayoutResources.fragment_dossier_titulo_descripcion, container, false);

        layout = result.findViewById(ResourceIds.dossier_layout);
        titleView = result.findViewById(ResourceIds.dossier_titulo);
        descriptionView = result.findViewById(ResourceIds.dossier_descripcion);
        iconView = result.findViewById(ResourceIds.dossier_icono);

        // A null paginator blanks both texts and clears the icon instead of failing.
        if(paginator == null) {
            titleView.setText("");
            descriptionView.setText("");
            iconView.setImageDrawable(null);
            layout.invalidate();
        } else {
            titleView.setText(CoreUtils.hasEmptyValue(paginator.title)? "" : AndroidUtils.htmlToSingleLine(paginator.title, true));
            descriptionView.setText(CoreUtils.hasEmptyValue(paginator.content)? "" : AndroidUtils.htmlToText(paginator.content));
            if (!CoreUtils.hasEmptyValue(paginator.icon)) {
                // The request manager is obtained from iconView. If the icon can't be loaded,
                // error() swaps in DrawableRes.default_image.
                GlideRequestManagers.getRequestManagerFromView(iconView)
                        .load(paginator.icon).error(DrawableRes.default_image)
                        .listener(new RequestListener<Drawable>() {

                            // Both callbacks return false, so Glide still sets the loaded or error
                            // drawable on the target; the listener only adds a redraw of the
                            // layout.
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                layout.invalidate();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                layout.invalidate();
                                return false;
                            }
                        }).into(iconView);
            } else {
                // Dereferences getActivity(), so the fragment must be attached, and the
                // application must be a CommonSosApp.
                CommonSosApp globalState = (CommonSosApp) getActivity().getApplication();
                iconView.setImageResource(globalState.getConfig().getChatIconResId());
                layout.invalidate();
            }
        }
        // Lifts the card to an elevation of 50 px so it draws a shadow above sibling views.
        androidx.core.view.ViewCompat.setElevation(result, 50f);
        return result;
    }
}
