/*
 * Retrofit endpoints that take the URL per call instead of fixed paths. GET sends a query map and
 * POST a map body, both with Authorization and Cache-Control headers and an untyped Object
 * response.
 */
package app.net;

import java.util.Map;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @retrofit2.http.GET
    retrofit2.Call<Object> get(@Header("Authorization") String authorization, @Url String url, @QueryMap Map<String, String> params, @Header("Cache-Control") String cacheControl);

    @POST
    retrofit2.Call<Object> post(@Header("Authorization") String authorization, @Url String url, @Header("Cache-Control") String cacheControl, @Header("Content-Type") String contentType, @retrofit2.http.Body Map<String, Object> body);
}
