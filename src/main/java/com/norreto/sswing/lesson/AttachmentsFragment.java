/*
 * Lists the attachments of the lesson currently selected in the activity-wide MainViewModel, so it
 * follows whichever lesson the host activity or sibling fragments select. onViewCreated builds the
 * adapter and a vertical RecyclerView. onActivityCreated, which the framework calls after the view
 * exists, subscribes to the selected lesson and pushes its attachments into that adapter.
 */
package com.norreto.sswing.lesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.fragments.BaseLayoutFragment;
import app.viewmodel.MainViewModel;
import app.resources.LayoutResources;
import app.resources.ResourceIds;
import app.resources.StringResources;

import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sswing.adapters.AttachmentAdapter;

import java.util.Collections;

public class AttachmentsFragment extends BaseLayoutFragment {
    private RecyclerView recyclerView;
    private AttachmentAdapter adapter;

    public static AttachmentsFragment newInstance() {
        Bundle args = new Bundle();
        AttachmentsFragment fragment = new AttachmentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return StringResources.adjuntos;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the activity and the observer to this fragment's lifecycle,
        // so updates stop when the fragment is destroyed.
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).getSelectedLesson().observe(this, new Observer<LessonEntity>() {
            @Override
            public void onChanged(LessonEntity lessonEntity) {
                // A missing lesson or a null attachment list clears the list rather than keeping
                // the previous lesson's files.
                if(lessonEntity != null && lessonEntity.attachments != null) {
                    adapter.setAttachments(lessonEntity.attachments);
                } else {
                    adapter.setAttachments(Collections.emptyList());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_attachments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before onActivityCreated registers the observer that feeds it.
        adapter = new AttachmentAdapter();
        recyclerView = view.findViewById(ResourceIds.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Fixed size tells RecyclerView that its own size does not change with adapter contents,
        // so updates skip re-measuring it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
}
