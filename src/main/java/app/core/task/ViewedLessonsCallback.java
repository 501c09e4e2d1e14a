/*
 * Retrofit callback that completes a viewed-lessons request started by ViewedLessonsObserver. It
 * writes success or failure into the observer's shared Result and passes that Result to the
 * observer's callback once.
 */
package app.core.task;

import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;

import app.common.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ViewedLessonsCallback implements Callback<ViewedLessonsResponse> {

    private final ViewedLessonsObserver observer;

    ViewedLessonsCallback(ViewedLessonsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onFailure(Call<ViewedLessonsResponse> call, Throwable cause) {
        LogUtils.logExceptionMessage("ViewedLessons", cause);
        // Network and conversion failures keep the original Throwable on the Result instead of a
        // message key.
        observer.result.failWithThrowable(cause);
        observer.callback.onResult(observer.result);
    }

    @Override
    public void onResponse(Call<ViewedLessonsResponse> call,
                  Response<ViewedLessonsResponse> response) {

        // Success needs both response.isSuccessful() and a non-null body. Anything else is reported as
        // "error_respuesta_servidor".
        if (response.isSuccessful() && response.body() != null) {
            observer.result.succeedWith(response.body());
            observer.callback.onResult(observer.result);
        } else {
            observer.result.failWith("error_respuesta_servidor");
            observer.callback.onResult(observer.result);
        }

    }

}
