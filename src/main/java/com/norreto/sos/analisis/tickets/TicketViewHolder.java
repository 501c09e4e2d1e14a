/*
 * Compact ticket row with a swipe-to-reveal delete action. The constructor registers this holder
 * as the click listener for the item body, the delete area and the options button. bind() sets the
 * frame, swipe availability, title, new badge and elapsed time from a ticket. onClick() uses the
 * tapped view and the current swipe offset to report an item click, open the swipe, close it, or
 * report a delete. Reports go to the public listener, which is set from outside with the adapter
 * position.
 */
package com.norreto.sos.analisis.tickets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.DrawableIds;
import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.core.model.ticket.Ticket;

import app.common.util.AndroidUtils;
import app.common.util.TimeUtils;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView titleTextView;
    public TextView newBadge;
    public TextView timeTextView;
    public View markerLayout;

    /**
     * May be null. Taps still open and close the swipe, but nothing is reported.
     */
    public TicketViewHolder2.TicketActionListener listener;

    private ImageView optionsButton;
    private SwipeLayout swipeLayout;
    private View deleteLayout;
    /**
     * Set in bind() and read in onClick(), so delete taps follow the most recent bind.
     */
    private boolean swipeEnabled;

    private TicketViewHolder(View itemView) {
        super(itemView);

        itemView.findViewById(ViewIds.itemLayout).setOnClickListener(this);
        markerLayout = itemView.findViewById(ViewIds.marcoLayout);
        titleTextView = (TextView) itemView.findViewById(ViewIds.list_video_item_txTitulo);
        newBadge = (TextView) itemView.findViewById(ViewIds.list_video_item_txNuevo);
        timeTextView = (TextView) itemView.findViewById(ViewIds.list_video_item_txTime);

        // Swipe actions
        swipeLayout = (SwipeLayout) itemView.findViewById(ViewIds.swipe_layout);
        deleteLayout = itemView.findViewById(ViewIds.deleteLY);
        deleteLayout.setOnClickListener(this);
        optionsButton = (ImageView) itemView.findViewById(ViewIds.optionsIB);
        optionsButton.setOnClickListener(this);
    }


    public static TicketViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
        View itemView = inflater.inflate(Layouts.list_item_ticket_compact, parent, false);
        return new TicketViewHolder(itemView);
    }

    public void bind(Ticket ticket, boolean analisisAllowed, boolean standBy) {

        this.swipeEnabled = analisisAllowed;

        int marcoID = DrawableIds.marco_blanco;
        if ( standBy )
            marcoID = DrawableIds.marco_gris;

        markerLayout.setBackgroundResource(marcoID);

        // When enabled, the delete area is 100 dp wide (converted to pixels) and the options
        // button shows. When disabled, the width is 0 and the button is gone, so delete cannot be
        // revealed.
        if (this.swipeEnabled) {
            swipeLayout.setRightSwipeEnabled(true);
            ViewGroup.LayoutParams layoutParams = deleteLayout.getLayoutParams();
            layoutParams.width = AndroidUtils.dpToPx( itemView.getContext(), 100);
            deleteLayout.setLayoutParams(layoutParams);
            optionsButton.setVisibility(View.VISIBLE);
        }
        else {
            swipeLayout.setRightSwipeEnabled(false);
            ViewGroup.LayoutParams layoutParams = deleteLayout.getLayoutParams();
            layoutParams.width = 0;
            deleteLayout.setLayoutParams(layoutParams);
            optionsButton.setVisibility(View.GONE);
        }

        // The layout request lets the new delete width apply. reset() makes a recycled row that
        // was left open start closed.
        swipeLayout.requestLayout();
        swipeLayout.reset();

        if (!"standby".equalsIgnoreCase(ticket.state)) {
            ticket.isStandBy();
        }

        // Standby tickets show the fixed requested-analysis string and never the new badge. Other
        // tickets show their title and keep the badge until hasUserViewed() returns true.
        if (ticket.isStandBy()) {
            titleTextView.setText(Strings.analisis_solicitado);
            newBadge.setVisibility(View.GONE);
        } else {
            String label = ticket.getTitle();
            titleTextView.setText(label);
            newBadge.setVisibility(ticket.hasUserViewed() ? View.GONE : View.VISIBLE);
        }

        // Uses the video review timestamp when present. When it is null, it falls back to the
        // ticket's own timestampSec.
        Long reviewTimestampSec = ticket.getVideoReviewTimestampSec();
        if ( reviewTimestampSec==null ) {
            timeTextView.setText(TimeUtils.getElapsedTime(itemView.getContext(), ticket.timestampSec));
        }
        else {
            timeTextView.setText(TimeUtils.getElapsedTime(itemView.getContext(), reviewTimestampSec));
        }
    }


    @Override
    public void onClick(View v) {
        // For example, tapping the delete area on an open row first closes it. The tap is
        // forwarded only if this row was bound with analisisAllowed true.
        int id = v.getId();

        // Taps count as item clicks only while the row is closed at offset 0. On an open row they
        // fall through to animateReset().
        if( id== ViewIds.itemLayout && swipeLayout.getOffset() == 0 ) {
            if (listener != null)
                listener.onItemClicked(getAdapterPosition());
            return;
        }

        // At offset 0 the options button calls animateSwipeLeft() instead of closing.
        if( id==ViewIds.optionsIB && swipeLayout.getOffset() == 0 ){
            swipeLayout.animateSwipeLeft();
            return;
        }

        // Covers itemLayout and optionsIB while the options are already open, and deleteLY ...
        swipeLayout.animateReset();

        // Delete is forwarded only for rows bound with swipe enabled, even though animateReset()
        // always runs first.
        if( id==ViewIds.deleteLY && swipeEnabled ) {
            if (listener != null)
                listener.onDeleteClicked(getAdapterPosition());
        }
    }
}
