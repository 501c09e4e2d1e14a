/*
 * Registers a bank transfer for one order with the web service and returns the raw response body
 * text as the Result's data. It sends the stored auth cookie and the order id. A non-2xx reply
 * fails with the key "error_respuesta_servidor". Any thrown exception, such as a network failure,
 * is logged and carried as the failure.
 */
package com.norreto.sswing.tasks;

import com.norreto.sos.core.model.AuthCookie;

import okhttp3.ResponseBody;
import retrofit2.Response;

import app.network.Result;
import app.core.CoreApplication;
import app.core.task.ResultTask;
import app.common.util.LogUtils;
import app.webservices.WebServices;

public class BankTransferOrderTask extends ResultTask<Void, Void, Result<String>> {
    public final long orderId;
    private final CoreApplication context;

    public BankTransferOrderTask(CoreApplication activity, long orderId) {
        super("RegisterBankTransferOrderTask");
        this.context = activity;
        this.orderId = orderId;
    }

    @Override
    protected Result<String> compute(Void... voids) {
        Result<String> result = new Result<>();
        try {
            CoreApplication app = context;
            AuthCookie authCookie = app.getRepository().getCookie();
            Response<ResponseBody> create_order_result = WebServices.getApi()
                    .registerBankTransferOrder(authCookie.cookie, orderId)
                    .execute();

            if (create_order_result.isSuccessful()) {
                // The body is not parsed; its text becomes the success payload as it is.
                String orderResultString = create_order_result.body().string();
                result.succeedWith(orderResultString);
            } else {
                result.failWith("error_respuesta_servidor");
            }
        } catch (Exception e) {
            LogUtils.logExceptionMessage(this.taskName, e);
            result.failWithThrowable(e);
        }
        return result;
    }
}
