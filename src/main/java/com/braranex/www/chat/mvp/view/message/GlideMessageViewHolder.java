/*
 * Base holder that loads images into ImageViews through Glide and skips a load when the view
 * already shows the same source. Each loader keeps the last requested source in a view tag under
 * one shared key and compares it before issuing a new request. Subclasses fill their views through
 * MessageBinder.bind, and bindDiff is an optional hook that does nothing here.
 */
package com.braranex.www.chat.mvp.view.message;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import app.audio.player.TextHelper;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norreto.sos.core.android.glide.GlideRequestManagers;

public abstract class GlideMessageViewHolder<T> extends RecyclerView.ViewHolder implements MessageBinder<T> {
    public GlideMessageViewHolder(View itemView) {
        super(itemView);
    }

    protected static void loadRoundedImage(ImageView v, String url, int placeholder) {
        Object tag = v.getTag(ViewIds.TAG_MESSAGE_PHOTO_GLIDE_LOADED);
        // The blank check comes first, so url.equals is only reached for a non-blank url. A blank
        // url always issues a request, which leaves the placeholder showing. A repeated url is
        // skipped on rebind.
        if(TextHelper.anyBlank(url) || !url.equals(tag)) {
            GlideRequestManagers.getRequestManagerFromView(v)
                    .load(url)
                    .placeholder(placeholder)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                    .into(v);
            // The tag is updated right after the request is queued, so a second bind with the same
            // url does nothing.
            v.setTag(ViewIds.TAG_MESSAGE_PHOTO_GLIDE_LOADED, url);
        }
    }

    protected static void loadResourceImage(ImageView v, int res, int placeholder) {
        // The resource id is stored as a string, so it shares the tag key with URL loads. A URL
        // made only of the same digits would count as already loaded.
        String strRes = Integer.toString(res);
        Object tag = v.getTag(ViewIds.TAG_MESSAGE_PHOTO_GLIDE_LOADED);
        if(!strRes.equals(tag)) {
            GlideRequestManagers.getRequestManagerFromView(v)
                    .load(res)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(v);
            v.setTag(ViewIds.TAG_MESSAGE_PHOTO_GLIDE_LOADED, strRes);
        }
    }

    protected static void loadImage(ImageView v, String url, int placeholder) {
        Object tag = v.getTag(ViewIds.TAG_MESSAGE_PHOTO_GLIDE_LOADED);
        if(TextHelper.anyBlank(url) || !url.equals(tag)) {
            GlideRequestManagers.getRequestManagerFromView(v)
                    .load(url)
                    .placeholder(placeholder)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(v);
            v.setTag(ViewIds.TAG_MESSAGE_PHOTO_GLIDE_LOADED, url);
        }
    }

    /**
     * Called with two items; the default ignores both.
     */
    public void bindDiff(T oldItem, T newItem) {
    }
}
