/*
 * Builds the attachment options shown in a grid: gallery, blackboard and file entries, plus a
 * video call entry when the constructor's canCall flag is set. Each entry carries a title, an icon
 * resource and a numeric id from 0 to 3. The list widget gets its rows through getView. For a new
 * row it inflates simple_grid_item once, and for a recycled row it reuses the holder stored in
 * that view's tag.
 */
package com.braranex.www.chat.mvp.view.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.lib.common.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentMenuAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Filled once in the constructor; getCount, getItem and getView all index this same list, so
     * positions run from 0 to size minus 1.
     */
    List<MenuItem2> items;


    public AttachmentMenuAdapter(Context context, boolean canCall){
        inflater = LayoutInflater.from(context);

        List<MenuItem2> items2 = new ArrayList<>();
        items2.add(new MenuItem2(context.getString(R.string.galery_lavel), R.drawable.ic_send_photo_48dp, 0));
        items2.add(new MenuItem2(context.getString(R.string.blackboard_lavel), R.drawable.ic_send_board_48dp, 1));
        items2.add(new MenuItem2(context.getString(R.string.file_lavel), R.drawable.ic_send_file_48dp, 2));
        if (canCall) {
            // The video call title is a literal rather than a string resource. Its id 3 follows
            // the other three, so each id equals its list position.
            items2.add(new MenuItem2("Video Call", R.drawable.ic_video_call_48dp, 3));
        }
        this.items = items2;
    }

    @Override
    public MenuItem2 getItem(int i){
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id; it matches MenuItem2.id because entries are added
        // with ids 0 to 3 in order.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MenuItemViewHolder holder;
        View view;

        // A null convertView means no recycled row is available, so one is inflated. Otherwise the
        // holder attached by the holder's constructor is read back from the tag instead of looking
        // the child views up again.
        if (convertView == null) {
            holder = MenuItemViewHolder.inflate(inflater, viewGroup);
            view = holder.rootView;
        } else {
            holder = MenuItemViewHolder.from(convertView);
            view = convertView;
        }

        holder.bind(items.get(i));

        return view;
    }

    public static class MenuItemViewHolder{
        View rootView;
        TextView titleText;
        ImageView iconView;

        public MenuItemViewHolder(View rootView) {
            this.rootView = rootView;
            titleText = (TextView) rootView.findViewById(R.id.text_view);
            iconView = (ImageView) rootView.findViewById(R.id.image_view);

            // Storing the holder on the view lets from() recover it when the list hands this row
            // back for reuse.
            rootView.setTag(this);
        }

        public static MenuItemViewHolder from(View rootView) {
            return (MenuItemViewHolder) rootView.getTag();
        }

        public static MenuItemViewHolder inflate(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.simple_grid_item, parent, false);
            return new MenuItemViewHolder(view);
        }

        public void bind(MenuItem2 menuItem) {
            titleText.setText(menuItem.title);
            iconView.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(iconView.getContext(), menuItem.iconRes));

            // Requests a new layout of the icon's parent so that a reused row is measured again
            // with the new title and drawable.
            iconView.getParent().requestLayout();
        }
    }

    public static class MenuItem2{
        String title;
        int iconRes;
        int id;

        public MenuItem2(String title, int iconRes, int id) {
            this.title = title;
            this.iconRes = iconRes;
            this.id = id;
        }
    }
}
