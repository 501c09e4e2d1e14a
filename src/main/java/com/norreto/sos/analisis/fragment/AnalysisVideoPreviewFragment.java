/*
 * Shows the state of an analysis upload once it has been sent. It observes the
 * AnalysisUploadTicket in the activity-scoped AnalysisViewModel, stores each update in analysis
 * and calls refreshState. refreshState either just hides the primary content while the service is
 * connected and progress is between 1 and 3, or rebuilds the header, error title and result view
 * through updateAnalysisView. An UploadingAnalysisFragment child shows the progress itself. The
 * final video loads only after five taps on the scroll view unlock the secondary view, and the
 * action button asks SubirAnalisisService to retry.
 */
package com.norreto.sos.analisis.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.activity.EnviarAnalisisActivity;
import com.norreto.sos.analisis.binding.BaseChartBinding;
import com.norreto.sos.analisis.viewmodel.AnalysisViewModel;
import com.norreto.sos.ticket.service.SubirAnalisisService;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.ticket.upload.UploadAnalysisTask;
import app.upload.ticket.AnalysisUploadTicket;
import app.util.StringUtils;
import app.util.CoreUtils;

public class AnalysisVideoPreviewFragment extends Fragment implements View.OnClickListener {

    private static final String logTag = "EnviarAnalisis3Fragment";

    private BaseChartBinding binding;
    /**
     * Latest ticket from the LiveData; refreshState does nothing while it is null, and playVideo
     * reads the final video path from it.
     */
    private AnalysisUploadTicket analysis;
    /**
     * Created on the first playVideo call and reused on later calls.
     */
    private VideoView videoView;

    public AnalysisVideoPreviewFragment() {}

    /**
     * The header joins the trimmed metadata of both videos, with a blank line put before video2's
     * metadata only when the header already has text. Example: "Front" and "Side" give
     * "Front\n\nSide", and a missing video1 gives just "Side".
     */
    private void updateAnalysisView(AnalysisUploadTicket analisisSubir, boolean isUploading) {
        LogUtils.logInfo(logTag, "analisisSubir: { " + analisisSubir+", isUploading: "+isUploading+"} ");
        String header = "";
        if(analisisSubir.video1 != null)
            header += StringUtils.trimToEmpty(analisisSubir.video1.metadata);
        if(analisisSubir.video2 != null) {
            if (!StringUtils.isEmpty2(header))
                header += "\n\n";
            header += StringUtils.trimToEmpty(analisisSubir.video2.metadata);
        }
        binding.titleText.setText(header);

        // A non-empty error replaces the title with a translated message: UploadAnalysisTask maps
        // the error to a key, the application translates that key, and the primary view is left as
        // it was.
        if(!CoreUtils.hasEmptyValue(analisisSubir.error)) {
            CoreApplication application = (CoreApplication) getActivity().getApplication();
            String errorName = UploadAnalysisTask.getErrorMessage(application, analisisSubir.error);
            String errorMessage = application.translateKey(errorName);
            binding.setTitle(errorMessage);
        } else {
            // Without an error the title is cleared; uploadState 4 alone shows the primary content
            // and loads the final video, and every other state hides it.
            binding.setTitle(null);
            if(4 == analisisSubir.uploadState) {
                binding.setShowPrimary(true);
                playVideo();
            } else {
                binding.setShowPrimary(false);
            }
        }
    }

    private void playVideo() {
        // Returns at once unless the secondary view has been unlocked, so the tap handler in
        // onViewCreated is what allows the video to load.
        if(!binding.isShowSecondary()){
            return;
        }

        if(videoView == null) {
            Context context = getContext();
            videoView = new VideoView(context);
            // The VideoView fills footerFrame and is linked both ways to a MediaController that
            // supplies playback controls.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            binding.footerFrame.addView(videoView, layoutParams);
            MediaController mediaController = new MediaController(context);
            videoView.setMediaController(mediaController);
            mediaController.setMediaPlayer(videoView);
        }

        // analysis is non-null on both call paths, since the primary content is only shown after
        // updateAnalysisView has run with a ticket.
        videoView.setVideoPath(analysis.videoFinal.internalFilePath);
    }

    /**
     * A connected service with progress from 1 to 3 counts as an upload under way: the primary
     * content stays hidden while the child fragment shows progress. Example: connected with
     * progress 2 hides it; progress 0 or 4, or a disconnected service, goes through
     * updateAnalysisView.
     */
    private void refreshState() {
        EnviarAnalisisActivity sharedVM = (EnviarAnalisisActivity) getActivity();
        boolean isUploading = sharedVM.getServiceConnection().isConnected();
        if(analysis == null)
            return;

        LogUtils.logInfo(logTag, "updateBinding: { isUploading: " + isUploading + " currentProgress: " + analysis.currentProgress + " }");
        if(Boolean.TRUE.equals(isUploading) && analysis.currentProgress>0 && analysis.currentProgress<4) {
            binding.setShowPrimary(false);
        } else {
            updateAnalysisView(analysis, isUploading);
        }
    }

    /**
     * Asks SubirAnalisisService, through its retry intent, to run the upload again; no ticket is
     * passed from here.
     */
    public void retryUpload() {
        Activity activity = getActivity();
        Intent intent = SubirAnalisisService.createRetryIntent(activity);
        activity.startService(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        AnalysisViewModel analysisViewModel = ViewModelProviders.of(activity).get(AnalysisViewModel.class);
        LiveData<AnalysisUploadTicket> analisisSubirLiveData = analysisViewModel.getAnalysis();
        // With this fragment as lifecycle owner, updates stop once the fragment is destroyed.
        analisisSubirLiveData.observe(this, new Observer<AnalysisUploadTicket>() {
            @Override
            public void onChanged(AnalysisUploadTicket analisisSubir) {
                LogUtils.logInfo(logTag, "getAnalisisSubir.onChanged: " + analisisSubir);
                analysis = analisisSubir;

                refreshState();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the retry button id is handled; any other clicked view is ignored.
        int viewId = view.getId();
        if(viewId == ViewIds.reintentarBT) {
            retryUpload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (BaseChartBinding)
                DataBindingUtil.inflate(inflater, Layouts.fragment_enviar_analisis_3, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looking the child up first reuses an UploadingAnalysisFragment restored after
        // re-creation instead of adding a second one.
        FragmentManager childFragmentManager = getChildFragmentManager();
        UploadingAnalysisFragment uploadingAnalysisFragment = (UploadingAnalysisFragment) childFragmentManager.findFragmentById(ViewIds.fragmentContainerEnviando);
        if(uploadingAnalysisFragment == null) {
            uploadingAnalysisFragment = new UploadingAnalysisFragment();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(ViewIds.fragmentContainerEnviando, uploadingAnalysisFragment);
            transaction.commit();
        }

        binding.actionButton.setOnClickListener(this);
        // The fifth tap enables the secondary view and plays the final video if it is already shown
        binding.scrollView.setOnClickListener(new View.OnClickListener() {
            // The counter lives in this listener, so it restarts when the view is recreated; only
            // the fifth tap acts, and later taps change nothing.
            int count = 0;

            @Override
            public void onClick(View view) {
                count++;
                if(count == 5) {
                    binding.setShowSecondary(true);
                    if(binding.isShowPrimary())
                        playVideo();
                }
            }
        });
    }
}
