/*
 * Sends Vimeo API requests straight through one OkHttp client with 60-second timeouts, without the
 * Retrofit service layer the library's VimeoClient is built on. initialize must run before
 * getInstance, which throws until then. Every request gets its URL, bearer token and Accept header
 * from newRequest, and its body is read by parse with Gson. In fetchNetworkContent a failed call,
 * an error status or an unreadable body each reach the callback as a VimeoError; execute throws
 * one on an error status, while postContentSync returns the raw response with null data.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.net.callbacks.ModelCallback;
import app.net.model.error.VimeoError;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replacement of vimeo-networking's VimeoClient (the library is relocated in this app as app.net),
 * written for this app: GET and POST requests to the Vimeo API with the configured access token,
 * their JSON bodies read with Gson. The API's address is https://api.vimeo.com/; the system
 * property "sos.vimeo.url" points it (and absolute URLs on that host) at another server, such
 * as the local replacement server. Asynchronous results reach their callback on the main thread.
 */
public class VimeoClient {
    private static final String API_URL = "https://api.vimeo.com/";
    private static final String TAG = "VimeoClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static VimeoClient instance;

    private final Configuration configuration;
    private final OkHttpClient httpClient;
    private final Gson gson = new Gson();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The answer of a synchronous request: the HTTP response and its body read as the asked class. */
    public static class SyncResponse<T> {
        public final Response raw;
        private final T data;

        SyncResponse(Response raw, T data) {
            this.raw = raw;
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }

    /** A GET request ready to run on the calling thread. */
    public class ContentRequest<T> {
        private final Request request;
        private final Class<T> type;

        ContentRequest(Request request, Class<T> type) {
            this.request = request;
            this.type = type;
        }

        public T execute() throws IOException {
            try (Response response = httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new VimeoError("HTTP " + response.code() + " for " + request.url(), response.code(), null);
                }
                return parse(response.body(), type);
            }
        }
    }

    private VimeoClient(Configuration configuration) {
        this.configuration = configuration;
        HttpClientBuilder builder = new HttpClientBuilder()
                .setConnectTimeout(60, TimeUnit.SECONDS)
                .setReadTimeout(60, TimeUnit.SECONDS);
        if (configuration.certPinningEnabled && configuration.keyStore != null) {
            try {
                builder.setSslCertificate(configuration.keyStore);
            } catch (Exception e) {
                Log.e(TAG, "certificate pinning not set up", e);
            }
        }
        httpClient = builder.build();
    }

    public static synchronized void initialize(Configuration configuration) {
        instance = new VimeoClient(configuration);
    }

    public static synchronized VimeoClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("VimeoClient must be initialized before use");
        }
        return instance;
    }

    public <T> void fetchNetworkContent(String uri, final ModelCallback<T> callback) {
        final Request request = newRequest(uri, CacheControl.FORCE_NETWORK).get().build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                VimeoError error = new VimeoError("Request failed: " + request.url(), 0, e);
                main.post(() -> callback.failure(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        VimeoError error = new VimeoError("HTTP " + r.code() + " for " + request.url(), r.code(), null);
                        main.post(() -> callback.failure(error));
                        return;
                    }
                    T data = parse(r.body(), callback.getObjectType());
                    main.post(() -> callback.success(data));
                } catch (Exception e) {
                    VimeoError error = new VimeoError("Unreadable response: " + request.url(), response.code(), e);
                    main.post(() -> callback.failure(error));
                }
            }
        });
    }

    public <T> ContentRequest<T> request(String uri, CacheControl cacheControl, Class<T> type) {
        return new ContentRequest<>(newRequest(uri, cacheControl).get().build(), type);
    }

    public <T> SyncResponse<T> postContentSync(String uri, CacheControl cacheControl, Map<String, Object> body, Class<T> type) throws IOException {
        Request request = newRequest(uri, cacheControl).post(RequestBody.create(JSON, gson.toJson(body))).build();
        try (Response response = httpClient.newCall(request).execute()) {
            T data = response.isSuccessful() ? parse(response.body(), type) : null;
            return new SyncResponse<>(response, data);
        }
    }

    private Request.Builder newRequest(String uri, CacheControl cacheControl) {
        String base = System.getProperty("sos.vimeo.url", API_URL);
        if (!base.endsWith("/")) {
            base += "/";
        }
        String url;
        if (uri.startsWith(API_URL)) {
            url = base + uri.substring(API_URL.length());
        } else if (uri.startsWith("http://") || uri.startsWith("https://")) {
            url = uri;
        } else {
            url = base + (uri.startsWith("/") ? uri.substring(1) : uri);
        }
        if (configuration.logLevel == LogLevel.VERBOSE || configuration.logLevel == LogLevel.DEBUG) {
            Log.d(TAG, "request: " + url);
        }
        return new Request.Builder()
                .url(url)
                .cacheControl(cacheControl)
                .header("Authorization", "Bearer " + configuration.accessToken)
                .header("Accept", "application/vnd.vimeo.*+json;version=3.4");
    }

    private <T> T parse(ResponseBody body, Class<T> type) throws IOException {
        return body == null ? null : gson.fromJson(body.string(), type);
    }
}
