/*
 * Shows the state of one issue's video call and lets an admin start the call or close the session.
 * The role, issue key and client email arguments are required; onViewCreated puts them into the
 * binding, with this fragment as presenter. onActivityCreated then watches the auth cookie and the
 * issue's video call. An admin's startVideoCall invites the tutor and arms openFromAdmin, and when
 * the call status turns INVITED_FROM_ADMIN the call activity opens once. In WAITING_CLOSE_SESSION
 * the admin sees close controls whose accept value 4 reaches onOptionSelected and opens the end
 * session dialog.
 */
package app.videocall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.norreto.sos.core.android.videocall.model.VideoCall;
import com.norreto.sos.core.model.AuthCookie;

import app.binding.item.VideoCallBinding;
import app.common.util.AndroidUtils;
import app.common.util.LogUtils;
import app.core.CoreApplication;
import app.ids.AppLayouts;
import app.util.CoreUtils;
import app.videocall.dialog.EndSessionDialog;
import app.videocall.issue.IssueAdminNetworking;
import app.viewmodel.MainViewModel;

public class VideoCallFragment extends Fragment {

    private VideoCallBinding binding;
    /**
     * Set only by startVideoCall and cleared once the call screen opens, so a status change alone
     * never opens it.
     */
    private boolean openFromAdmin = false;

