/*
 * Shows the given TicketRendaLia charts in a dialog list and reports the id_ticket of a tapped
 * chart to the parent fragment, then dismisses the dialog. The charts survive recreation through
 * the saved-state bundle under the key "charts".
 */
package com.braranex.www.chat.mvp.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.ticket.conocete.TicketRendaLia;
import com.braranex.www.chat.mvp.view.adapter.RendaLiaAdapter;

import app.ids.AppLayouts;
import app.ids.ViewIds;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NatalChartsDialogFragment extends DialogFragment {


    /**
     * Set in onAttach from the parent fragment. If the parent does not implement the interface,
     * the ClassCastException is only logged.
     */
    public OnTicketSelectedListener listener;

    private TextView cancelButton;
    private RendaLiaAdapter chartsAdapter;
    private Collection<TicketRendaLia> initialCharts;
    private List<TicketRendaLia> charts;

    /** For the framework, which recreates the dialog; the charts then come from the saved state. */
    public NatalChartsDialogFragment() {
    }

    /**
     * Keeps the given collection. onSaveInstanceState copies it out so that a dialog recreated
     * through the no-argument constructor can read it back.
     */
    public NatalChartsDialogFragment(Collection<TicketRendaLia> charts) {
        initialCharts = charts;
    }

    public static NatalChartsDialogFragment newInstance(Collection<TicketRendaLia> charts) {
        return new NatalChartsDialogFragment(charts);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (OnTicketSelectedListener) getParentFragment();
        } catch (ClassCastException e) {
            Log.e("MyNatalChartsListDialogfragment", "onAttach: ClassCastException " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(AppLayouts.fragment_historial_my_natal_charts, container, false);

        // The collection is null after recreation through the no-argument constructor, so it is
        // read from the "charts" entry of the saved state.
        if (initialCharts == null) {
            initialCharts = (Collection<TicketRendaLia>) savedInstanceState.getSerializable("charts");
        }
        // The adapter works on a fresh list that holds the same elements, separate from
        // initialCharts.
        charts = new ArrayList<>();
        charts.addAll(initialCharts);
        Context context = rootView.getContext();
        chartsAdapter = new RendaLiaAdapter(charts, context, new RendaLiaAdapter.OnChartClickListener() {
            @Override
            public void onChartClick(TicketRendaLia ticket) {
                // Reports the tapped ticket's id to the listener first, then closes the dialog.
                listener.onTicketSelected(ticket.id_ticket);
                getDialog().dismiss();
            }


        });
        RecyclerView chartsRecyclerView = rootView.findViewById(ViewIds.recyclerViewMyHistorial);
        chartsRecyclerView.setHasFixedSize(true);
        chartsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        chartsRecyclerView.setAdapter(chartsAdapter);


        cancelButton = rootView.findViewById(ViewIds.action_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The collection is copied into an ArrayList so that a Serializable list is stored.
        outState.putSerializable("charts", new ArrayList<>(initialCharts));
    }

    /**
     * Implemented by the parent fragment to receive the id_ticket of the chosen chart.
     */
    public interface OnTicketSelectedListener {
        void onTicketSelected(int ticketId);
    }
}
