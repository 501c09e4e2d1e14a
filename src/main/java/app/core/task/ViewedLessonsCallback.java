package app.core.task;

import com.norreto.sos.core.webservices.responsemodel.ViewedLessonsResponse;

import app.common.util.LogUtils;

import o.d_2;
import o.f_2;
import o.t;

class ViewedLessonsCallback implements f_2<ViewedLessonsResponse> {

    private final ViewedLessonsObserver observer;

    ViewedLessonsCallback(ViewedLessonsObserver observer) {
        this.observer = observer;
    }

    @Override
    public void a(d_2<ViewedLessonsResponse> call, Throwable cause) {
        LogUtils.logExceptionMessage("ViewedLessons", cause);
        // A failed call keeps the Throwable, unlike the bad-response path, which only carries a
        // code.
        observer.result.failWithThrowable(cause);
        observer.callback.onResult(observer.result);
    }

    @Override
    public void b(d_2<ViewedLessonsResponse> call,
                  t<ViewedLessonsResponse> response) {

        // Success needs both response.e() and a non-null body. Anything else is reported as
        // "error_respuesta_servidor".
        if (response.e() && response.a() != null) {
            observer.result.succeedWith(response.a());
            observer.callback.onResult(observer.result);
        } else {
            observer.result.failWith("error_respuesta_servidor");
            observer.callback.onResult(observer.result);
        }

    }

}
