package app.videocall;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norreto.sos.core.model.videocall.VideoCallSession;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;

/**
 * Interfaz para resolver la navegación a la pantalla de video llamada, delegando
 * a la app correspondiente la creación del intent, fragmento y servicio.
 */
public interface VideoCallNavigator {
    /**
     * Creación del intent para navegar a la pantalla de video llamada
     * @param context contexto origen
     * @param session id de la sesión de video llamada
     * @param user id usuario
     * @param showVideo si se debe mostrar el video inicialmente
     * @return intent para llamar a la app de video llamada
     */
    Intent createCallIntent(Context context, String session, String user, boolean showVideo);

    /**
     * Creación del fragmento con la pantalla de video llamada
     * @return Fragment fragmento
     */
    Fragment createCallFragment();

    /**
     * Peticion al webservice para obtener los datos de la video llamada.
     * @param app Application
     * @param session token de sesión del usuario
     * @param userId id del usuario
     * @param callId id de la sesión de video llamada
     * @return either el error o los datos del token de la video llamada
     */
    ResultTask<Void, Void, Result<VideoCallSession>> requestCallSession(CoreApplication app,
                                                                        String session,
                                                                        String userId,
                                                                        String callId);

    /**
     * Peticion al webservice para obtener los datos de conexión con el proveedor de video llamada.
     * @param app Application
     * @param whiteLabelName nombre de la marca
     * @param session token de sesión del usuario
     * @param userId id del usuario
     * @param callId id de la sesión de video llamada
     * @param callToken id de la sesión de video llamada
     * @return either el error o los datos del la video llamada
     */
    ResultTask<Void, Void, Result<String>> requestCallToken(CoreApplication app,
                                                            String whiteLabelName,
                                                            String session,
                                                            String userId,
                                                            String callId,
                                                            String name,
                                                            String callToken);
}
