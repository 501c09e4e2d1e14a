/*
 * Replacement of TreeView (me.texy.treeview), written for this app from its callers: shows a tree in
 * a RecyclerView, one row per visible node (the children of expanded nodes), each drawn by the binder
 * that the factory gives for the node's level. A click on a row with children expands or collapses
 * it; the check box of a checkable row selects its node.
 */
package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class TreeView {

    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private RecyclerView recyclerView;
    private final Adapter adapter = new Adapter();

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    /** The RecyclerView that shows the tree. */
    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            adapter.refresh();
        }
        return recyclerView;
    }

    /** Shows the tree again after its nodes changed (expanded, selected, added). */
    public void refreshTreeView() {
        adapter.refresh();
    }

    public void expandAll() {
        setExpanded(root, true);
        adapter.refresh();
    }

    public void collapseAll() {
        for (TreeNode child : root.getChildren()) {
            setExpanded(child, false);
        }
        adapter.refresh();
    }

    private static void setExpanded(TreeNode node, boolean expanded) {
        node.setExpanded(expanded);
        for (TreeNode child : node.getChildren()) {
            setExpanded(child, expanded);
        }
    }

    /** Every selected node of the tree, depth first. */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> selected = new ArrayList<>();
        collectSelected(root, selected);
        return selected;
    }

    private static void collectSelected(TreeNode node, List<TreeNode> out) {
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected()) {
                out.add(child);
            }
            collectSelected(child, out);
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {
        private final List<TreeNode> rows = new ArrayList<>();

        void refresh() {
            rows.clear();
            addVisible(root);
            notifyDataSetChanged();
        }

        private void addVisible(TreeNode node) {
            for (TreeNode child : node.getChildren()) {
                rows.add(child);
                if (child.isExpanded()) {
                    addVisible(child);
                }
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getLevel();
        }

        @NonNull
        @Override
        public BaseNodeViewBinder onCreateViewHolder(@NonNull ViewGroup parent, int level) {
            // The layout is named by the binder, so a first binder over an empty view tells it.
            int layoutId = factory.getNodeViewBinder(new View(context), level).getLayoutId();
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return factory.getNodeViewBinder(view, level);
        }

        @Override
        public void onBindViewHolder(@NonNull final BaseNodeViewBinder holder, int position) {
            final TreeNode node = rows.get(position);
            if (node.hasChild()) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!node.isItemClickEnable()) {
                            return;
                        }
                        // A click re-lists every visible row and sends notifyDataSetChanged,
                        // whereas the library inserts or removes only the toggled node's child
                        // rows.
                        boolean expand = !node.isExpanded();
                        node.setExpanded(expand);
                        holder.onNodeToggled(node, expand);
                        refresh();
                    }
                });
            }
            if (holder instanceof CheckableNodeViewBinder) {
                final CheckableNodeViewBinder checkable = (CheckableNodeViewBinder) holder;
                View box = holder.itemView.findViewById(checkable.getCheckableViewId());
                if (box instanceof CompoundButton) {
                    final CompoundButton button = (CompoundButton) box;
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(node.isSelected());
                    button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                            // Checking a box selects only its own node; the library also selects
                            // or clears the node's children and updates its parent to match.
                            node.setSelected(isChecked);
                            checkable.onNodeSelectedChanged(node, isChecked);
                        }
                    });
                }
            }
            holder.bindView(node);
        }
    }
}
