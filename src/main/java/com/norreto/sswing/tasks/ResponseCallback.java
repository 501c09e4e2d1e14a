/*
 * Finishes the getStates request started by CookieObserver and reports through that observer's
 * shared Result and callback. Transport failures and non-successful or bodiless replies fail the
 * Result, and a map holding an "error" key fails it with that text. Any other map goes, with the
 * course id and callback, to the repository's insertValues, which then handles the reply.
 */
package com.norreto.sswing.tasks;

import java.util.Map;

import app.util.StringUtils;

class ResponseCallback implements retrofit2.Callback<Map<String, String>> {
    final CookieObserver cookieObserver;

    ResponseCallback(CookieObserver cookieObserver) {
        this.cookieObserver = cookieObserver;
    }

    @Override
    public void onFailure(retrofit2.Call<Map<String, String>> call, Throwable t) {
        if (cookieObserver.callback != null) {
            cookieObserver.result.failWithThrowable(t);
            cookieObserver.callback.onResult(cookieObserver.result);
        }
    }

    @Override
    public void onResponse(retrofit2.Call<Map<String, String>> call, retrofit2.Response<Map<String, String>> response) {

        if (response.isSuccessful() && response.body() != null) {
            final Map<String, String> mapResults = response.body();
            if (mapResults.containsKey("error")) {
                String error = mapResults.get("error");
                if (cookieObserver.callback != null) {
                    // An error value that isEmpty2 reports as empty is replaced by the generic
                    // "error_servidor" key.
                    cookieObserver.result.failWith(!StringUtils.isEmpty2(error) ? error : "error_servidor");
                    cookieObserver.callback.onResult(cookieObserver.result);
                }
            }
            else {
                // The Result is not touched here; the callback is passed on for insertValues to
                // use.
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
