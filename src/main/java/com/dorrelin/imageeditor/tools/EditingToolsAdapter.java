/*
 * Supplies a RecyclerView with one row per editing tool, each showing an icon and an optional
 * label, and marks one row as selected. The constructor fills the list with six tools. removeTool
 * and setShowLabels only change adapter state and never notify the view. A tap on a row moves the
 * selection to it and rebinds all rows so only the tapped one is marked. It then reports that
 * row's Tool to the listener given at construction.
 */
package com.dorrelin.imageeditor.tools;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.DrawableIds;
import com.dorrelin.imageeditor.LayoutIds;
import com.dorrelin.imageeditor.StringIds;
import app.ids.ViewIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditingToolsAdapter extends RecyclerView.Adapter<EditingToolsAdapter.ToolViewHolder> {

    public interface OnToolSelectedListener {

        void onToolSelected(Tool tool);
    }

    private OnToolSelectedListener listener;
    /**
     * Index of the selected row in tools. Starting at 0 makes the first tool appear selected
     * before any tap.
     */
    private int selectedPosition = 0;

    public EditingToolsAdapter(OnToolSelectedListener listener) {
        this.listener = listener;
        // The tools field is declared below, but field initializers run before the constructor
        // body, so the list already exists here. Rows appear in the order they are added.
        tools.add(new ToolItem(StringIds.label_brush, DrawableIds.ic_brush, Tool.BRUSH));
        tools.add(new ToolItem(StringIds.label_text, DrawableIds.ic_text, Tool.TEXT));
        tools.add(new ToolItem(StringIds.label_eraser, DrawableIds.ic_eraser, Tool.ERASER));
        tools.add(new ToolItem(StringIds.label_filter, DrawableIds.ic_photo_filter, Tool.FILTER));
        tools.add(new ToolItem(StringIds.label_emoji, DrawableIds.ic_insert_emoticon, Tool.EMOJI));
        tools.add(new ToolItem(StringIds.label_sticker, DrawableIds.ic_sticker, Tool.STICKER));
    }

    private boolean showLabels;

    private List<ToolItem> tools = new ArrayList<>();


    @Override
    public int getItemCount() {
        return tools.size();
    }

    @Override
    public void onBindViewHolder(ToolViewHolder holder, int position) {
        ToolItem item = tools.get(position);

        // Labels are set on each bind, so a setShowLabels change shows only on rows bound
        // afterwards. GONE, unlike INVISIBLE, also frees the label's layout space.
        if (showLabels) {
            holder.title.setText(item.titleRes);
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        holder.icon.setImageResource(item.iconRes);

        // Setting the state on every bind also clears it on a recycled view that last showed the
        // selected row.
        holder.itemView.setSelected(selectedPosition == position);
    }

    @Override
    public ToolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutIds.row_editing_tools, parent, false);
        return new ToolViewHolder(view);
    }


    /**
     * Inner rather than static, so the click handler reads the adapter's tools, selectedPosition
     * and listener directly.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;

        ToolViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(ViewIds.imgToolIcon);
            title = itemView.findViewById(ViewIds.txtTool);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, which unmarks the previous
                    // selection. The listener is called only after the new selection is stored.
                    selectedPosition = getLayoutPosition();
                    notifyDataSetChanged();
                    listener.onToolSelected(tools.get(getLayoutPosition()).tool);
                }
            });
        }
    }

    class ToolItem {

        private int titleRes;
        private int iconRes;
        private Tool tool;


        ToolItem(int titleRes,  int iconRes, Tool tool) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.tool = tool;
        }

    }

    /**
     * Removes every entry whose tool matches; a tool not in the list leaves it unchanged. Removal
     * goes through the iterator, because removing through the list while looping over it would
     * throw ConcurrentModificationException. No change notification is sent, so rows already shown
     * are not refreshed by this call.
     */
    public void removeTool(Tool tool) {
        Iterator<ToolItem> iterator = tools.iterator();
        while (iterator.hasNext()) {
            ToolItem toolItem = iterator.next();
            if (toolItem.tool == tool) {
                iterator.remove();
            }
        }
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }
}
