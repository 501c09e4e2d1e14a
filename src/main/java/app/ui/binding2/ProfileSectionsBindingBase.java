/*
 * Abstract parent for ProfileSectionsBinding that takes its four views in a fixed order and
 * forwards only the component, root and field count to ViewDataBinding.
 */
package app.ui.binding2;

import androidx.databinding.ViewDataBinding;

public abstract class ProfileSectionsBindingBase extends ViewDataBinding {

    protected ProfileSectionsBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button actPerfilBtActualizar
        , android.widget.LinearLayout emailLoginForm
        , android.widget.ScrollView loginForm
        , android.widget.LinearLayout lyProfileSections
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
