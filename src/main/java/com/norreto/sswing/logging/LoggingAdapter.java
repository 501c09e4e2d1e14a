/*
 * Times each call with nanoTime. The request and response lines are written only while the
 * logger's debug mode is on. A failed call is logged with its exception whatever the mode, so
 * failures are recorded even when debug is off.
 */
package com.norreto.sswing.logging;

import java.io.IOException;

import app.common.util.CrashlyticsLogger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp interceptor that writes each request and its response status into a CrashlyticsLogger;
 * a failed call is logged as an error and rethrown.
 */
public class LoggingAdapter implements Interceptor {

    private final CrashlyticsLogger logger;

    public LoggingAdapter(CrashlyticsLogger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The start time is taken before proceed, so the duration covers the rest of the chain and
        // the network.
        final long start = System.nanoTime();
        if (logger.isDebugEnabled()) {
            logger.printMessage("--> " + request.method() + " " + request.url());
        }
        final Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.printError("<-- HTTP FAILED " + request.method() + " " + request.url(), e);
            // Rethrowing leaves the caller's error path unchanged, and no response line is written
            // for that call.
            throw e;
        }
        if (logger.isDebugEnabled()) {
            // Nanoseconds are cut to whole milliseconds; for example 2,500,000 ns gives 2 ms.
            final long tookMs = (System.nanoTime() - start) / 1000000L;
            logger.printMessage("<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        }
        return response;
    }
}
