/*
 * Watches the signed-in user's current video call and drives the toolbar's loading state, starting
 * TwilioActivity when a call is ready for this user. A valid auth cookie leads to
 * observeVideoCall, which subscribes once per email to that user's current call; an invalid or
 * missing cookie drops the subscription and clears all tracked state. Each update stores the
 * latest valid call in currentVideoCall and sets loading from its status, and openVideoCall reads
 * that stored call to decide whether to start the activity and in which role.
 */
package app.call.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;
import com.jalsavex.twilio.activity.TwilioActivity;

import app.common.util.KeyedValue;
import app.common.util.LogUtils;
import app.content.ContentIds;
import app.core.CoreApplication;
import app.util.StringUtils;
import app.videocall.databinding.SessionEndBinding;
import app.videocall.issue.IssueAdminNetworking;
import app.viewmodel.MainViewModel;

public class VideoCallToolbarFragment extends Fragment{

    private SessionEndBinding toolbarBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        toolbarBinding = DataBindingUtil.inflate(inflater, ContentIds.content_toolbar_message, container, false);
        return toolbarBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout gets this fragment as listener, so it can call openVideoCall.
        toolbarBinding.setListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ViewModelProviders.of(getActivity()).get(MainViewModel.class).getAuthCookie().observe(getViewLifecycleOwner(), item -> {
            // A repeated valid cookie for the same email reaches observeVideoCall but keeps the
            // existing subscription.
            if(item!=null && item.isValid()){
                toolbarBinding.setAuthCookie(item);
                observeVideoCall();
            }else{
                toolbarBinding.setAuthCookie(null);
                toolbarBinding.setLoading(false);
                // The call observer is registered with the fragment as owner, so removing
                // observers for this fragment detaches it.
                if(videoCallLiveData !=null){
                    videoCallLiveData.removeObservers(this);
                    videoCallLiveData = null;
                }
                // Clearing the email makes the next valid cookie subscribe again even if it is for
                // the same user.
                lastUserEmail = null;
                currentVideoCall = null;
            }
        });
    }

    private String lastUserEmail;
    private LiveData<KeyedValue<VideoCall>> videoCallLiveData;
    /**
     * Latest valid call update, read by openVideoCall; null when there is no call or the call did
     * not match this user's role.
     */
    private KeyedValue<VideoCall> currentVideoCall;

    private void observeVideoCall() {
        ((CoreApplication) getActivity().getApplication()).getSessionStore2();

        AuthCookie authCookie = toolbarBinding.getAuthCookie();
        // For example, a cookie refresh for the same email returns here and keeps the current
        // observer and loading state.
        if(authCookie.user.email.equals(lastUserEmail)){
            return;
        }

        if(videoCallLiveData !=null){
            videoCallLiveData.removeObservers(this);
        }
        videoCallLiveData = IssueAdminNetworking.getCurrentVideoCall(authCookie.user.email);
        // The observer uses the fragment, not its view, as lifecycle owner, so it lasts until the
        // fragment is destroyed or it is replaced above.
        videoCallLiveData.observe(this, new Observer<KeyedValue<VideoCall>>() {
            @Override
            public void onChanged(KeyedValue<VideoCall> videoCallKeyedValue) {
                LogUtils.logInfo(getTag(),"onChanged.videoCall: "+ videoCallKeyedValue);
                // A null or invalid value turns loading off and forgets the call.
                if(videoCallKeyedValue!=null && videoCallKeyedValue.isValid()) {
                    currentVideoCall = videoCallKeyedValue;
                    VideoCall videoCall = videoCallKeyedValue.value;
                    String callStatus = videoCall.getStatus();
                    // An invitation opens the call at once for a non-tutor; a tutor only sees
                    // loading when the call's tutor key equals their own, and a mismatch is logged
                    // and clears the call.
                    if("INVITED_FROM_ADMIN".equals(callStatus)) {
                        // The email is converted with replaceDotWithPercent before it is compared
                        // with the call's tutor key.
                        String currentUserKeyEmail = StringUtils.replaceDotWithPercent(authCookie.user.email);
                        if(!authCookie.user.isTutor()){
                            openVideoCall();
                        }else{
                            if(currentUserKeyEmail.equals(videoCall.getKeyEmailTutor())) {
                                toolbarBinding.setLoading(true);
                            }else{
                                LogUtils.logException("ToolbarFragment", new RuntimeException("checkVideoCall.currentUserKeyEmail: "+currentUserKeyEmail+" as tutor but isn't tutor"));
                                toolbarBinding.setLoading(false);
                                currentVideoCall=null;
                            }
                        }
                    }else if("ACCEPTED_FROM_CLIENT".equals(callStatus) ||
                            "ACCEPTED_FROM_ADMIN".equals(callStatus) ||
                            "TOKENS_READY".equals(callStatus) ||
                            "CONNECTED".equals(callStatus)){
                        // Any of the four accepted, ready or connected statuses keeps loading on;
                        // any other status turns it off.
                        toolbarBinding.setLoading(true);
                    }else{
                        toolbarBinding.setLoading(false);
                    }
                }else{
                    toolbarBinding.setLoading(false);
                    currentVideoCall = null;
                }
            }
        });

        // Recorded only after the new observer is in place, so the early return above skips
        // re-subscribing for this email.
        lastUserEmail = authCookie.user.email;
    }

    /**
     * Requires currentVideoCall to hold a call. If this user's key matches the call's tutor key, a
     * tutor sees loading and TwilioActivity starts with true as the last argument only once the
     * status is CONNECTED; otherwise a non-tutor starts it with false. Either role mismatch is
     * logged, turns loading off and clears the call.
     */
    public void openVideoCall(){
        boolean isUserTutor = toolbarBinding.getAuthCookie().user.isTutor();
        String currentUserKeyEmail = StringUtils.replaceDotWithPercent(toolbarBinding.getAuthCookie().user.email);
        LogUtils.logInfo("ToolbarFragment","openVideoCall.currentUserKeyEmail: "+currentUserKeyEmail);

        VideoCall videoCall = currentVideoCall.value;
        if(currentUserKeyEmail.equals(videoCall.getKeyEmailTutor())) {
            if(isUserTutor) {
                toolbarBinding.setLoading(true);

                if(videoCall.getStatus().equals("CONNECTED")) {
                    Intent intent = TwilioActivity.createIntent(getContext(), currentVideoCall.key, currentUserKeyEmail, true);
                    startActivity(intent);
                }
            }else{
                LogUtils.logException("ToolbarFragment", new RuntimeException("currentUserKeyEmail: "+currentUserKeyEmail+" as tutor but isn't tutor"));
                toolbarBinding.setLoading(false);
                currentVideoCall=null;
            }
        }else{
            if(!isUserTutor) {
                Intent intent = TwilioActivity.createIntent(getContext(), currentVideoCall.key, currentUserKeyEmail,false);
                startActivity(intent);
            }else{
                LogUtils.logException("ToolbarFragment", new RuntimeException("currentUserKeyEmail: "+currentUserKeyEmail+" as client but isn't client"));
                toolbarBinding.setLoading(false);
                currentVideoCall=null;
            }
        }
    }
}
