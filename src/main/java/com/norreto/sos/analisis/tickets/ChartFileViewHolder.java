/*
 * Row holder for one chart file attachment. create() inflates the attachment item layout and wraps
 * it. bind() shows the file's nombre as the title, clears the subtitle and loads imageUrl into the
 * icon through Glide. The holder stores itself as the item view's tag and keeps the last bound
 * chartFile in a public field, so code that has only the view can get back to the bound file.
 */
package com.norreto.sos.analisis.tickets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.ticket.conocete.ChartFile;

import app.resources.ResourceIds;
import app.resources.LayoutResources;

public class ChartFileViewHolder extends RecyclerView.ViewHolder {

    public ChartFile chartFile;

    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;

    public ChartFileViewHolder(View itemView) {
        super(itemView);
        // Lets a click handler that receives only the view recover this holder with getTag().
        itemView.setTag(this);

        icon = (ImageView) itemView.findViewById(ResourceIds.icon);
        title = (TextView) itemView.findViewById(ResourceIds.title);
        subtitle = (TextView) itemView.findViewById(ResourceIds.subtitle);
    }

    public static ChartFileViewHolder create(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
        View itemView = inflater.inflate(LayoutResources.list_item_attachment, parent, false);
        return new ChartFileViewHolder(itemView);
    }

    public void bind(ChartFile chartFile) {

        this.chartFile = chartFile;
        title.setText( chartFile.nombre );
        // Cleared on each bind because holders are reused, and a recycled row could otherwise keep
        // text from an earlier item.
        subtitle.setText("");

        GlideRequestManagers.getRequestManagerFromView( icon )
                .load( chartFile.imageUrl )
                .into( icon );
    }
}
