/*
 * Sends a message id to the server's procedure-info endpoint with the stored session cookie,
 * reporting "ok" on any 2xx response and the key "error_respuesta_servidor" otherwise.
 */
package com.norreto.sswing.tasks;

import android.content.Context;
import android.util.Log;

import com.norreto.sos.core.model.AuthCookie;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class SendServerMessageTask extends ResultTask<Void, Void, Result<String>> {

    private static final String TAG = "TrigerServerMessageS";

    private final Context context;
    private final int messageId;
    /**
     * Set at the start of compute, not in the constructor, so it stays null until the task runs.
     */
    private CoreApplication application;

    public SendServerMessageTask(Context context, int messageId){
        super(TAG);

        this.context = context;
        this.messageId = messageId;
    }

    @Override
    protected Result<String> compute(Void... params) {


        Result<String> result = new Result<>();
        try {
            application = (CoreApplication) context.getApplicationContext();
            // A missing cookie throws on cookie.cookie; that, like network errors, ends in the
            // catch and comes back as a failed Result.
            AuthCookie cookie = application.getRepository().getCookie();

            Response<ResponseBody> response =
                    WebServices.getApi().sendServiceProcedureInfo(cookie.cookie, messageId).execute();
            // Only the response summary goes to the debug log; the body is never read.
            Log.d(TAG, response.toString());
            if (response.isSuccessful()) {
                result.succeedWith("ok");
            } else {
                result.failWith("error_respuesta_servidor");
            }
        } catch (Exception ex) {
            LogUtils.logExceptionMessage(TAG, ex);
            result.failWithThrowable(ex);

        }
        return result;

    }
}
