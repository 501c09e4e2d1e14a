/*
 * Binds a lesson row that has a checkbox. It shows the title, a viewed icon driven by the lesson's
 * published flag, a proof icon driven by completed, and heading styling for lessons whose
 * thumbnail is "section". Clicks on the row or its container go to onClick, which uses the node
 * stored by the latest bindView and forwards it to the callbacks held by the shared
 * TreeViewHolderFactory. The factory's selectedNode decides which row gets the highlight color.
 */
package com.braranex.www.chat.mvp.view.recommend.tree;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ids.AppColors;
import app.ids.AppLayouts;
import app.ids.DrawableIds;
import app.ids.ViewIds;
import app.util.Callback;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;

import me.texy.treeview.TreeNode;

public class ThirdLevelViewHolder extends me.texy.treeview.base.CheckableNodeViewBinder implements View.OnClickListener {
    TreeNode node;
    TextView nameView;
    ImageView viewedIcon;
    /**
     * Captured from the container at construction so rows that are not selected can go back to it
     * after being highlighted or styled as a heading.
     */
    Drawable defaultBackground;
    View containerView;
    ImageView proofIcon;
    TreeViewHolderFactory listener;
    /**
     * The text view's typeface at first bind. Later binds apply it either plain or bold, so a
     * recycled heading row returns to normal weight.
     */
    Typeface typeface;

    CheckBox checkBox;

    public ThirdLevelViewHolder(View view, TreeViewHolderFactory listener) {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
        containerView = view.findViewById(ViewIds.node_container);
        if(containerView != null ){
            containerView.setOnClickListener(this);
            defaultBackground = containerView.getBackground();
        }
        nameView = view.findViewById(ViewIds.node_name_view);
        viewedIcon = view.findViewById(ViewIds.node_viewed);
        proofIcon = view.findViewById(ViewIds.iconProofIV);

        checkBox = view.findViewById(ViewIds.checkBox);
    }

    @Override
    public void bindView(TreeNode node) {
        this.node = node;
        NodeData nodeData = (NodeData) node.getValue();
        LessonEntity lesson = nodeData.getContent();
        nameView.setText(lesson.title);

        // INVISIBLE keeps the viewed icon's space when hidden, while GONE removes the proof icon
        // from the layout.
        viewedIcon.setVisibility(lesson.published ? View.VISIBLE : View.INVISIBLE);
        proofIcon.setVisibility(lesson.completed ? View.VISIBLE : View.GONE);

        if(typeface == null) {
            typeface = nameView.getTypeface();
        }
        // Heading rows get bold centered text, a hidden checkbox and the gray frame background.
        if ("section".equals(lesson.thumbnail)) {
            nameView.setTypeface(typeface, Typeface.BOLD);
            nameView.setGravity(Gravity.CENTER);
            checkBox.setVisibility(View.INVISIBLE);
            containerView.setBackgroundResource(DrawableIds.marco_gris);
        } else {
            nameView.setTypeface(typeface);
            nameView.setGravity(Gravity.START);
            checkBox.setVisibility(View.VISIBLE);
            // Identity comparison: only the TreeNode object stored in the factory gets the primary
            // color, and every other row gets the captured default background back.
            boolean selected = listener.selectedNode == node;
            if(selected) {
                containerView.setBackgroundColor(ContextCompat.getColor(containerView.getContext(), AppColors.colorPrimary));
            } else {
                containerView.setBackground(defaultBackground);
            }
        }
        // Applied last so an unmatched row gets zero height regardless of the styling set above.
        LessonTreeUtils.setWrapContent(nodeData, this.itemView);
    }

    @Override
    public int getLayoutId() {
        return AppLayouts.item_third_level;
    }

    /**
     * Tells the checkable base class which view in the row is the checkbox.
     */
    @Override
    public int getCheckableViewId() {
        return ViewIds.checkBox;
    }

    @Override
    public void onClick(View v) {
        // Listeners run only when node.isItemClickEnable() is true, and the lesson listener runs
        // before the node listener.
        if (node.isItemClickEnable()) {
            NodeData nodeData = (NodeData) node.getValue();
            Callback<LessonEntity> lessonListener = this.listener.lessonListener;
            if(lessonListener != null) {
                LessonEntity lessonEntity = nodeData.getContent();
                lessonListener.accept(lessonEntity);
            }
            Callback<TreeNode> nodeSelectionListener = this.listener.nodeListener;
            if(nodeSelectionListener != null) {
                // Passes the node stored by this holder's latest bindView.
                nodeSelectionListener.accept(this.node);
            }
        }
    }

}
