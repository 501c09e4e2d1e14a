/*
 * First page of the upload flow, where the user picks up to two videos. It hosts two
 * SeleccionarVideoFragment children, with indexes 0 and 1, in their containers, reuses them after
 * re-creation, and shows a bonus icon when the charge argument is true. submit checks the video
 * paths in the activity's AnalysisUploadDraft and only then moves the activity to its next page.
 * When the page is hidden or shown, setUserVisibleHint stops or restores playback in both
 * children.
 */
package com.norreto.sos.analisis.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norreto.sos.analisis.Layouts;
import com.norreto.sos.analisis.Strings;
import com.norreto.sos.analisis.ViewIds;
import com.norreto.sos.analisis.activity.EnviarAnalisisActivity;
import app.common.util.AndroidUtils;
import app.upload.ticket.AnalysisUploadDraft;
import app.util.CoreUtils;

public class AnalysisVideoSelectFragment extends Fragment {

    /**
     * Read from the arguments in onCreate and used in onViewCreated to show or hide the bonus
     * icon.
     */
    private boolean charge;
    private ImageView bonusGreenIcon;
    /**
     * Set in onViewCreated; setUserVisibleHint checks for null because the framework may call it
     * before then.
     */
    private SeleccionarVideoFragment video1Fragment;
    private SeleccionarVideoFragment video2Fragment;

    public AnalysisVideoSelectFragment() {}

    public static AnalysisVideoSelectFragment newInstance(boolean charge) {
        AnalysisVideoSelectFragment fragment = new AnalysisVideoSelectFragment();
        Bundle args = new Bundle();
        args.putBoolean("charge", charge);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * At least one video path must be given, and each given path must point to an existing file;
     * both file checks run, so two dialogs can appear. Example: video1 pointing at a deleted file
     * with no video2 shows error_video_frente and returns false, while no paths at all shows
     * enviar_error_seleccionar_video.
     */
    private boolean validateVideos() {
        Context context = getContext();
        AnalysisUploadDraft analysis = ((EnviarAnalisisActivity) getActivity()).getAnalysis();
        // A null draft or a null video counts as no path.
        String videoPath1 = analysis!=null && analysis.video1!=null? analysis.video1.internalPath: null;
        boolean video1Provided = !CoreUtils.hasEmptyValue(videoPath1);
        String videoPath2 = analysis!=null && analysis.video2!=null? analysis.video2.internalPath: null;
        boolean video2Provided = !CoreUtils.hasEmptyValue(videoPath2);
        boolean videoValidationErrors = false;
        if(video1Provided || video2Provided) {
            if(video2Provided && !CoreUtils.fileExists(videoPath2)){
                AndroidUtils.showMessageDialog(context, getString(Strings.error_video_perfil));
                videoValidationErrors = true;
            }
            if(video1Provided && !CoreUtils.fileExists(videoPath1)){
                AndroidUtils.showMessageDialog(context, getString(Strings.error_video_frente));
                videoValidationErrors = true;
            }
        } else {
            AndroidUtils.showMessageDialog(context, getString(Strings.enviar_error_seleccionar_video));
            videoValidationErrors = true;
        }

        return !videoValidationErrors;
    }

    public void submit() {
        FragmentActivity activity = getActivity();
        // The keyboard is hidden even when validation fails and the page stays.
        AndroidUtils.hideKeyboardFromActivity(activity);
        if(validateVideos())
            ((EnviarAnalisisActivity) getActivity()).goToNextPage();
    }

    public void resetVideoSelection(int videoIndex) {
        // Index 0 selects the first child and any other value the second; only that child's
        // keyboard is hidden. Needs onViewCreated to have set the children.
        SeleccionarVideoFragment seleccionarVideoFragment = videoIndex==0? video1Fragment: video2Fragment;
        seleccionarVideoFragment.hideKeyboard();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since the arguments Bundle is read without a null
        // check.
        charge = getArguments().getBoolean("charge");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_enviar_analisis_1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bonusGreenIcon = view.findViewById(ViewIds.bonusVerdeIV);
        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no charge.
        if(charge)
            bonusGreenIcon.setVisibility(View.VISIBLE);
        else
            bonusGreenIcon.setVisibility(View.INVISIBLE);
        FragmentManager childFragmentManager = getChildFragmentManager();
        // Children are looked up first, so ones restored by the child FragmentManager are reused
        // rather than added twice.
        SeleccionarVideoFragment video1FrameFragment = (SeleccionarVideoFragment) childFragmentManager.findFragmentById(ViewIds.seleccionarVideo1FragmentContainer);
        this.video1Fragment = video1FrameFragment;
        if(video1Fragment == null) {
            video1Fragment = SeleccionarVideoFragment.newInstance(0);
            FragmentTransaction video1Transaction = childFragmentManager.beginTransaction();
            video1Transaction.add(ViewIds.seleccionarVideo1FragmentContainer, video1Fragment);
            video1Transaction.commit();
        }

        SeleccionarVideoFragment video2FrameFragment = (SeleccionarVideoFragment) childFragmentManager.findFragmentById(ViewIds.seleccionarVideo2FragmentContainer);
        this.video2Fragment = video2FrameFragment;
        if(video2Fragment == null) {
            video2Fragment = SeleccionarVideoFragment.newInstance(1);
            FragmentTransaction video2Transaction = childFragmentManager.beginTransaction();
            video2Transaction.add(ViewIds.seleccionarVideo2FragmentContainer, video2Fragment);
            video2Transaction.commit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden page stops both players; a visible page restores them only while the fragment
        // is attached to an activity.
        if(!isVisibleToUser) {
            if(video1Fragment != null)
                video1Fragment.stopPlayback();
            if(video2Fragment != null)
                video2Fragment.stopPlayback();
        }
        else if (!isDetached() && getActivity() != null) {
            if(video1Fragment != null)
                video1Fragment.restoreVideo();
            if(video2Fragment != null)
                video2Fragment.restoreVideo();
        }
    }
}
