/*
 * Replacement of the expansion panel's ExpansionHeader (com.github.florent37.expansionpanel), written
 * for this app: a header that, when clicked, toggles its ExpansionLayout (attribute expansion_layout,
 * or else the next ExpansionLayout among its siblings) and turns its indicator view (attribute
 * expansion_headerIndicator) by 180 degrees while expanded. Attribute expansion_toggleOnClick
 * (default true) or setToggleOnClick turns the click off.
 */
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout implements ExpansionLayout.Listener {

    private int expansionLayoutId;
    private int headerIndicatorId;
    private boolean toggleOnClick = true;
    private ExpansionLayout expansionLayout;

    public ExpansionHeader(Context context) {
        this(context, null);
    }

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            expansionLayoutId = readAttr(context, attrs, "expansion_layout", 0, false);
            headerIndicatorId = readAttr(context, attrs, "expansion_headerIndicator", 0, false);
            toggleOnClick = readAttr(context, attrs, "expansion_toggleOnClick", 1, true) != 0;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toggleOnClick && findExpansionLayout() != null) {
                    expansionLayout.toggle(true);
                }
            }
        });
    }

    /**
     * Attributes are looked up by name in the app's resources, so when the app declares no
     * attribute of this name this stub returns the default. The library declares these attributes
     * itself.
     */
    private static int readAttr(Context context, AttributeSet attrs, String name, int def, boolean bool) {
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (attr == 0) {
            return def;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        int value = bool ? (a.getBoolean(0, def != 0) ? 1 : 0) : a.getResourceId(0, def);
        a.recycle();
        return value;
    }

    public void setToggleOnClick(boolean toggleOnClick) {
        this.toggleOnClick = toggleOnClick;
    }

    public boolean isToggleOnClick() {
        return toggleOnClick;
    }

    public void setExpansionLayout(ExpansionLayout layout) {
        if (expansionLayout != null) {
            expansionLayout.removeListener(this);
        }
        expansionLayout = layout;
        if (layout != null) {
            layout.addListener(this);
            onExpansionChanged(layout, layout.isExpanded());
        }
    }

    private ExpansionLayout findExpansionLayout() {
        if (expansionLayout == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            View found = expansionLayoutId != 0 ? parent.findViewById(expansionLayoutId) : null;
            if (found == null) {
                for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) instanceof ExpansionLayout) {
                        found = parent.getChildAt(i);
                        break;
                    }
                }
            }
            if (found instanceof ExpansionLayout) {
                setExpansionLayout((ExpansionLayout) found);
            }
        }
        return expansionLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findExpansionLayout();
    }

    @Override
    public void onExpansionChanged(ExpansionLayout layout, boolean expanded) {
        View indicator = headerIndicatorId != 0 ? findViewById(headerIndicatorId) : null;
        if (indicator != null) {
            indicator.animate().rotation(expanded ? 180f : 0f).setDuration(200).start();
        }
    }
}
