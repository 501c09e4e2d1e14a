/*
 * Maps layout resource ids to data-binding implementations for four layouts in this module, and
 * names three other mappers for the framework to consult as well. A layout id is first translated
 * through a static SparseIntArray into a small local code. The inflated root view's tag must then
 * equal the expected "layout/<name>_0" string before the matching binding class is built. Layout
 * ids not registered here yield null, so other mappers can handle them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.jalsavex.conocete.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.ticket.binding.CortarVideoActivityBindingImpl;
import app.ticket.binding.CustomViewPagerBindingImpl;
import app.ticket.binding.LessonsTreeBindingImpl;
import app.ticket.binding.TextInputBindingImpl;

public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
     * "not one of ours".
     */
    private static final int LAYOUT_ACTIVITYCORTARVIDEO = 1;

    private static final int LAYOUT_DIALOGCLOSETICKET = 2;

    private static final int LAYOUT_DIALOGCLOSETICKETPAGE1 = 3;

    private static final int LAYOUT_DIALOGCLOSETICKETPAGE2 = 4;

    /**
     * The initial capacity of 4 matches the four entries put in the static block.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(4);

    static {
        layoutIds.put(R.layout.activity_cortar_video, LAYOUT_ACTIVITYCORTARVIDEO);
        layoutIds.put(R.layout.dialog_close_ticket, LAYOUT_DIALOGCLOSETICKET);
        layoutIds.put(R.layout.dialog_close_ticket_page_1, LAYOUT_DIALOGCLOSETICKETPAGE1);
        layoutIds.put(R.layout.dialog_close_ticket_page_2, LAYOUT_DIALOGCLOSETICKETPAGE2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 3 matches the three mappers added: the library's base adapters mapper
        // and two module mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.core.DataBinderMapperImpl());
        result.add(new app.ids.MessagingDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        // For example, R.layout.dialog_close_ticket_page_1 maps to 3, while any unregistered
        // layout gives 0 and falls through to return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A missing tag means the view did not come from a data-binding layout, so this throws
            // instead of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYCORTARVIDEO: {
                    // The tag is compared as an exact string, so a view whose tag names a
                    // different variant of this layout reaches the IllegalArgumentException below.
                    if ("layout/activity_cortar_video_0".equals(tag)) {
                        return new CortarVideoActivityBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cortar_video is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCLOSETICKET: {
                    if ("layout/dialog_close_ticket_0".equals(tag)) {
                        return new CustomViewPagerBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_close_ticket is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCLOSETICKETPAGE1: {
                    if ("layout/dialog_close_ticket_page_1_0".equals(tag)) {
                        return new TextInputBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_close_ticket_page_1 is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCLOSETICKETPAGE2: {
                    if ("layout/dialog_close_ticket_page_2_0".equals(tag)) {
                        return new LessonsTreeBindingImpl(mapperComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_close_ticket_page_2 is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not handle the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked: a registered layout whose first view has no
            // tag throws, and every other path ends in null.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

}
