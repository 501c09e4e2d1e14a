/*
 * Fetches a one-time nonce from the server, for login or for registration, and wraps the outcome
 * in a Result. The static fetchNonce does the work so callers can also run it synchronously.
 * compute always asks for the login kind. getNonceOrLogin waits on a task and falls back to a
 * fresh login fetch if that task failed.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.webservices.responsemodel.Nonce;

import app.network.Result;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.util.CoreUtils;
import app.webservices.WebServices;

import retrofit2.Response;

// Recupera el NONCE para el inicio de sesión
public class GetLoginNonceTask extends ResultTask<Void, Void, Result<Nonce>> {

    public enum NonceType {
        Login,
        Register
    }

    public GetLoginNonceTask() {
        super("GetLoginNonceTask");
    }

    /**
     * Success needs a 2xx response with an empty error field and a non-empty nonce. A filled error
     * field is returned as it is. An empty nonce or a non-2xx code falls through to the generic
     * "error_servidor" key. A null body throws on the field read and ends in the catch.
     */
    public static Result<Nonce> fetchNonce(NonceType type) {
        LogUtils.logInfo("GetLoginNonceTask", "getNonce: " + type);

        Result<Nonce> result = new Result<>();
        try {
            Response<Nonce> res;

            // Any type other than Login, null included, uses the registration endpoint.
            if (type == NonceType.Login) {
                res = WebServices.requestAuthNonce();
            } else {
                res = WebServices.requestRegisterNonce();
            }

            LogUtils.logInfo("GetLoginNonceTask", "nonce response code: " + res.code());
            LogUtils.logInfo("GetLoginNonceTask", "nonce response message: " + res.message());

            if (res.isSuccessful()) {
                Nonce nonce = res.body();
                if (!CoreUtils.hasEmptyValue(nonce.error)) {
                    LogUtils.logExceptionMessage("GetLoginNonceTask", new RuntimeException("Nonce error: " + nonce.error));
                    result.failWith(nonce.error);
                    return result;
                } else if (!CoreUtils.hasEmptyValue(nonce.nonce)) {
                    result.succeedWith(nonce);
                    return result;
                } else {
                    LogUtils.logExceptionMessage("GetLoginNonceTask", new RuntimeException("Nonce number is empty"));
                }
            } else {
                LogUtils.logExceptionMessage("GetLoginNonceTask", new RuntimeException("Nonce response isn't success"));
            }

            result.failWith("error_servidor");
        } catch (Exception e) {
            LogUtils.logExceptionMessage("GetLoginNonceTask", e);
            result.failWithThrowable(e);
        }

        return result;
    }

    /**
     * Blocks the caller until the given task finishes. A failed result triggers one synchronous
     * login fetch on the calling thread, and that outcome is returned as it is.
     */
    public static Result<Nonce> getNonceOrLogin(GetLoginNonceTask getNonceTask) throws InterruptedException {
        Result<Nonce> result = getNonceTask.waitForResult();
        if (!result.isSuccess()) {
            result = fetchNonce(NonceType.Login);
        }

        return result;
    }

    @Override
    protected Result<Nonce> compute(Void... params) {

        return fetchNonce(NonceType.Login);
    }
}
