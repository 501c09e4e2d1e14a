/*
 * Turns each ProfileLine into one child of the section container. A single field becomes a
 * full-width widget, and several fields become a horizontal row that shares the width equally,
 * with a divider between neighbours. Widgets come from ProfileManager.createFieldWidget, and
 * addRow only appends, so rows appear in call order.
 */
package app.profile.field.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.core.DrawableIds;
import profile.manager.ProfileManager;
import profile.model.FieldSpec;
import profile.model.ProfileLine;

/**
 * linha. (Um profileFieldView ou um linear layout <b>horizontal</b>)
 */
public class RowBuilder {

    private LinearLayout container;
    private Drawable divider;
    private ProfileManager form;

    public RowBuilder(LinearLayout root, ProfileManager form) {
        this.form = form;
        this.container = root;
        // Loaded once and reused by every horizontal row this builder creates.
        this.divider = ContextCompat.getDrawable(root.getContext(), DrawableIds.divider16dp);
    }

    public void addRow(ProfileLine profileLine) {

        if (profileLine.fields.size() == 1) {
            //apenas um profileFieldView
            FieldSpec fieldSpec = profileLine.fields.get(0);
            BaseFieldView fieldView = form.createFieldWidget(container.getContext(), fieldSpec);
            // createFieldWidget may return null; that field is then skipped and nothing is added
            // for the line.
            if (fieldView != null) {
                LinearLayout.LayoutParams profileViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                container.addView(fieldView, profileViewParams);
            }
        } else {
            // mais de um profileFieldView - Corpo será um LinearLayout Horizontal
            LinearLayout bodyLayout = new LinearLayout(container.getContext());
            // Every line size other than one lands here, so an empty line adds an empty horizontal
            // row.
            bodyLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Set up divider to place between widgets
            bodyLayout.setDividerDrawable(this.divider);
            // SHOW_DIVIDER_MIDDLE draws the divider only between children, not at the ends.
            bodyLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

            // Add the views to the body
            for (FieldSpec fieldSpec : profileLine.fields) {
                BaseFieldView fieldView = form.createFieldWidget(container.getContext(), fieldSpec);
                if (fieldView != null) {
                    // Zero width with weight 1 splits the free width equally. Three fields in a
                    // 300 px row each get a third of what the two dividers leave.
                    LinearLayout.LayoutParams viewLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewLayout.weight = 1;
                    bodyLayout.addView(fieldView, viewLayout);
                }
            }

            // Add the body to the container
            LinearLayout.LayoutParams bodyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(bodyLayout, bodyLayoutParams);
        }
    }
}
