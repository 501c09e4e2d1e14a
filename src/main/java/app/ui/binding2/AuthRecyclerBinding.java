/*
 * Abstract data-binding base for a layout that holds one RecyclerView. It exposes that list as a
 * public final field and keeps a cookie and a fragment reference for subclasses and callers.
 * Subclasses must implement setCookie, and getCookie returns whatever value that implementation
 * stored.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.model.AuthCookie;

public abstract class AuthRecyclerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Stays null until a subclass's setCookie assigns it, and getCookie returns it unchanged.
     */
    protected AuthCookie mCookie;

    protected AuthRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setCookie(@Nullable AuthCookie cookie);

    @Nullable
    public AuthCookie getCookie() {
        return mCookie;
    }

    /** The layout's fragment variable: the screen that shows the list. */
    @Nullable
    protected androidx.fragment.app.Fragment mFragment;

    /**
     * Only stores the reference: no dirty flag is set and no rebind is requested, so the views are
     * not refreshed by this call.
     */
    public void setFragment(@Nullable androidx.fragment.app.Fragment fragment) {
        this.mFragment = fragment;
    }

    @Nullable
    public androidx.fragment.app.Fragment getFragment() {
        return mFragment;
    }
}
