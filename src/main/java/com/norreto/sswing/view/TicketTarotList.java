/*
 * Fills a vertical container with one inflated row per tarot ticket, newest first. populate clears
 * the container on each call, so calling it again replaces the rows. Each row carries its ticket
 * as the view tag, for the shared click listener to read. TicketViewHolder writes the given title
 * and the time elapsed since the ticket's service_started into a row.
 */
package com.norreto.sswing.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreto.sos.core.model.TicketTarot;

import lib.app.res.R;
import app.common.util.TimeUtils;
import app.util.CoreUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketTarotList {
    private View.OnClickListener clickListener;
    private LinearLayout container;

    public TicketTarotList(LinearLayout container, View.OnClickListener clickListener) {
        this.container = container;
        this.clickListener = clickListener;
    }

    public void populate(List<TicketTarot> tarotTickets, String titulo) {
        // The container is cleared even when the list is null or empty, which leaves it empty.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        if (!CoreUtils.isCollectionEmpty(tarotTickets)) {
            // Sorts the caller's list in place, descending by service_started. The arguments are
            // reversed, so a ticket at 200 comes before one at 100.
            Collections.sort(tarotTickets, new Comparator<TicketTarot>() {
                @Override
                public int compare(TicketTarot o1, TicketTarot o2) {
                    return Long.compare(o2.service_started, o1.service_started);
                }
            });
            for (TicketTarot ticketTarot : tarotTickets) {
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = inflater.inflate(R.layout.list_item_ticket_tarot, container, false);
                TicketViewHolder holder = new TicketViewHolder(view);
                holder.bind(ticketTarot, titulo);
                // The click listener receives only the view, so it reads the ticket back from this
                // tag.
                view.setTag(ticketTarot);
                view.setClickable(true);
                view.setFocusable(true);
                view.setOnClickListener(clickListener);
                container.addView(view, itemParams);
            }
        }
        // The container must already have a parent by this point, since that parent is asked to
        // lay out again.
        container.getParent().requestLayout();
    }

    static class TicketViewHolder {
        TextView titleView, dateView;

        public TicketViewHolder(View containerView) {
            titleView = (TextView) containerView.findViewById(R.id.list_item_ticket_tarot_title);
            dateView = (TextView) containerView.findViewById(R.id.list_item_ticket_tarot_date);
        }

        public void bind(TicketTarot ticketTarot, String titulo) {
            titleView.setText(titulo);
            String elapsedTime = TimeUtils.getElapsedTime(dateView.getContext(), ticketTarot.service_started);
            dateView.setText(elapsedTime);
        }
    }
}
