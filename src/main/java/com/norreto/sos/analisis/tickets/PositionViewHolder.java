/*
 * Row holder that inflates the position list item itself and shows a playback time. updateTime()
 * divides milliseconds by 1000 and prints the float, so 1500 becomes "1.5".
 */
package com.norreto.sos.analisis.tickets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.ViewIds;

public class PositionViewHolder extends RecyclerView.ViewHolder {

        TextView timeTextView;

        public PositionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate( Layouts.list_item_pos, parent, false));

            timeTextView = (TextView)itemView.findViewById(ViewIds.timeTV);
        }

        public void updateTime(int currentTime) {
            // The text only changes while the view is visible. A hidden or gone view keeps
            // whatever it showed before.
            if ( timeTextView.getVisibility()==View.VISIBLE ) {
                timeTextView.setText( Float.toString((float)currentTime / 1000) );
            }
        }
}
