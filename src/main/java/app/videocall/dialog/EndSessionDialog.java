/*
 * Dialog for closing a video call session: the admin enters a diagnosis and points, picks
 * recommended lessons from a tree, and sends them. onCreate reads the client email, room sid,
 * issue key and auth cookie that newInstance stored, and onCreateDialog builds the views.
 * onActivityCreated waits for the course and subject lists, builds the tree once both exist, and
 * then marks the lessons the client has viewed. onShow takes over the send button so the dialog
 * stays open. A click gathers the selected lesson ids and runs the close request, which on success
 * also sets the issue status and posts a chat message.
 */
package app.videocall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.norreto.sos.core.android.db.room.entity.CategoryEntity;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.android.db.room.relation.CourseWithLessons;
import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.webservices.responsemodel.ViewedLesson;
import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;
import com.braranex.www.chat.model.Message;
import com.braranex.www.chat.mvp.view.recommend.tree.LessonTreeBuilder;
import com.braranex.www.chat.mvp.view.recommend.tree.NodeData;
import com.braranex.www.chat.mvp.view.recommend.tree.TreeViewHolderFactory;

import app.binding.item.DiagnosisBinding;
import app.chat.data.MessageNetworking;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.core.task.ResultListener;
import app.core.task.ResultTask;
import app.core.task.ViewedLessonsTask;
import app.ids.AppLayouts;
import app.ids.AppStrings;
import app.ids.ViewIds;
import app.network.Result;
import app.util.CoreUtils;
import app.audio.player.TextHelper;
import app.videocall.issue.IssueAdminNetworking;
import app.viewmodel.MainViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EndSessionDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnShowListener, View.OnClickListener {


    /**
     * Inflated in onCreateDialog; holds the diagnosis and points fields and the container the
     * lesson tree is added to.
     */
    private DiagnosisBinding binding;
    private me.texy.treeview.TreeView lessonTree;
    /**
     * Both list observers call loadLessonTree, so this flag keeps the tree from being built or
     * added twice.
     */
    private boolean treeLoaded = false;
    /**
     * Filled from the view model's courses, with lessonCategories filled from its subjects; the
     * tree waits until both are non-null.
     */
    private List<CategoryEntity> lessonEntities;
    private List<CourseWithLessons> lessonCategories;
    /**
     * Sits in the custom title; shown while viewed lessons load and while the close request is
     * sent.
     */
    private ProgressBar progressBar;
    private String clientEmail;
    private String roomSid;
    private String keyIssue;
    private AuthCookie authCookie;

    /**
     * Reads the diagnosis and points text and joins the lesson ids with ',' through
     * CoreUtils.joinNonEmptyObjects. It then passes all of it, with the session values, to the
     * session store's request task.
     */
    private void notifyClientStatus(List<Integer> lessonIds) {
        LogUtils.logInfo("EndSessionDialog", "notifiyClientStatus: " + roomSid);
        final Activity activity = getActivity();
        CoreApplication app = (CoreApplication) activity.getApplication();
        String diagnosis = binding.diagnosisEdit.getText().toString();
        String points = binding.pointsEdit.getText().toString();
        String joinedLessonIds = CoreUtils.joinNonEmptyObjects(',', lessonIds.toArray());

        ResultListener<Result<String>> listener = new ResultListener<Result<String>>() {
            @Override
            public void onStart() {
                //nothing
            }

            @Override
            public void onResult(Result<String> result) {
                // A failure with error "error_conexion" shows the connection dialog; any other
                // error key is translated by the application before being shown.
                if (!result.isSuccess()) {
                    // Results that arrive after the dialog is removed are not shown.
                    if (!EndSessionDialog.this.isAdded())
                        return;
                    String error = result.error;
                    if ("error_conexion".equals(error)) {
                        AndroidUtils.showConnectionDialog(activity);
                    } else {
                        String label = app.translateKey(error);
                        AndroidUtils.showErrorMessageDialog(activity, label);
                    }
                } else {
                    // These run before the isAdded check, so the issue is marked closed and the
                    // chat is told even when the dialog is already gone.
                    IssueAdminNetworking.setIssueStatus(keyIssue, "SESSION_CLOSED");
                    sendChatMessage("videocall_closed", null);

                    if (!EndSessionDialog.this.isAdded())
                        return;
                    AndroidUtils.showScrollDialog(activity, "End Session Response", result.data);
                }
                // Reached only while the fragment is still added, since both paths return early
                // otherwise.
                dismiss();
            }
        };
        // The session store builds the close request task from the client, room, issue, diagnosis,
        // points and joined lesson ids.
        ResultTask<Void, Void, Result<String>> task = app.getSessionStore2().requestCallToken(app,
                clientEmail,
                roomSid,
                keyIssue,
                diagnosis,
                points,
                joinedLessonIds);
        task.setResultListener(listener);
        task.execute();
    }

    /**
     * Posts an "info" message from the signed-in admin to the client on the issue's chat. The
     * sender email goes through the same dot encoding used elsewhere, and extra may be null, as it
     * is in the call above.
     */
    private void sendChatMessage(String messageType,
                                 Map<String, String> extra) {
        String senderEmail = TextHelper.dotToPercent(authCookie.user.email);
        String senderName = authCookie.user.getFullName();
        Message message = new Message(messageType,
                "info",
                senderEmail,
                senderName,
                false,
                "admin");
        message.setExtra(extra);
        MessageNetworking.getInstance()
                .sendMessage(null, keyIssue, senderEmail, clientEmail, message);
    }

    /**
     * Runs from both observers and does nothing until both lists have arrived, or after the first
     * build. The tree is built with the admin's channels and fills its container, since -1 is
     * MATCH_PARENT.
     */
    private void loadLessonTree() {
        if (!treeLoaded) {
            if (lessonEntities != null && lessonCategories != null) {
                Context context = getContext();
                me.texy.treeview.TreeNode root = LessonTreeBuilder.build(lessonEntities, lessonCategories, authCookie.user.adminChannels);
                lessonTree = new me.texy.treeview.TreeView(root, context,
                        new TreeViewHolderFactory());
                View view = lessonTree.getView();
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                //hide keyboard on scroll
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (EndSessionDialog.this.getActivity() != null) {
                            AndroidUtils.hideKeyboardFromView(binding.diagnosisLayout);
                        }
                        // Returning false leaves the touch to the tree so it still scrolls.
                        return false;
                    }
                });
                binding.lessonsTreeContainer.addView(view);
                treeLoaded = true;
                // Viewed lessons are fetched only after the tree exists, because the result
                // refreshes its adapter.
                ViewedLessonsTask task = new ViewedLessonsTask(context, clientEmail);
                task.setResultListener(new ResultListener<ViewedLessonsResponse>() {
                    private void markViewedLessons(List<CourseWithLessons> lessonCategories,
                                                   ViewedLessonsResponse viewedLessonsResponse) {
                        for (CourseWithLessons category : lessonCategories) {
                            for (LessonEntity lesson : category.lessons) {
                                ViewedLesson.ViewedObj viewedObj = viewedLessonsResponse.get(lesson.id);
                                // The published flag is reused to mark viewed lessons: it is true
                                // only when the client has an entry with a count above zero, so a
                                // count of 0 or no entry gives false.
                                lesson.published = viewedObj != null && viewedObj.count > 0;
                            }
                        }
                    }

                    @Override
                    public void onStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResult(ViewedLessonsResponse viewedLessonsResponse) {
                        // These are the same CourseWithLessons objects the tree was built from, so
                        // changing them and notifying the adapter redraws the marks. This relies
                        // on the tree view being a RecyclerView.
                        markViewedLessons(lessonCategories, viewedLessonsResponse);
                        ((RecyclerView) lessonTree.getView())
                                .getAdapter()
                                .notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                });
                task.execute();
            }
        }
    }

    /**
     * The keys stored here are the ones onCreate reads back.
     */
    public static EndSessionDialog newInstance(AuthCookie authCookie,
                                               String clientEmail,
                                               String roomSid, String keyIssue) {
        Bundle args = new Bundle();

        EndSessionDialog fragment = new EndSessionDialog();
        args.putString("client_email", clientEmail);
        args.putSerializable("auth_cookie", authCookie);
        args.putString("room_sid", roomSid);
        args.putString("key_issue", keyIssue);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater,
                AppLayouts.dialog_close_videocall_session,
                null, false);
        // The custom title carries its own progress bar, hidden until loading or sending starts.
        View customTitle = inflater.inflate(AppLayouts.dialog_recommend_lesson_title, null);
        TextView titleTextView = customTitle.findViewById(ViewIds.recommendTitleTV);
        titleTextView.setText("Cierre de Sesión");
        progressBar = customTitle.findViewById(ViewIds.recommendTitlePB);
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(inflater.getContext());
        builder.setView(binding.getRoot());
        builder.setCustomTitle(customTitle);
        builder.setPositiveButton(AppStrings.send_and_close, this);
        builder.setNegativeButton(AppStrings.cancel, this);
        Dialog dialog = builder.create();
        // The show listener is needed because the positive button only exists once the dialog is
        // shown.
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Each observer removes itself after its first value, so the tree is built from one snapshot
     * of each list.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainViewModel viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        final LiveData<List<CategoryEntity>> courses = viewModel.getCourses();
        courses.observe(this, new Observer<List<CategoryEntity>>() {
            @Override
            public void onChanged(List<CategoryEntity> categoryEntities) {
                lessonEntities = categoryEntities;
                loadLessonTree();
                courses.removeObserver(this);
            }
        });
        final LiveData<List<CourseWithLessons>> subjects = viewModel.getSubjects();
        subjects.observe(this, new Observer<List<CourseWithLessons>>() {
            @Override
            public void onChanged(List<CourseWithLessons> categories) {
                lessonCategories = categories;
                loadLessonTree();
                subjects.removeObserver(this);
            }
        });

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive case does nothing because onShow replaces that button's click handling; the
        // negative one cancels the dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.cancel();
                break;
            }
        }
    }

    /**
     * Shows progress and disables both buttons so a second send can't start while the request
     * runs. The dialog is later dismissed from the result listener.
     */
    @Override
    public void onClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        Button button = (Button) v;
        button.setText("Enviando...");
        button.setEnabled(false);
        AlertDialog alertDialog = (AlertDialog) getDialog();
        //setting negative button false
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setEnabled(false);
        List<Integer> lessonIds = new ArrayList<>();
        // Before the tree has loaded no lesson can be chosen, and the session closes without any.
        for (me.texy.treeview.TreeNode n : lessonTree == null ? new ArrayList<me.texy.treeview.TreeNode>() : lessonTree.getSelectedNodes()) {
            Object o = n.getValue();
            // NodeData is unwrapped to its content unless hasChild() is true. Data that is neither
            // NodeData nor a LessonEntity is logged and skipped.
            if (o instanceof NodeData) {
                if (n.hasChild()) {
                    Log.d("EndSessionDialog", "nodeEscaped: is a Category");
                    continue;
                }
                o = ((NodeData) o).getContent();
            } else if (!(o instanceof LessonEntity)) {
                LogUtils.logMessage("EndSessionDialog", "not instance of LeccionEntity: " + o);
                continue;
            }
            lessonIds.add(((LessonEntity) o).id);
        }
        notifyClientStatus(lessonIds);
    }

    /**
     * Runs before onCreateDialog, so the session values are set before any view or request uses
     * them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        clientEmail = args.getString("client_email");
        roomSid = args.getString("room_sid");
        keyIssue = args.getString("key_issue");
        authCookie = (AuthCookie) args.getSerializable("auth_cookie");

    }

    /**
     * Setting the listener on the button itself bypasses AlertDialog's automatic dismiss on click,
     * so the dialog stays open until the result arrives.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(this);
    }

}
