/*
 * Declares the Retrofit interface for the backend's analysis endpoints, plus one lazily built
 * shared instance of it. Each call posts a form whose only field is the auth cookie, and
 * everything else travels as query parameters. Methods that share a path differ only in which of
 * those parameters they send. getInstance and getService both return the single instance kept by
 * Holder.
 */
package com.norreto.sos.analisis.api;

import app.webservices.WebServices;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The analysis endpoints of the backend's user API (reset, delete a ticket in review, simulate a finished
 * analysis), with the holders that build the service on the app's Retrofit.
 */
public interface AnalysisApi {
    @FormUrlEncoded
    @POST("user/reset_analisys_limit_date/")
    Call<ResponseBody> resetAnalysis(@Field("cookie") String authCookieString, @Query("client_id") int clientId);

    @FormUrlEncoded
    @POST("user/reset_analisys_limit_date/")
    Call<ResponseBody> resetAnalysisById(@Field("cookie") String authCookieString, @Query("ticket_type") String ticketType, @Query("client_id") int clientId);

    @FormUrlEncoded
    @POST("user/delete_ticket_in_review/")
    Call<DeleteTicketResponse> deleteTicketByType(@Field("cookie") String authCookieString, @Query("ticket_type") String ticketType);

    @FormUrlEncoded
    @POST("user/delete_ticket_in_review/")
    Call<DeleteTicketResponse> deleteTicket(@Field("cookie") String authCookieString, @Query("ticket_type") String ticketType, @Query("auth_id_token") String authIdToken, @Query("ticket_id") int ticketId);

    @FormUrlEncoded
    @POST("user/simulacion_analysis_completado/")
    Call<ResponseBody> simulate(@Field("cookie") String authCookieString, @Query("ticket_type") String analysisType, @Query("user") String user, @Query("credit") String credit);

    @FormUrlEncoded
    @POST("user/simulacion_analysis_completado/")
    Call<ResponseBody> simulateLesson(@Field("cookie") String authCookieString, @Query("ticket_type") String analysisType, @Query("user") String user, @Query("lesson_id") int lessonId);

    static AnalysisApi getInstance() {
        return Holder.get();
    }

    static AnalysisApi getService() {
        return Holder.get();
    }

    /**
     * Unlike the two getters above, this builds a new UserApi service on every call and keeps no
     * instance.
     */
    static UserApi create() {
        return WebServices.getRetrofit().create(UserApi.class);
    }

    final class Holder {
        private static AnalysisApi instance;

        private Holder() {
        }

        /**
         * The method is synchronized so that two threads making the first call together cannot
         * each create a service. Every later call returns the stored instance.
         */
        static synchronized AnalysisApi get() {
            if (instance == null) {
                instance = WebServices.getRetrofit().create(AnalysisApi.class);
            }
            return instance;
        }
    }
}
