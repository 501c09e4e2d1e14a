/*
 * Abstract parent for ProfileBinding that fixes the types and order of the 22 profile views passed
 * at construction. The constructor forwards only the component, root and field count to
 * ViewDataBinding and declares no fields, so none of these views can be reached through it.
 */
package app.ui.binding2;

import androidx.databinding.ViewDataBinding;

public abstract class ProfileBindingBase extends ViewDataBinding {

    /**
     * The parameter order is the contract with ProfileBinding's constructor: reordering one side
     * without the other hands views to the wrong parameters, and same-typed neighbours such as the
     * four spinners or the edit texts still compile.
     */
    protected ProfileBindingBase(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button actPerfilBtActualizar
        , androidx.appcompat.widget.AppCompatButton actPerfilBtSeleccionarImagen
        , android.widget.ImageView actPerfilIvAvatar
        , android.view.View actPerfilLyPickDate
        , android.widget.FrameLayout actPerfilLyProvincia
        , android.widget.FrameLayout actPerfilLyRelevante
        , android.widget.ProgressBar actPerfilPbProvincia
        , android.widget.ProgressBar actPerfilPbUploadingAvatar
        , android.widget.Spinner actPerfilSpMoneda
        , android.widget.Spinner actPerfilSpPais
        , android.widget.Spinner actPerfilSpProvincia
        , android.widget.Spinner actPerfilSpSexo
        , androidx.appcompat.widget.AppCompatEditText actPerfilTxEmail
        , androidx.appcompat.widget.AppCompatEditText actPerfilTxFirstname
        , androidx.appcompat.widget.AppCompatEditText actPerfilTxLastname
        , androidx.appcompat.widget.AppCompatEditText actPerfilTxTelefono
        , android.widget.ImageButton cambiarUbicationBT
        , androidx.appcompat.widget.AppCompatEditText codigoPostalET
        , android.widget.LinearLayout emailLoginForm
        , androidx.appcompat.widget.AppCompatEditText localidadET
        , android.widget.ScrollView loginForm
        , android.widget.TextView ubicacionTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
