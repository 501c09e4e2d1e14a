/*
 * Abstract binding base for a loading indicator. It keeps the progress bar and the message
 * TextView as public fields and holds the message and loading state for subclasses, which
 * implement the two setters. The LinearLayout constructor parameter is not kept.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class LoadingBinding extends androidx.databinding.ViewDataBinding {
    protected String mMessage;
    protected boolean mLoading;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView messageView;

    protected LoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout loadingLayout, android.widget.ProgressBar progressBar, android.widget.TextView message) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.messageView = message;
    }

    public abstract void setLoading(boolean loading);

    public abstract void setMessage(@Nullable String message);
}
