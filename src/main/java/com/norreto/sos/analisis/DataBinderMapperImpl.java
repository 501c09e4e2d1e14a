/*
 * Maps this module's layouts to their data binding classes. A static table turns each layout
 * resource id into a case number from 1 to 19. getDataBinder looks the id up, checks the root
 * view's tag against the tag strings expected for that case and constructs the matching binding.
 * It throws when the tag is missing or does not match. Layouts absent from the table yield null.
 * collectDependencies lists the mappers of other modules, which the data binding library also
 * consults.
 */
package com.norreto.sos.analisis;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.binding.ActivityAnalysisBinding;
import com.norreto.sos.analisis.binding.AnalysisListBinding;
import com.norreto.sos.analisis.binding.AnalysisPanelBinding;
import com.norreto.sos.analisis.binding.ClientHistorialBindingImpl;
import com.norreto.sos.analisis.binding.DebugVideoBinding;
import com.norreto.sos.analisis.binding.DrawingPlayerBinding;
import com.norreto.sos.analisis.binding.ExoPlayerBinding;
import com.norreto.sos.analisis.binding.ExoPlayerBinding2;
import com.norreto.sos.analisis.binding.HistoryListBinding;
import com.norreto.sos.analisis.binding.LoadingListBindingImpl;
import com.norreto.sos.analisis.binding.ManualSearchBinding;
import com.norreto.sos.analisis.binding.MasterDetailBinding;
import com.norreto.sos.analisis.binding.ProgressBinding;
import com.norreto.sos.analisis.binding.ProgressListBindingImpl;
import com.norreto.sos.analisis.binding.RecordingBinding;
import com.norreto.sos.analisis.binding.RecordingControlsBindingImpl;
import com.norreto.sos.analisis.binding.SpinnerFormBinding;
import com.norreto.sos.analisis.binding.TicketDetailBinding;
import com.norreto.sos.analisis.binding.VideoActivityBinding;
import com.norreto.sos.analisis.binding.VideoUploadBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * LayoutBinderMapper for <code>com.norreto.sos.analisis</code> artifact.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Keys are layout resource ids and values are the case numbers used in getDataBinder; the
     * capacity matches the 19 entries. Numbers start at 1 because SparseIntArray.get returns 0 for
     * an absent key, so 0 marks a layout this mapper does not bind.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(19);

    static {
        // Adding a layout needs an entry here with an unused number and a matching case in
        // getDataBinder. A number without a case falls through the switch and returns null.
        layoutIdMap.put(R.layout.activity_cerrar_ticket_proof, 1);
        layoutIdMap.put(R.layout.activity_cierres_tickets, 2);
        layoutIdMap.put(R.layout.activity_video, 3);
        layoutIdMap.put(R.layout.cerrar_analisis_title, 4);
        layoutIdMap.put(R.layout.dialog_watch_video, 5);
        layoutIdMap.put(R.layout.fragment_analisis, 6);
        layoutIdMap.put(R.layout.fragment_cerrar_analisis, 7);
        layoutIdMap.put(R.layout.fragment_cerrar_analisis_final, 8);
        layoutIdMap.put(R.layout.fragment_cerrar_analisis_natal_chart, 9);
        layoutIdMap.put(R.layout.fragment_client_historial, 10);
        layoutIdMap.put(R.layout.fragment_enviando_analisis, 11);
        layoutIdMap.put(R.layout.fragment_enviar_analisis_2, 12);
        layoutIdMap.put(R.layout.fragment_enviar_analisis_3, 13);
        layoutIdMap.put(R.layout.fragment_seleccionar_video, 14);
        layoutIdMap.put(R.layout.fragment_video_master, 15);
        layoutIdMap.put(R.layout.fragment_watch_video, 16);
        layoutIdMap.put(R.layout.view_client_historial, 17);
        layoutIdMap.put(R.layout.view_controller_video, 18);
        layoutIdMap.put(R.layout.view_drawing_video, 19);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 5 matches the mappers added. This method only lists those mappers and
        // binds nothing itself.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new app.core.DataBinderMapperImpl());
        result.add(new app.databinding.AppDataBinderMapper());
        result.add(new app.content.ContentDataBinderMapper());
        result.add(new app.resources.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, int layoutId) {
        // Zero means the layout id is not in the table, and the method goes straight to returning
        // null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // The binding class is chosen from the root view's tag, so a missing tag is an error
            // rather than a null result.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only the tag strings listed. Any other tag throws an
            // IllegalArgumentException naming the layout and the tag received. For example, an
            // activity_video view tagged layout/activity_video_0 gets VideoActivityBinding, while
            // one tagged layout/other_0 makes the call throw.
            switch(localizedLayoutId) {
                // The binding class paired with each layout is fixed here and need not share the
                // layout's name, so find a layout's binding by its case, not by its name.
                case  1: {
                    if("layout/activity_cerrar_ticket_proof_0".equals(tag)) {
                        return new ManualSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cerrar_ticket_proof is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_cierres_tickets_0".equals(tag)) {
                        return new HistoryListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_cierres_tickets is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_video_0".equals(tag)) {
                        return new VideoActivityBinding(component, view);
                    }
                    // The tag names the resource folder of the inflated file. The layout-w900dp
                    // copy of activity_video, which Android picks on screens at least 900dp wide,
                    // therefore gets a different binding class from the default folder.
                    if("layout-w900dp/activity_video_0".equals(tag)) {
                        return new MasterDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/cerrar_analisis_title_0".equals(tag)) {
                        return new RecordingControlsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cerrar_analisis_title is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/dialog_watch_video_0".equals(tag)) {
                        return new ExoPlayerBinding2(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_watch_video is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/fragment_analisis_0".equals(tag)) {
                        return new AnalysisListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_analisis is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/fragment_cerrar_analisis_0".equals(tag)) {
                        return new ActivityAnalysisBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cerrar_analisis is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/fragment_cerrar_analisis_final_0".equals(tag)) {
                        return new ClientHistorialBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cerrar_analisis_final is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/fragment_cerrar_analisis_natal_chart_0".equals(tag)) {
                        return new RecordingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cerrar_analisis_natal_chart is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/fragment_client_historial_0".equals(tag)) {
                        return new ProgressListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_client_historial is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/fragment_enviando_analisis_0".equals(tag)) {
                        return new ProgressBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enviando_analisis is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/fragment_enviar_analisis_2_0".equals(tag)) {
                        return new SpinnerFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enviar_analisis_2 is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/fragment_enviar_analisis_3_0".equals(tag)) {
                        return new DebugVideoBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_enviar_analisis_3 is invalid. Received: " + tag);
                }
                case  14: {
                    if("layout/fragment_seleccionar_video_0".equals(tag)) {
                        return new VideoUploadBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_seleccionar_video is invalid. Received: " + tag);
                }
                case  15: {
                    if("layout/fragment_video_master_0".equals(tag)) {
                        return new TicketDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_video_master is invalid. Received: " + tag);
                }
                case  16: {
                    if("layout/fragment_watch_video_0".equals(tag)) {
                        return new ExoPlayerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_watch_video is invalid. Received: " + tag);
                }
                case  17: {
                    if("layout/view_client_historial_0".equals(tag)) {
                        return new LoadingListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_client_historial is invalid. Received: " + tag);
                }
                case  18: {
                    if("layout/view_controller_video_0".equals(tag)) {
                        return new AnalysisPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_controller_video is invalid. Received: " + tag);
                }
                case  19: {
                    if("layout/view_drawing_video_0".equals(tag)) {
                        return new DrawingPlayerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_drawing_video is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layout ids outside the table and for a table number with no case.
        return null;
    }

    /**
     * Variant for layouts inflated into several root views; views[0] supplies the tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input gives null without reading the table.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here. For a known layout a missing tag still throws,
        // but no binding is ever built from several views by this method.
        return null;
    }
}
