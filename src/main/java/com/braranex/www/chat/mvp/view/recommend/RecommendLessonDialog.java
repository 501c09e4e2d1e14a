/*
 * Shows a dialog in which an admin picks lessons to recommend from a three-level tree of channels,
 * courses and lessons, and reports the chosen lesson ids. onCreate reads the client email, the
 * language and the admin channel list from the arguments that newInstance packs. onCreateDialog
 * inflates the body and custom title and keeps the tree container and the progress bar.
 * onActivityCreated starts the channel load. A successful load fills the two entity lists and
 * calls buildTree, which adds the tree view to the container and then starts a second task that
 * flags viewed lessons and refreshes the list. The positive button hands the selected lesson ids
 * to selectionListener.
 */
package com.braranex.www.chat.mvp.view.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.ViewedLessonsTask;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.SosChat;
import app.ids.ViewIds;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.android.db.room.relation.FolderWithCourses;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.Channel;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;
import com.braranex.www.chat.mvp.view.recommend.tree.LessonTreeBuilder;
import com.braranex.www.chat.mvp.view.recommend.tree.NodeData;
import com.braranex.www.chat.mvp.view.recommend.tree.TreeViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

public class RecommendLessonDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Set in onCreateDialog; buildTree adds the tree view into this container, so buildTree relies
     * on it already being set.
     */
    private RelativeLayout treeContainer;
    private TreeView treeView;
    /**
     * One category per loaded FolderWithCourses. It is filled together with sectionEntities, and
     * both stay null until a channel load succeeds.
     */
    private List<CategoryEntity> channelEntities;
    private List<CourseWithLessons> sectionEntities;
    private String clientEmail;
    private String clientLanguage;
    /**
     * Makes buildTree add the tree view and start the viewed-lessons task at most once.
     */
    private boolean treeBuilt = false;
    private ProgressBar progressBar;
    /**
     * Channels the signed-in user administers, taken from the auth cookie in onCreate.
     * LessonTreeBuilder keeps only categories whose support channel appears in this list.
     */
    private List<Channel> adminChannels;

    /**
     * Receives the selected lesson ids when the positive button is pressed. It is set by the
     * caller after newInstance, and while it is null the selection is dropped.
     */
    public SosChat.CountsCallback selectionListener;
    /**
     * Builds the tree, makes its view fill treeContainer, then starts ViewedLessonsTask for the
     * client email. The tree nodes wrap the same LessonEntity objects held in sectionEntities, so
     * when the task returns, changing their published flag and notifying the adapter shows the
     * viewed icons without rebuilding the tree.
     */
    private void buildTree() {

        // Returns when the tree already exists or either list is still null.
        if(treeBuilt | channelEntities == null | sectionEntities == null) {
            return;
        }

        Context context = getContext();
        TreeNode tree = LessonTreeBuilder.build(this.channelEntities, this.sectionEntities, adminChannels);
        this.treeView = new TreeView(tree, context, new TreeViewHolderFactory());
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        treeContainer.addView(view);
        if(treeContainer.isShown()) {
            Log.d("RecommendLessonDialog", "TreeView Add it");
        }

        treeBuilt = true;

        ViewedLessonsTask viewedLessonsTask = new ViewedLessonsTask(context, clientEmail);
        viewedLessonsTask.setResultListener(new ResultListener<ViewedLessonsResponse>() {

            // Sets published to true for a lesson the response reports with a view count above
            // zero, and to false when the lesson has no entry or a zero count. For example, count
            // 3 gives true and a missing entry gives false. ThirdLevelViewHolder shows the viewed
            // icon from this flag.
            private void applyViewedStatus(List<CourseWithLessons> courses, ViewedLessonsResponse viewedLessons) {
                for(CourseWithLessons courseData: courses) {
                    for (LessonEntity lesson : courseData.lessons) {
                        ViewedLesson.ViewedObj view = viewedLessons.get(lesson.id);
                        lesson.published = view != null && view.count > 0;
                    }
                }
            }

            // The spinner in the custom title stays visible while the viewed lessons load.
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(ViewedLessonsResponse result) {

                applyViewedStatus(sectionEntities, result);

                // The cast requires the view from getView() to be a RecyclerView, the same view
                // added to treeContainer above.
                RecyclerView recyclerView = (RecyclerView) treeView.getView();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Rebinding every row makes the view holders read the updated published flags.
                adapter.notifyDataSetChanged();
                int n = adapter.getItemCount();

                progressBar.setVisibility(View.GONE);
            }
        });
        viewedLessonsTask.execute();
    }

    /**
     * Packs the arguments that onCreate reads back. The cookie must carry a user, because onCreate
     * reads that user's admin channels.
     */
    public static RecommendLessonDialog newInstance(AuthCookie authCookie, String clientEmail, String clientLanguage) {
        Bundle bundle = new Bundle();
        RecommendLessonDialog dialog = new RecommendLessonDialog();
        bundle.putString("client_email", clientEmail);
        bundle.putString("client_language", clientLanguage);
        bundle.putSerializable("auth_cookie", authCookie);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflated with no parent because AlertDialog.Builder.setView places it in the dialog.
        View view = inflater.inflate(AppLayouts.dialog_recommend_lesson, null);
        treeContainer = view.findViewById(ViewIds.lessonsTreeContainer);

        View titleView = inflater.inflate(AppLayouts.dialog_recommend_lesson_title, null);
        TextView textView = titleView.findViewById(ViewIds.recommendTitleTV);
        textView.setText(AppStrings.recommend_lesson);
        progressBar = titleView.findViewById(ViewIds.recommendTitlePB);
        // Hidden until the viewed-lessons task starts.
        progressBar.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCustomTitle(titleView);
        // Both buttons route to onClick in this class, which tells them apart by the which
        // argument.
        builder.setPositiveButton(AppStrings.create, this);
        builder.setNegativeButton(AppStrings.cancel, this);

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        CoreApplication app = (CoreApplication) getActivity().getApplication();

        // The channel load is requested for the client language that onCreate read from the
        // arguments.
        final ResultTask<Void, Void, Result<List<FolderWithCourses>>> loadChannelsTask = app.loadChannelsTask(clientLanguage);

        loadChannelsTask.setResultListener(new ResultListener<Result<List<FolderWithCourses>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(Result<List<FolderWithCourses>> result) {
                // A null context means the fragment is no longer attached, so the result is
                // dropped and no dialog is shown.
                Context context = RecommendLessonDialog.this.getContext();
                if(context == null) {
                    return;
                }
                if (result.isSuccess()) {
                    channelEntities = new ArrayList<>();
                    sectionEntities = new ArrayList<>();
                    // Each folder becomes a category entry, and all of its courses go into one
                    // flat list. LessonTreeBuilder later regroups the courses under categories by
                    // matching a course's typeId to the category id.
                    for (FolderWithCourses folderWithCourse : result.data) {
                        channelEntities.add(folderWithCourse.folder);
                        sectionEntities.addAll(folderWithCourse.courses);
                    }
                    buildTree();
                } else {
                    String error = result.error;
                    // The "error_conexion" key gets the connection dialog. Any other error key is
                    // translated by the application and shown in an error dialog.
                    if ("error_conexion".equals(error)) {
                        AndroidUtils.showConnectionDialog(context);
                    } else {
                        AndroidUtils.showErrorMessageDialog(context, app.translateKey(error));
                    }
                }
            }
        });
        loadChannelsTask.execute();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (selectionListener != null && treeView != null) {
                List<Integer> selectedItems = new ArrayList<>();
                List<TreeNode> selectedNodes = treeView.getSelectedNodes();
                for (TreeNode node : selectedNodes) {
                    LessonEntity lessonEntity;
                    if(node.getValue() instanceof NodeData) {
                        lessonEntity = ((NodeData) node.getValue()).getContent();
                    } else if (node.getValue() instanceof LessonEntity) {
                        lessonEntity = (LessonEntity) node.getValue();
                    } else {
                        LogUtils.logException("RecommendLessonDialog", new RuntimeException("not instance of LeccionEntity: " + node.getValue()));
                        continue;
                    }
                    selectedItems.add(lessonEntity.id);
                }
                selectionListener.onCounts(selectedItems.toArray(new Integer[0]));
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            clientEmail = getArguments().getString("client_email");
            clientLanguage = getArguments().getString("client_language");
        }

        AuthCookie cookie = (AuthCookie) getArguments().getSerializable("auth_cookie");
        this.adminChannels = cookie.user.adminChannels;
    }
}
