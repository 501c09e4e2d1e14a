/*
 * Fetches a simulation result from the analysis service for a content type and returns the raw
 * response body as a string. For "silabus", in any letter case, it first takes the first lesson in
 * the repository list that is marked completed and calls the lesson endpoint with that id. Other
 * types call the generic endpoint with the user's email and a null last argument. Failures come
 * back as a failed Result, not as an exception.
 */
package com.norreto.sos.analisis.tasks;

import com.norreto.sos.analisis.api.AnalysisApi;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.AuthCookie;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.ResponseBody;

public class SimulationTask extends ResultTask<Void,Void,Result<String>> {

    private final CoreApplication session;
    private final String contentType;

    public SimulationTask(CoreApplication session, String contentType) {
        super("SimulacionAnalisisCompl");
        this.session = session;
        this.contentType = contentType;
    }

    private Result<String> fetchSimulation() {

        Result<String> result = new Result<>();
        try {

            AuthCookie authCookie = session.getRepository().getCookie();
            String cookie = authCookie.cookie;

            Call <ResponseBody> responseCall;

            if (contentType.equalsIgnoreCase("silabus")) {
                // -1 means no lesson was found. The break keeps the first completed lesson in list
                // order, even if later ones are also completed.
                int proofLessonId = -1;
                for ( LessonEntity lessonEntity: session.getRepository().getLeccionesList()) {
                    if( lessonEntity.completed ){
                        proofLessonId = lessonEntity.id;
                        break;
                    }
                }

                // With an empty lesson list, or no completed lesson, it returns a failure before
                // making any network call.
                if( proofLessonId<0 ) {
                    result.failWith("Lección proof no encontrada");
                    return result;
                }

                responseCall = AnalysisApi.getService().simulateLesson(cookie, contentType, authCookie.user.email, proofLessonId);
            }
            else
                responseCall = AnalysisApi.getService().simulate(cookie, contentType, authCookie.user.email, null);

            Response<ResponseBody> executed = responseCall.execute();
            if (executed.isSuccessful()) {
                // The body is returned as received, with no parsing or formatting.
                result.succeedWith(executed.body().string());
            } else {
                // Non-2xx responses are not logged, only exceptions are. The caller just sees the
                // "error_respuesta_servidor" failure code.
                result.failWith("error_respuesta_servidor");
            }
        }
        catch( Exception e ) {
            LogUtils.logExceptionMessage("SimulacionAnalisisCompl", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    @Override
    protected Result<String> compute(Void... params) {
        return fetchSimulation();
    }
}
