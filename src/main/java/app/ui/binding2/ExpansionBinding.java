/*
 * Abstract binding base for a lesson detail screen built from expandable sections, a video area, a
 * scroll view and payment buttons. The constructor receives every mapped view but stores only six
 * as public fields: the history layout, both buttons, the two video frames and the scroll view.
 * The expansion layouts, header images, text views and the other containers are accepted and
 * dropped. The cookie field is shared with subclasses, which assign it in setCookie; getCookie
 * reads it back.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norreto.sos.core.model.AuthCookie;
import com.github.florent37.expansionpanel.ExpansionLayout;

public abstract class ExpansionBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout historyLayout;
    @NonNull
    public final android.widget.Button payButton;
    @NonNull
    public final android.widget.Button servicePaidButton;
    @NonNull
    public final android.widget.FrameLayout videoFrame;
    @NonNull
    public final android.widget.FrameLayout fullscreenFrame;
    @NonNull
    public final android.widget.ScrollView scrollView;

    protected AuthCookie mCookie;

    /**
     * Subclasses pass views by position. Swapping two parameters of the same type, such as the two
     * Buttons or the two FrameLayouts, would still compile but attach the wrong view to a field.
     */
    protected ExpansionBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button payButton, androidx.constraintlayout.widget.ConstraintLayout historyLayout, View videoFrameContainer, android.widget.Button servicePaidButton, View servicePaidButtonTransparent, ExpansionLayout conditionsLayout, ExpansionLayout detailsLayout, ExpansionLayout faqLayout, ExpansionLayout historyLayoutExpansion, android.widget.ImageView conditionsImage, android.widget.ImageView detailsImage, android.widget.ImageView faqImage, android.widget.ImageView historyImage, android.widget.FrameLayout videoFrame, android.widget.FrameLayout fullscreenFrame, android.widget.LinearLayout ticketsLayout, android.widget.ScrollView scrollView, android.widget.TextView aboutText, android.widget.TextView faqText, android.widget.TextView rulesText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payButton = payButton;
        this.historyLayout = historyLayout;
        this.servicePaidButton = servicePaidButton;
        this.videoFrame = videoFrame;
        this.fullscreenFrame = fullscreenFrame;
        this.scrollView = scrollView;
    }

    public abstract void setCookie(@Nullable AuthCookie cookie);

    @Nullable
    public AuthCookie getCookie() {
        return mCookie;
    }
}
