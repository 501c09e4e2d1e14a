/*
 * Retrofit declarations for user ticket actions. Each method sends the auth cookie as a
 * form-encoded field and its other arguments as URL query parameters. Each returns a Call that the
 * caller must execute or enqueue.
 */
package com.norreto.sos.analisis.api;

import com.norreto.sos.core.webservices.responsemodel.ViewedTicket;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

import okhttp3.ResponseBody;

public interface UserApi {
    /**
     * Returns the raw ResponseBody, so the caller reads and parses the reply itself.
     */
    @FormUrlEncoded
    @POST("user/reset_analisys_limit_date/")
    Call<ResponseBody> resetAnalysisLimitDate(@Field("cookie") String authCookieString, @Query("ticket_type") String ticket_type, @Query("client_id") int clientId);

    @FormUrlEncoded
    @POST("user/delete_ticket_in_review/")
    Call<DeleteTicketResponse> deleteTicketInReview(@Field("cookie") String authCookieString, @Query("ticket_type") String ticketType);

    /**
     * Posts to the same path as deleteTicketInReview and adds the auth token and a specific ticket
     * id as extra query parameters.
     */
    @FormUrlEncoded
    @POST("user/delete_ticket_in_review/")
    Call<DeleteTicketResponse> deleteTicketInReviewAuthenticated(@Field("cookie") String authCookieString, @Query("ticket_type") String ticketType, @Query("auth_id_token") String authIdToken, @Query("ticket_id") int ticketId);

    @FormUrlEncoded
    @POST("user/bypass_14_days/")
    Call<ResponseBody> bypass14Days(@Field("cookie") String authCookieString, @Query("client_id") int clientId);

    /**
     * Returns the reply mapped as a list of Ticket; markAsViewedReturningTicket posts the same
     * parameters to the same path but maps a single ViewedTicket.
     */
    @FormUrlEncoded
    @POST("user/mark_as_viewed/")
    Call<java.util.List<com.norreto.sos.core.model.ticket.Ticket>> markAsViewed(@Field("cookie") java.lang.String authCookieString, @Query("meta_key") java.lang.String meta_key, @Query("meta_value") java.lang.String meta_value, @Query("ticket_type") java.lang.String ticket_type, @Query("ticket_credit") java.lang.String ticket_credit);

    /**
     * Shares its path with completeSimulationCredit; this one sends an int lesson_id, and the
     * other sends a credit string instead.
     */
    @FormUrlEncoded
    @POST("user/simulacion_analysis_completado/")
    Call<ResponseBody> completeSimulation(@Field("cookie") String authCookieString, @Query("ticket_type") String analysisType, @Query("user") String user, @Query("lesson_id") int lesson_id);

    @FormUrlEncoded
    @POST("user/simulacion_analysis_completado/")
    Call<ResponseBody> completeSimulationCredit(@Field("cookie") String authCookieString, @Query("ticket_type") String analysisType, @Query("user") String user, @Query("credit") String credit);

    /**
     * Use this variant when the server is expected to answer with one viewed-ticket object rather
     * than a list.
     */
    @FormUrlEncoded
    @POST("user/mark_as_viewed/")
    Call<ViewedTicket> markAsViewedReturningTicket(@Field("cookie") java.lang.String authCookieString, @Query("meta_key") java.lang.String meta_key, @Query("meta_value") java.lang.String meta_value, @Query("ticket_type") java.lang.String ticket_type, @Query("ticket_credit") java.lang.String ticket_credit);
}