    /**
     * Throws NullPointerException when CoreUtils.hasEmptyValue reports any of the three values as
     * empty.
     */
    public static VideoCallFragment newInstance(String rol, String keyIssue,
                                                String keyClientEmail) {
        LogUtils.logInfo("VideoCallFragment", "newInstance: { rol: " + rol + ", keyIssue: " +
                                              keyIssue + ", keyClientEmail: " + keyClientEmail + "}");
        if (CoreUtils.hasEmptyValue(rol, keyIssue, keyClientEmail))
            throw new NullPointerException("Some values are null");
        Bundle args = new Bundle();
        args.putString("key.rol", rol);
        args.putString("key.id.issue", keyIssue);
        args.putString("key_client_email", keyClientEmail);
        VideoCallFragment fragment = new VideoCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checks the cookie, room sid and issue key in that order; the first failure is logged, shown
     * in a dialog and ends the method. The caller name passed as client email is the value
     * onViewCreated set from the client email argument, and the caller number is the issue key.
     */
    public void showEndSessionDialog() {
        final Context context = getContext();
        AuthCookie authCookie = binding.getAuthCookie();
        String roomSid = binding.getVideoCall().getRoomSid();
        String keyIssue = binding.getCallerNumber();
        if (authCookie == null || !authCookie.isValid()) {
            LogUtils.logExceptionMessage("VideoCallFragment", new RuntimeException("AuthCookie no encontrado"));
            AndroidUtils.showErrorMessageDialog(context, "AuthCookie no encontrado");
            return;
        }
        if (CoreUtils.hasEmptyValue(roomSid)) {
            LogUtils.logExceptionMessage("VideoCallFragment", new RuntimeException("RoomSid no encontrado"));
            AndroidUtils.showErrorMessageDialog(context, "RoomSid no encontrado");
            return;
        }
        if (CoreUtils.hasEmptyValue(keyIssue)) {
            LogUtils.logExceptionMessage("VideoCallFragment", new RuntimeException("KeyIssue no encontrado"));
            AndroidUtils.showErrorMessageDialog(context, "KeyIssue no encontrado");
            return;
        }
        EndSessionDialog.newInstance(authCookie, binding.getCallerName(), roomSid, keyIssue)
                .show(getChildFragmentManager(), "EndSessionDialog");
    }

    public void onOptionSelected(int option) {
        // 4 is the accept value set for WAITING_CLOSE_SESSION; other options, such as the reject
        // value 5, are ignored here.
        if (option == 4) showEndSessionDialog();
    }

    /**
     * Only the "admin" role may start a call; any other role is logged and told so with a toast.
     */
    public void startVideoCall() {
        if (binding.getContactName().equals("admin")) {
            AuthCookie authCookie = binding.getAuthCookie();
            if (authCookie == null || !authCookie.isValid()) {
                LogUtils.logExceptionMessage("VideoCallFragment", new RuntimeException("AuthCookie no encontrado"));
                AndroidUtils.showErrorMessageDialog(getContext(), "AuthCookie no encontrado");
                return;
            }
            openFromAdmin = true;
            // The arguments are the issue key, the admin's email and the client email held as
            // caller name.
            IssueAdminNetworking.inviteTutor(binding.getCallerNumber(), authCookie.user.email, binding.getCallerName());
        } else {
            LogUtils.logExceptionMessage("VideoCallFragment", new RuntimeException(binding.getContactName() + " can't start a videoCall"));
            Toast.makeText(getContext(), "Sólo admin puede iniciar videollamada", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //subscribe authcookies
        ViewModelProviders.of(this.getActivity())
                .get(MainViewModel.class)
                .getAuthCookie()
                .observe(getViewLifecycleOwner(), new Observer<AuthCookie>() {
                    @Override
                    public void onChanged(AuthCookie authCookie) {
                        // Keeps the binding's cookie current; showEndSessionDialog and
                        // startVideoCall read it from there.
                        binding.setAuthCookie(authCookie);
                    }
                });

        // onViewCreated has already stored the issue key as caller number, so the lookup uses that
        // issue.
        IssueAdminNetworking.getIssueVideoCall(binding.getCallerNumber())
                .observe(getViewLifecycleOwner(), new Observer<VideoCall>() {
                    @Override
                    public void onChanged(VideoCall videoCall) {
                        LogUtils.logInfo("VideoCallFragment", "getVideoCall.onChanged.videoCall: " + videoCall);
                        // A null video call counts as no status, which hides the close controls.
                        String newStatus = videoCall == null ? null : videoCall.getStatus();
                        binding.setVideoCall(videoCall);

                        if ("INVITED_FROM_ADMIN".equals(newStatus)) {
                            if (openFromAdmin) {
                                // The last argument tells the call intent whether the viewer is
                                // the admin.
                                Intent intent = ((CoreApplication) getActivity()
                                        .getApplication()).getSessionStore2()
                                        .createCallIntent(getContext(),
                                                binding.getCallerNumber(),
                                                binding.getCallerName(),
                                                binding.getContactName().equals("admin"));
                                startActivity(intent);
                                // Clearing the flag stops later INVITED_FROM_ADMIN updates from
                                // opening the call screen again.
                                openFromAdmin = false;
                            } else {
                                LogUtils.logExceptionMessage("VideoCallFragment", new RuntimeException("INVITED_FROM_ADMIN but openVideoCallInvitedFromAdmin = " + openFromAdmin + " newStatus: " + newStatus));
                            }
                        }

                        // Controls show only for the admin in this status, with accept value 4 and
                        // reject value 5; every other case hides them.
                        if ("admin".equals(binding.getContactName()) && "WAITING_CLOSE_SESSION".equals(newStatus)) {
                            //show close session options
                            binding.setShowControls(true);
                            binding.setStatusText("Videollamada finalizada," +
                                                                  " ahora puede finalizar la sesión o Mantenera abierta");
                            binding.setAcceptLabel("Cerrar Sesión");
                            binding.setAcceptValue(4);
                            binding.setSubtitle("Mantener Abierta");
                            binding.setRejectValue(5);
                        } else {
                            //hide close session options
                            binding.setShowControls(false);
                        }
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every later method uses this binding, so they must run after onCreateView.
        binding = DataBindingUtil.inflate(inflater, AppLayouts.content_videocall, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        String rol = args.getString("key.rol");
        String keyIssue = args.getString("key.id.issue");
        String keyClientEmail = args.getString("key_client_email");
        LogUtils.logInfo("VideoCallFragment", "onViewCreated: { rol: " + rol +
                                              ", keyIssue: " + keyIssue +
                                              ", keyClientEmail: " + keyClientEmail + "}");
        // Missing arguments throw here, before any value is put into the binding.
        if (CoreUtils.hasEmptyValue(rol, keyIssue, keyClientEmail))
            throw new NullPointerException("Some values are null");
        // Inicializar datos con el ContactName
        binding.setContactName(rol);
        binding.setCallerNumber(keyIssue);
        binding.setCallerName(keyClientEmail);
        binding.setPresenter(this);
    }
}
