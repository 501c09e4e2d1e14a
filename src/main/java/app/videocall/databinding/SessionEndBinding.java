/*
 * Declares the views and bindable state of the end-of-session layout: an end button inside a root
 * layout, plus an auth cookie, a loading flag and a VideoCallToolbarFragment listener.
 * SessionEndBindingImpl supplies the setters, and the ones for loading and the listener request a
 * rebind. Only the auth cookie is given a getter here.
 */
package app.videocall.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.call.view.VideoCallToolbarFragment;

import com.norreto.sos.core.model.AuthCookie;

public abstract class SessionEndBinding extends ViewDataBinding {
    @NonNull
    public final Button endButton;

    @NonNull
    public final ConstraintLayout rootLayout;

    @Bindable
    protected AuthCookie authCookie;

    @Bindable
    protected boolean loading;

    @Bindable
    protected VideoCallToolbarFragment callListener;

    /**
     * The subclass passes in the views it found with mapBindings(); this constructor only stores
     * them.
     */
    protected SessionEndBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button endButton, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endButton = endButton;
        this.rootLayout = rootLayout;
    }

    public abstract void setAuthCookie(@Nullable AuthCookie authCookie);

    public AuthCookie getAuthCookie() {
        return authCookie;
    }

    public abstract void setLoading(boolean loading);

    public abstract void setListener(@Nullable VideoCallToolbarFragment listener);
}
