/*
 * Turns a layout identifier plus its inflated root view into the matching generated binding
 * object. A static table maps each supported layout to a small case number. getDataBinder looks
 * that number up, then reads the root view's tag to choose among the binding classes for that
 * layout, because several layouts have alternative versions under the h900dp or w900dp resource
 * qualifiers that need different binding types. Layouts absent from the table yield null, and
 * collectDependencies supplies the other mappers the data binding library can consult for them.
 */
package app.resources;

import android.util.SparseIntArray;
import android.view.View;

import com.jalsavex.conocete.R;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding2.ActivityLoginBindingImpl;
import app.ui.binding2.CardPaymentBinding;
import app.ui.binding2.CategoryListBinding;
import app.ui.binding2.ConfigurationBinding;
import app.ui.binding2.ConfigurationPageBinding;
import app.ui.binding2.CourseItemBindingImpl;
import app.ui.binding2.DescriptionBinding;
import app.ui.binding2.FilterBinding;
import app.ui.binding2.FragmentContainerBindingImpl;
import app.ui.binding2.LessonBinding;
import app.ui.binding2.LessonBindingImpl;
import app.ui.binding2.LessonContainerBinding;
import app.ui.binding2.RecyclerBinding2;
import app.ui.binding2.LessonDetailBinding;
import app.ui.binding2.LessonExpansionBindingImpl;
import app.ui.binding2.LoginBindingImpl;
import app.ui.binding2.LoginLoadingBinding;
import app.ui.binding2.MasterDetailBindingImpl;
import app.ui.binding2.PaymentBinding;
import app.ui.binding2.PaymentFormBindingImpl;
import app.ui.binding2.PaymentMethodBindingImpl;
import app.ui.binding2.PhoneLessonBindingImpl;
import app.ui.binding2.ProfileBinding;
import app.ui.binding2.ProfileSectionsBinding;
import app.ui.binding2.RecyclerBinding;
import app.ui.binding2.SingleContainerBindingImpl;
import app.ui.binding2.SingleFrameBindingImpl;
import app.ui.binding2.TabletLessonBindingImpl;
import app.ui.binding2.VideoLessonBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The data binding library calls these overrides with the layout being bound. Apart from the
 * static lookup table, nothing here keeps state between calls.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The key is a layout identifier and the value is a case number from 1 to 23 used by the
     * switch below; the initial capacity matches those 23 entries. Numbering starts at 1 because
     * SparseIntArray.get returns 0 for a missing key, so 0 can mean "not handled here".
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(23);

    static {
        // These case numbers must stay in step with the switch in getDataBinder. Adding a layout
        // means a new put with the next number plus a matching case, and renumbering only one side
        // would hand views to the wrong binding class.
        LAYOUT_IDS.put(R.layout.activity_dossier_suscripcion, 1);
        LAYOUT_IDS.put(R.layout.activity_leccion, 2);
        LAYOUT_IDS.put(R.layout.activity_leccion_cupolia, 3);
        LAYOUT_IDS.put(R.layout.activity_metodo_pago, 4);
        LAYOUT_IDS.put(R.layout.activity_perfil, 5);
        LAYOUT_IDS.put(R.layout.activity_tarjeta, 6);
        LAYOUT_IDS.put(R.layout.fragment_configuracion_master, 7);
        LAYOUT_IDS.put(R.layout.fragment_content_leccion, 8);
        LAYOUT_IDS.put(R.layout.fragment_frame_layout, 9);
        LAYOUT_IDS.put(R.layout.fragment_leccion, 10);
        LAYOUT_IDS.put(R.layout.fragment_leccion_tutorias_pager, 11);
        LAYOUT_IDS.put(R.layout.fragment_lecciones, 12);
        LAYOUT_IDS.put(R.layout.fragment_lecciones_compact, 13);
        LAYOUT_IDS.put(R.layout.fragment_loading, 14);
        LAYOUT_IDS.put(R.layout.fragment_login_email, 15);
        LAYOUT_IDS.put(R.layout.fragment_master_detail, 16);
        LAYOUT_IDS.put(R.layout.fragment_perfil, 17);
        LAYOUT_IDS.put(R.layout.fragment_profile, 18);
        LAYOUT_IDS.put(R.layout.fragment_register_page, 19);
        LAYOUT_IDS.put(R.layout.fragment_sepa, 20);
        LAYOUT_IDS.put(R.layout.fragment_test_only_tablet, 21);
        LAYOUT_IDS.put(R.layout.view_category_filter, 22);
        LAYOUT_IDS.put(R.layout.view_holder_leccion_detail, 23);
    }

    /**
     * The list's capacity matches the four mappers added. Each one is handed back to the data
     * binding library so it can also ask them about layouts this table does not list.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> mappers = new ArrayList<>(4);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new app.core.DataBinderMapperImpl());
        mappers.add(new app.ids.MessagingDataBinderMapper());
        mappers.add(new modules.app.main.MainDataBinderMapper());
        return mappers;
    }

    /**
     * The result is chosen in two steps: the layout identifier picks a case, then the view's tag
     * picks the class. Example: a fragment_leccion root tagged "layout-h900dp/fragment_leccion_0"
     * gives case 10 and a TabletLessonBindingImpl, while the same layout tagged
     * "layout/fragment_leccion_0" gives a VideoLessonBindingImpl.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An identifier missing from the table reads back as 0, which skips every check and falls
        // through to the null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if (localizedLayoutId > 0) {
            // In this method the tag is what tells the versions of one layout apart. A known
            // layout whose root carries no tag therefore fails with an exception instead of
            // returning null.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // In every case the tag must equal one of the listed strings exactly. Any other
            // non-null tag, including a version string that belongs to a different layout, throws
            // IllegalArgumentException naming the expected layout and the tag received.
            switch (localizedLayoutId) {
                case 1: {
                    // Single-version layouts like this one accept only the base "layout/..._0"
                    // tag.
                    if ("layout/activity_dossier_suscripcion_0".equals(tag)) {
                        return new PaymentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_dossier_suscripcion is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_leccion_0".equals(tag)) {
                        return new LessonContainerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_leccion is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_leccion_cupolia_0".equals(tag)) {
                        return new LessonDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_leccion_cupolia is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_metodo_pago_0".equals(tag)) {
                        return new PaymentMethodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_metodo_pago is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_perfil_0".equals(tag)) {
                        return new FragmentContainerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_perfil is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/activity_tarjeta_0".equals(tag)) {
                        return new CardPaymentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tarjeta is invalid. Received: " + tag);
                }
                case 7: {
                    // fragment_configuracion_master has a base version and an h900dp version, each
                    // with its own binding class. The strings are distinct, so the order of the
                    // two checks does not change the result.
                    if ("layout-h900dp/fragment_configuracion_master_0".equals(tag)) {
                        return new ConfigurationBinding(component, view);
                    }
                    if ("layout/fragment_configuracion_master_0".equals(tag)) {
                        return new ConfigurationPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_configuracion_master is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_content_leccion_0".equals(tag)) {
                        return new RecyclerBinding2(component, view);
                    }
                    // Here the base tag yields RecyclerBinding2 and the w900dp tag yields
                    // DescriptionBinding; keep this pairing when editing.
                    if ("layout-w900dp/fragment_content_leccion_0".equals(tag)) {
                        return new DescriptionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_content_leccion is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_frame_layout_0".equals(tag)) {
                        return new SingleFrameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_frame_layout is invalid. Received: " + tag);
                }
                // fragment_leccion is the only layout here with three versions (base, h900dp and
                // w900dp), and each is checked in turn.
                case 10: {
                    if ("layout/fragment_leccion_0".equals(tag)) {
                        return new VideoLessonBindingImpl(component, view);
                    }
                    if ("layout-h900dp/fragment_leccion_0".equals(tag)) {
                        return new TabletLessonBindingImpl(component, view);
                    }
                    if ("layout-w900dp/fragment_leccion_0".equals(tag)) {
                        return new PhoneLessonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_leccion is invalid. Received: " + tag);
                }
                // The base version maps to LessonBindingImpl and the w900dp version to
                // LessonBinding. The class names alone do not show this pairing, so preserve it
                // when editing.
                case 11: {
                    if ("layout/fragment_leccion_tutorias_pager_0".equals(tag)) {
                        return new LessonBindingImpl(component, view);
                    }
                    if ("layout-w900dp/fragment_leccion_tutorias_pager_0".equals(tag)) {
                        return new LessonBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_leccion_tutorias_pager is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_lecciones_0".equals(tag)) {
                        return new RecyclerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_lecciones is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/fragment_lecciones_compact_0".equals(tag)) {
                        return new CategoryListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_lecciones_compact is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/fragment_loading_0".equals(tag)) {
                        return new LoginLoadingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_loading is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/fragment_login_email_0".equals(tag)) {
                        return new LoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_login_email is invalid. Received: " + tag);
                }
                // The base version of fragment_master_detail binds as SingleContainerBindingImpl
                // and the w900dp version as MasterDetailBindingImpl.
                case 16: {
                    if ("layout/fragment_master_detail_0".equals(tag)) {
                        return new SingleContainerBindingImpl(component, view);
                    }
                    if ("layout-w900dp/fragment_master_detail_0".equals(tag)) {
                        return new MasterDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_master_detail is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/fragment_perfil_0".equals(tag)) {
                        return new ProfileBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_perfil is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/fragment_profile_0".equals(tag)) {
                        return new ProfileSectionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/fragment_register_page_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_register_page is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/fragment_sepa_0".equals(tag)) {
                        return new PaymentFormBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sepa is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/fragment_test_only_tablet_0".equals(tag)) {
                        return new CourseItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_test_only_tablet is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/view_category_filter_0".equals(tag)) {
                        return new FilterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_category_filter is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/view_holder_leccion_detail_0".equals(tag)) {
                        return new LessonExpansionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_holder_leccion_detail is invalid. Received: " + tag);
                }
            }
        }
        // This is reached only when the identifier is not in the table, since every matched case
        // either returns or throws. Null signals that this mapper has no binding for the layout.
        return null;
    }

    /**
     * Overload for layouts bound from several root views. For a known layout it checks only that
     * the first view has a tag, throwing if it does not, and then returns null for every input, so
     * none of the listed layouts is bound through this path.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array, or an unknown layout, skips the tag check entirely.
        if (views != null && views.length != 0 && LAYOUT_IDS.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
