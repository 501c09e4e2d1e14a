/*
 * Shows one video call session in a RecyclerView row through a data-binding layout: create
 * inflates list_item_videocall, and bind copies the session's final composition into a title, a
 * relative time and a thumbnail.
 */
package com.norreto.sswing.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.LogUtils;
import app.common.util.TimeUtils;
import app.util.CoreUtils;
import app.databinding2.VideoItemBindingBase;
import com.norreto.sos.core.android.glide.GlideRequestManagers;
import com.norreto.sos.core.model.videocall.ThumbnailLink;
import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.jalsavex.conocete.R;

public class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final static String TAG = "VideoItemHolder";
    private VideoItemBindingBase binding;


    public VideoItemHolder(VideoItemBindingBase binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public static VideoItemHolder create(ViewGroup parent){
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        VideoItemBindingBase binding = DataBindingUtil.inflate(layoutInflater, R.layout.list_item_videocall,
                parent, false);
        return new VideoItemHolder(binding);
    }

    public void bind(VideoCallSession videoCallSession){
        // finalComposition must be non-null, since every value shown is read from it.
        binding.titleText.setText(CoreUtils.trimOrEmpty(videoCallSession.finalComposition.diagnostico));

        // An empty timestamp clears the text, so an earlier session's time does not remain on a
        // reused row.
        if(CoreUtils.hasEmptyValue(videoCallSession.finalComposition.timestamp)){
            binding.timestampText.setText("");

        } else {
            // If the timestamp cannot be turned into elapsed time, the exception is logged and the
            // raw timestamp string is shown instead.
            try {
                String timeAgo = TimeUtils.getElapsedTimeFromString(itemView.getContext(), videoCallSession.finalComposition.timestamp);
                binding.timestampText.setText(timeAgo);

            } catch (Exception ex){
                LogUtils.logExceptionMessage(TAG, ex);
                binding.timestampText.setText(videoCallSession.finalComposition.timestamp);
            }
        }

        // Without a thumbnail the default image is set directly; a failed load of the link also
        // ends on default_image.
        ThumbnailLink thumbnailLink = videoCallSession.finalComposition.getThumbnail();
        if(thumbnailLink!=null) {
            GlideRequestManagers.getRequestManagerFromView(binding.imageView)
                    .load(thumbnailLink.link)
                    .error(R.drawable.default_image) // default_image
                    .into(binding.imageView);
        } else {
            binding.imageView.setImageResource(R.drawable.default_image);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
