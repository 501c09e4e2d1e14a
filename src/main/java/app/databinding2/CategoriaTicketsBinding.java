/*
 * Declares the view references and the title variable for the ticket category screen's data
 * binding. A concrete subclass finds the views in the inflated layout and passes them to the
 * constructor. It also implements setTitle, so a title change updates those views on the next
 * binding pass.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsavex.conocete.view.PanelSuperiorRendaLia;

public abstract class CategoriaTicketsBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;

    public final LinearLayout analysisLayout;

    public final LinearLayout secondaryLayout;

    public final ConstraintLayout constraintContainer;

    public final PanelSuperiorRendaLia rendaLiaPanel;

    public final RecyclerView recyclerView;

    public final ImageButton subirButton;

    public final TextView titleView;

    /**
     * Holds the last title passed to setTitle. The subclass reads it when it rebinds. Null is a
     * meaningful value here: it flips the visibility of several views.
     */
    protected String mTitle;

    protected CategoriaTicketsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout analysisLayout, FrameLayout fragmentContainer,
        LinearLayout analysisLayout2, LinearLayout secondaryLayout,
        ConstraintLayout constraintContainer, PanelSuperiorRendaLia rendaLiaPanel,
        RecyclerView recyclerView, ImageButton subirButton, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.analysisLayout = analysisLayout2;
        this.secondaryLayout = secondaryLayout;
        this.constraintContainer = constraintContainer;
        this.rendaLiaPanel = rendaLiaPanel;
        this.recyclerView = recyclerView;
        this.subirButton = subirButton;
        this.titleView = titleView;
    }

    /**
     * Implementations store the title and schedule a rebind rather than touching the views
     * directly.
     */
    public abstract void setTitle(String title);
}
