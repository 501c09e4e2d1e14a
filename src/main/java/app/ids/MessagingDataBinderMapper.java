/*
 * Builds data-binding objects for seven messaging and video-call layouts. A static table maps each
 * layout resource ID to a local index from 1 to 7. The single-view getDataBinder looks up that
 * index, checks that the root view's tag is the one expected for that layout, and constructs the
 * matching binding class. Unknown layouts return null. collectDependencies supplies two further
 * mappers, from the base-adapters library and app.core.
 */
package app.ids;

import android.util.SparseIntArray;
import android.view.View;

import com.jalsavex.conocete.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.item.AppointmentItemBinding;
import app.binding.item.DateItemBinding;
import app.binding.item.DiagnosisBindingImpl;
import app.binding.item.MessagesChatBindingImpl;
import app.binding.item.PhotoPreviewBindingImpl;
import app.binding.item.VideoCallBindingImpl;
import app.binding.item.VideoCallItemBinding;
import app.core.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.List;

public class MessagingDataBinderMapper extends DataBinderMapper{

    /**
     * Keys are layout resource IDs and values are local indices. SparseIntArray.get returns 0 for
     * a missing key, so 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        // Each index must match a case in the switch in getDataBinder, so adding a layout needs
        // both a put here and a new case there.
        layoutIds.put(R.layout.activity_preview_chat, 1);
        layoutIds.put(R.layout.content_messaging_chat, 2);
        layoutIds.put(R.layout.content_videocall, 3);
        layoutIds.put(R.layout.dialog_close_videocall_session, 4);
        layoutIds.put(R.layout.item_message_info, 5);
        layoutIds.put(R.layout.item_message_info_appointment, 6);
        layoutIds.put(R.layout.item_message_info_videocall, 7);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 2 matches the two mappers added below.
        ArrayList<DataBinderMapper> defaultResult = new ArrayList<>(2);
        defaultResult.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        defaultResult.add(new DataBinderMapperImpl());
        return defaultResult;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.content_videocall yields 3, while an unregistered layout ID yields
        // 0 and skips straight to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A registered layout whose root has no tag is treated as an error, not as a miss, so
            // this throws instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tag "layout/<name>_0" for its own layout. Any other tag
            // throws IllegalArgumentException naming the layout and the tag received, so a view
            // inflated from a different layout is never bound with the wrong class.
            switch(localizedLayoutId) {
                case  1:
                    if ("layout/activity_preview_chat_0".equals(tag)) {
                        return new PhotoPreviewBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_preview_chat is invalid. Received: " + tag);
                case  2:
                    if ("layout/content_messaging_chat_0".equals(tag)) {
                        return new MessagesChatBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_messaging_chat is invalid. Received: " + tag);
                case  3:
                    if ("layout/content_videocall_0".equals(tag)) {
                        return new VideoCallBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_videocall is invalid. Received: " + tag);
                case  4:
                    if ("layout/dialog_close_videocall_session_0".equals(tag)) {
                        return new DiagnosisBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_close_videocall_session is invalid. Received: " + tag);
                case  5:
                    if ("layout/item_message_info_0".equals(tag)) {
                        return new DateItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_info is invalid. Received: " + tag);
                case  6:
                    if ("layout/item_message_info_appointment_0".equals(tag)) {
                        return new AppointmentItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_info_appointment is invalid. Received: " + tag);
                case  7:
                    if ("layout/item_message_info_videocall_0".equals(tag)) {
                        return new VideoCallItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_info_videocall is invalid. Received: " + tag);
            }
        }
        // Reached only for layout IDs missing from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] views, final int layoutId) {
        // Do Nothing
        if (views == null || views.length == 0) {
            // A null or empty array returns null before any lookup is done.
            return null;
        }
        final int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The first view must have a tag
        final View view = views[0];
        // Only the first view's tag is checked; the rest of the array is never read.
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Even a registered layout with a tagged first view gets null here, so no binding is ever
        // built from a view array.
        return null;
    }
}
