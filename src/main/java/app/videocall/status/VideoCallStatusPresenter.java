/*
 * Maps a VideoCall's status string onto the shared VideoCallBinding: status text, a numeric
 * connection state, whether the camera is enabled, and which call buttons are shown.
 * updateStatus() picks one of two mappings from the binding's isConnected() flag, so the same
 * status can render differently before and after connection. A null call or null status only
 * clears the text and leaves the other binding values as they were.
 */
package app.videocall.status;

import android.view.View;

import com.norreto.sos.core.android.videocall.model.VideoCall;

import app.videocall.databinding.VideoCallBinding;

public class VideoCallStatusPresenter {

    private final VideoCallBinding binding;

    public VideoCallStatusPresenter(VideoCallBinding binding) {
        this.binding = binding;
    }

    /**
     * Every non-null status hides micButton. The four setup states show progress text with state
     * 2, and every branch that falls through ends with the camera enabled.
     */
    private void showActiveCallStatus(VideoCall videoCall) {
        if (videoCall != null) {
            String status = videoCall.getStatus();

            if (status != null) {
                binding.micButton.setVisibility(View.GONE);
                if ("INVITED_FROM_ADMIN".equals(status)) {
                    binding.setStatusText("Invitación enviada...");
                    binding.setConnectionState(2);
                } else if ("ACCEPTED_FROM_CLIENT".equals(status)) {
                    binding.setStatusText("Cliente ha aceptado...");
                    binding.setConnectionState(2);
                } else if ("ACCEPTED_FROM_ADMIN".equals(status)) {
                    binding.setStatusText("Solicitando tokens...");
                    binding.setConnectionState(2);
                } else if ("TOKENS_READY".equals(status)) {
                    binding.setStatusText("Tokens recibidos. Conectando...");
                    binding.setConnectionState(2);
                } else if ("CONNECTED".equals(status)) {
                    binding.setStatusText("");
                    binding.setConnectionState(3);
                    binding.setCameraEnabled(false);
                    return;
                } else if ("WAITING_CLOSE_SESSION".equals(status)) {
                    binding.setStatusText("Videollamada finalizada, ahora puede finalizar la sesión");
                } else if ("SESSION_CLOSED".equals(status)) {
                    binding.setStatusText("La sesión se ha completado");
                } else if ("CANCELLED".equals(status)) {
                    String cancelledCause = videoCall.getCancelledCause();
                    // The first two causes are matched exactly, while ADMIN_LEFT is matched
                    // ignoring case, so "admin_left" also counts as the admin cancelling.
                    if (cancelledCause.equals("CLIENT_ERROR")) {
                        binding.setStatusText("El cliente sufrió un error");
                    } else if (cancelledCause.equals("CLIENT_LEFT")) {
                        binding.setStatusText("El cliente canceló la invitación");
                    } else if (cancelledCause.equalsIgnoreCase("ADMIN_LEFT")) {
                        binding.setStatusText("Canceló la videollamada");
                    } else {
                        binding.setStatusText("Se canceló por causa desconocida");
                    }
                    binding.setConnectionState(3);
                } else {
                    binding.setStatusText("");
                    binding.setCameraEnabled(false);
                    return;
                }
                binding.setCameraEnabled(true);
            } else {
                // With no status, only the text is cleared; the buttons, connection state and
                // camera keep their previous values.
                binding.setStatusText("");
            }
        } else {
            binding.setStatusText("");
        }
    }

    /**
     * Handles the not-yet-connected view. Branches that return early leave the camera enabled or
     * untouched, while CONNECTED and unlisted statuses fall through to disable it.
     */
    private void showPendingCallStatus(VideoCall videoCall) {
        if (videoCall != null) {
            String status = videoCall.getStatus();

            if (status != null) {
                binding.micButton.setVisibility(View.GONE);
                if ("INVITED_FROM_ADMIN".equals(status)) {
                    binding.setStatusText("Invitación recibida, acepta ahora para comenzar la videollamada");
                    binding.setConnectionState(2);
                    binding.setCameraEnabled(true);
                    // Only the admin-invitation case also calls show() on micButton and hide() on
                    // hangUpButton. The accepted states call hide() on three buttons only.
                    binding.micButton.show();
                    binding.flipCameraButton.hide();
                    binding.chatButton.hide();
                    binding.shareButton.hide();
                    binding.hangUpButton.hide();
                    return;
                } else if ("ACCEPTED_FROM_CLIENT".equals(status)) {
                    binding.setStatusText("Iniciando video llamada...");
                    binding.setConnectionState(2);
                    binding.setCameraEnabled(true);
                    binding.flipCameraButton.hide();
                    binding.chatButton.hide();
                    binding.shareButton.hide();
                    return;
                } else if ("ACCEPTED_FROM_ADMIN".equals(status)) {
                    binding.setStatusText("Iniciando video llamada...");
                    binding.setConnectionState(2);
                    binding.setCameraEnabled(true);
                    binding.flipCameraButton.hide();
                    binding.chatButton.hide();
                    binding.shareButton.hide();
                    return;
                } else if ("CONNECTED".equals(status)) {
                    // Sets state 3, then falls through to disable the camera at the end.
                    binding.setStatusText("");
                    binding.setConnectionState(3);
                } else if ("CANCELLED".equals(status)) {
                    // A cancelled pending call blanks the text and keeps the camera enabled.
                    binding.setStatusText("");
                    binding.setCameraEnabled(true);
                    return;
                } else {
                    binding.setStatusText("");
                }
                binding.setCameraEnabled(false);
            } else {
                binding.setStatusText("");
            }
        } else {
            binding.setStatusText("");
        }
    }

    /**
     * The binding's own isConnected() flag, not anything in the VideoCall, decides which mapping
     * applies.
     */
    public void updateStatus(VideoCall videoCall) {
        if (binding.isConnected()) {
            showActiveCallStatus(videoCall);
        } else {
            showPendingCallStatus(videoCall);
        }
    }

}
