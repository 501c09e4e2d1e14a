package com.norreto.sswing.tasks;

import java.util.Map;

import app.util.StringUtils;

/**
 * Finishes the lesson fetch started by CookieObserver and reports into its shared Result and
 * callback.
 */
class ResponseCallback implements o.f_2<Map<String, String>> {
    final CookieObserver cookieObserver;

    ResponseCallback(CookieObserver cookieObserver) {
        this.cookieObserver = cookieObserver;
    }

    @Override
    public void a(o.d_2<Map<String, String>> call, Throwable t) {
        // The transport throwable is passed through as the failure.
        if (cookieObserver.callback != null) {
            cookieObserver.result.failWithThrowable(t);
            cookieObserver.callback.onResult(cookieObserver.result);
        }
    }

    @Override
    public void b(o.d_2<Map<String, String>> call, o.t<Map<String, String>> response) {

        if (response.e() && response.a() != null) {
            final Map<String, String> mapResults = response.a();
            // The server can return an error inside the map under the "error" key. An empty value
            // falls back to error_servidor.
            if (mapResults.containsKey("error")) {
                String error = mapResults.get("error");
                if (cookieObserver.callback != null) {
                    cookieObserver.result.failWith(!StringUtils.isEmpty(error) ? error : "error_servidor");
                    cookieObserver.callback.onResult(cookieObserver.result);
                }
            }
            else {
                // On success the repository receives the callback, so it reports the result
                // instead of this class.
                cookieObserver.app.getRepository().insertValues(cookieObserver.courseId, mapResults,
                        cookieObserver.callback);
            }
        }
        else if (cookieObserver.callback != null) {
            cookieObserver.result.failWith("error_servidor");
            cookieObserver.callback.onResult(cookieObserver.result);
        }
    }
}
