/*
 * Lists the signed-in user's tarot reading history as video call sessions and opens a session
 * screen when one is tapped. onViewCreated builds the VideoCallSessionAdapter and a linear layout
 * manager. onActivityCreated, which runs after it, subscribes to the shared auth cookie and pushes
 * the user's sessions into that adapter. A tapped item is wrapped in a LessonFragment2 and shown
 * through VideoCallSessionActivity.
 */
package com.norreto.sswing.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.viewmodel.MainViewModel;
import app.util.Callback;
import app.databinding2.HistorialTarotBinding;

import com.norreto.sos.core.model.AuthCookie;
import com.norreto.sos.core.model.videocall.VideoCallSession;
import com.norreto.sswing.activity.VideoCallSessionActivity;
import com.norreto.sswing.adapters.VideoCallSessionAdapter;
import com.jalsavex.conocete.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TarotHistoryFragment extends Fragment {

    private HistorialTarotBinding binding;

    private LinearLayoutManager layoutManager;
    private VideoCallSessionAdapter tarotAdapter;

    public TarotHistoryFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainViewModel viewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);

        // The observer calls tarotAdapter, so it depends on onViewCreated having created the
        // adapter before onActivityCreated runs.
        viewModel.getAuthCookie().observe(this, new Observer<AuthCookie>() {
            @Override
            public void onChanged(AuthCookie authCookie) {
                // A missing or invalid cookie is ignored, so the list keeps whatever it showed
                // before.
                if(authCookie == null || !authCookie.isValid()) {
                    return;
                }
                List<VideoCallSession> sessions;
                // historial_lecturas_tarot is a map: only its values are copied, into a list sized
                // to the map and in the map's iteration order. A null map gives an empty list.
                if(authCookie.user.historial_lecturas_tarot == null) {
                    sessions = Collections.emptyList();
                } else {
                    sessions = new ArrayList<>(authCookie.user.historial_lecturas_tarot.size());
                    sessions.addAll(authCookie.user.historial_lecturas_tarot.values());
                }
                tarotAdapter.setSessions(sessions);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (HistorialTarotBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_historial_tarot, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tarotAdapter = new VideoCallSessionAdapter();
        tarotAdapter.sessionClickListener = new Callback<VideoCallSession>() {
            @Override
            public void accept(VideoCallSession item) {
                Context context = getContext();
                // A click that arrives after detach, when getContext() is null, is ignored.
                if(context == null) return;

                Intent intent = VideoCallSessionActivity.createIntent(context, LessonFragment2.newInstance(item));
                startActivity(intent);
            }
        };
        layoutManager = new LinearLayoutManager(view.getContext());
        if(savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle("saved_state_layout_manager");
            layoutManager.onRestoreInstanceState(bundle);
        }
        // The adapter is attached while still empty; rows appear once the auth cookie observer
        // calls setSessions.
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(tarotAdapter);
    }
}
