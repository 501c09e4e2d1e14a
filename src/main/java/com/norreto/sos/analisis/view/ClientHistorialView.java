/*
 * A FrameLayout that inflates the client history layout through data binding and sets up its list.
 * The list gets a vertical LinearLayoutManager and a SimpleVideosAdapter that includes standby
 * items and allows selection, with the first position selected from the start.
 */
package com.norreto.sos.analisis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.adapters.SimpleVideosAdapter;
import com.norreto.sos.analisis.binding.LoadingListBinding;

public class ClientHistorialView extends FrameLayout {
    public LoadingListBinding binding;
    public SimpleVideosAdapter adapter;
    private LinearLayoutManager layoutManager;

    public ClientHistorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Context context  = getContext();
        // Attaching to this view makes the inflated layout its child, so binding.listView lives
        // inside this frame.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), Layouts.view_client_historial, this, true);

        adapter = new SimpleVideosAdapter();
        adapter.enableStandBy(true);
        adapter.setAllowSelection(true);
        adapter.setCurrentSelection(0);
        layoutManager = new LinearLayoutManager(context);

        binding.listView.setLayoutManager(layoutManager);
        binding.listView.setAdapter(adapter);
    }
}
