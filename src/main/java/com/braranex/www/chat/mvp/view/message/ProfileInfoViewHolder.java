/*
 * Shows a profile card in the chat list: HTML text built from configured entries, a circular photo
 * that opens a preview, and two buttons. The constructor wires the photo and buttons once. bind
 * then sets the text, loads the photo, attaches its preview URL and stores the two callbacks.
 * Button taps before the first bind, or with null callbacks, do nothing.
 */
package com.braranex.www.chat.mvp.view.message;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.DrawableIds;
import app.ids.SosChat;
import app.ids.ViewIds;
import app.audio.player.TextHelper;
import app.util.Callback;
import app.util.CoreUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

import java.util.List;
import java.util.Map;

public class ProfileInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private ImageView photoView;
    private View rootView;
    private TextView messageView;

    private Callback<Void> historyCallback;
    private Callback<Void> appointmentCallback;

    public ProfileInfoViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        messageView = itemView.findViewById(ViewIds.messageChatTV);
        TextView dateView = itemView.findViewById(ViewIds.dateTV);
        photoView = itemView.findViewById(ViewIds.photoIV);
        // One shared listener serves every photo, and the URL to preview is attached per view in
        // bind.
        photoView.setOnClickListener(PhotoPreviewClickListener.getInstance());
        ImageButton historialBT = itemView.findViewById(ViewIds.historialBT);
        // Both buttons use this holder as their listener, and onClick tells them apart by id.
        historialBT.setOnClickListener(this);
        ImageButton appointmenDatesBT = itemView.findViewById(ViewIds.appointmenDatesBT);
        appointmenDatesBT.setOnClickListener(this);

    }

    public static ProfileInfoViewHolder create(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(AppLayouts.item_profile_info_chat, parent, false);
        return new ProfileInfoViewHolder(root);
    }

    /**
     * Each entry becomes one line: a bold key with a colon, then the value, then a break. For
     * example, ("Age", "30") gives "<b>Age:</b> 30<br />". A key that CoreUtils.hasEmptyValue
     * reports as empty is left out, and only the value is written.
     */
    public static Spanned buildInfoText(Context context, List<Map.Entry<String, String>> entries) {
        StringBuilder stBuilder = new StringBuilder();
        for(Map.Entry<String, String> entry : entries) {
            if(!CoreUtils.hasEmptyValue(entry.getKey())) {
                // a "\0" value shows the key without a colon
                boolean addColon = !"\0".equals(entry.getValue());
                stBuilder.append("<b>").append(entry.getKey()).append(addColon ? ":</b> " : "</b> ");
            }
            // A null or empty value is replaced by the localized not-available text in italics. A
            // "\0" value is not empty, so it is still appended.
            if(entry.getValue() == null || entry.getValue().isEmpty()) {
                stBuilder.append("<i>").append(context.getString(AppStrings.not_available)).append("</i>");
            } else {
                stBuilder.append(entry.getValue());
            }
            stBuilder.append("<br />");
        }
        // Keys and values go in without escaping, so any markup they contain is parsed as HTML.
        return TextHelper.fromHtml(stBuilder.toString());
    }

    public void bind(Map<String, String> data, String photoUrl, Callback<Void> historyCallback, Callback<Void> appointmentCallback) {
        // The shared config decides which entries the map produces and in what order.
        List<Map.Entry<String, String>> entries = SosChat.getConfig().toEntries(data);
        Spanned spanned = buildInfoText(rootView.getContext(), entries);
        messageView.setText(spanned);
        GlideRequestManagers.getRequestManagerFromView(photoView)
                .load(photoUrl)
                .placeholder(DrawableIds.default_perfil)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(photoView);
        // Set on every bind, so a recycled holder previews the current photo.
        PhotoPreviewClickListener.setPreviewUrl(photoView, photoUrl);
        // Each bind replaces both callbacks, so taps always reach those of the latest bind.
        this.historyCallback = historyCallback;
        this.appointmentCallback = appointmentCallback;
    }

    @Override
    public void onClick(View v) {
        // The checks are independent, and a view matches at most one id.
        if(v.getId() == ViewIds.historialBT) {
            if(historyCallback != null) {
                historyCallback.accept(null);
            }
        }
        if (v.getId() == ViewIds.appointmenDatesBT){
            if(appointmentCallback != null) {
                appointmentCallback.accept(null);
            }
        }
    }
}
