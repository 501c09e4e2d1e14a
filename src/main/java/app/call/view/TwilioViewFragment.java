/*
 * Inflates the video call layout as this fragment's view and, each time the fragment stops,
 * releases the local video track it holds, if any, and clears the reference.
 */
package app.call.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.twilio.video.LocalVideoTrack;
import com.twilio.video.VideoView;

import app.content.ContentIds;
import app.content.IdRes;

public class TwilioViewFragment extends Fragment  implements View.OnClickListener{

    private LocalVideoTrack localVideoTrack;

    @Nullable@Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would make inflate return the container instead of the
        // new layout.
        return inflater.inflate(ContentIds.content_twilio_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VideoView primaryVideoView = view.findViewById(IdRes.primary_video_view);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        v.getId();
        v.getContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStop() {
        if (localVideoTrack != null) {
            localVideoTrack.release();
        }
        // Clearing the field after release means a later onStop finds null and does not release
        // the same track a second time.
        localVideoTrack = null;
        super.onStop();
    }

}
