/*
 * Replacement of the app-level androidx.databinding.DataBinderMapperImpl that the data binding
 * compiler generates for an app, written for this app: the root mapper DataBindingUtil uses. It
 * merges every DataBinderMapper of the app (each with the mappers it depends on). The app's
 * mappers are found by class name, so a mapper not yet in the build is left out; the layout id of
 * a root tag "layout/name_0" is read from the app's R.layout.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String APP_R_LAYOUT = "com.jalsavex.conocete.R$layout";

    private static final String[] APP_MAPPERS = {
        "androidx.databinding.library.baseAdapters.DataBinderMapperImpl",
        "modules.app.main.MainDataBinderMapper",
        "app.core.DataBinderMapperImpl",
        "app.resources.DataBinderMapperImpl",
        "app.ids.MessagingDataBinderMapper",
        "app.content.ContentDataBinderMapper",
        "app.ui.placepicker.DataBinderMapperImpl",
        "com.norreto.sos.analisis.DataBinderMapperImpl",
        "app.avatar.AvatarDataBinderMapper",
        "app.databinding.AppDataBinderMapper",
        "app.suscripcion.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        for (String name : APP_MAPPERS) {
            Class<?> mapperClass;
            try {
                mapperClass = Class.forName(name);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            try {
                addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make the binding mapper " + name, e);
            }
        }
    }

    @Override
    public int getLayoutId(String tag) {
        int result = super.getLayoutId(tag);
        if (result != 0 || tag == null || !tag.startsWith("layout") || !tag.endsWith("_0")) {
            return result;
        }
        String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
        try {
            return Class.forName(APP_R_LAYOUT).getField(name).getInt(null);
        } catch (ReflectiveOperationException unknown) {
            return 0;
        }
    }
}
