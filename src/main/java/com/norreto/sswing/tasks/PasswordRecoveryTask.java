/*
 * Asks the web service to start password recovery for one email and reports the outcome as a
 * Result holding a Boolean. A 2xx reply always ends in success, carrying whatever flag the body
 * reports. Every other path ends in a failure whose key names the cause.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.webservices.responsemodel.ResultadoSuccess;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;

import app.network.Result;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;
import retrofit2.Response;

public class PasswordRecoveryTask extends ResultTask<Void, Void, Result<Boolean>> {
    private String email;

    public PasswordRecoveryTask(String email) {
        super("RecuperarPasswordTask");
        this.email = email;
    }

    @Override
    protected Result<Boolean> compute(Void... params) {
        // This is the default key, kept for a non-2xx reply and for JSON or state errors. The
        // catch blocks below overwrite it with "error_conexion" for I/O errors and
        // "error_aplicacion" for any other exception.
        String failureMessage = "error_respuesta_servidor";
        Result<Boolean> result = new Result<>();
        try {
            Response<ResultadoSuccess> response = WebServices.retrievePassword(email);
            Boolean recoverResult = false;
            if (response.isSuccessful()) {
                recoverResult = response.body().getSuccess();
                if (recoverResult) {
                    recoverResult = true;
                } else {
                    LogUtils.logExceptionMessage("RecuperarPasswordTask", new RuntimeException("retrieve_password response isn't sucess"));
                }
                // A false flag is logged but still returned as a success, so callers must check
                // the data and not only isSuccess.
                result.succeedWith(recoverResult);
                return result;
            }
            LogUtils.logExceptionMessage("RecuperarPasswordTask", new RuntimeException("retrieve_password response isn't sucess"));

        } catch (IllegalStateException | MalformedJsonException | JsonSyntaxException e) {
            LogUtils.logExceptionMessage("RecuperarPasswordTask", e);
        } catch (IOException e) {
            LogUtils.logExceptionMessage("RecuperarPasswordTask", e);
            failureMessage = "error_conexion";
        } catch (Exception e) {
            LogUtils.logExceptionMessage("RecuperarPasswordTask", e);
            failureMessage = "error_aplicacion";
        }
        result.failWith(failureMessage);
        return result;
    }
}
