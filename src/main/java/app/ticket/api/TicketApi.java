/*
 * Retrofit interface for the ticket endpoints. Each method is a form-encoded POST that sends the
 * session cookie as a form field, with most other values in the query string. TicketApiProvider
 * builds the implementation. Each method returns an unexecuted Call that the caller must execute
 * or enqueue. Three paths (get_ticket, close_ticket and update_ticket_data) are reached by several
 * methods, so the server can tell those requests apart only by their parameters. Replies parse
 * into TicketResponse, ErrorResponse or RendaLiaTicketResponse, or come back as a raw
 * ResponseBody.
 */
package app.ticket.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TicketApi {

    /**
     * Shared by getTicketForLesson, createVideoTicket and, through PATH_GET_NATAL_CHART_TICKETS,
     * getRendaLiaTicket; they differ only in parameters and response type.
     */
    String PATH_TICKET = "user/get_ticket/";
    // Obtiene un ticket, nuevo, pendiente, etc.
    @FormUrlEncoded
    @POST(PATH_TICKET)
    Call<TicketResponse> getTicketForLesson(@Field("cookie") String cookie,
                                            @Query("ticket_type") String ticketType,
                                            @Query( "id_original_video_f" ) String idOriginalVideoF,
                                            @Query( "id_lesson" ) String idLesson,
                                            @Query( "credit" ) String credit,
                                            @Query( "metadata_video_frontal" ) String metadataVideoFrontal,
                                            @Query( "metadata_video_perfil" ) String metadataVideoPerfil,
                                            @Query( "auth_id_token" ) String authIdToken
    );


    /**
     * Used by both closeTicket and closeTicketWithReview. The first parses the reply into an
     * ErrorResponse; the second hands back the raw body.
     */
    String PATH_CLOSE_TICKET = "user/close_ticket/";

    /**
     * Closes a ticket with a star rating and text. Unlike closeTicketWithReview it sends no auth
     * token and takes the lesson id as an int.
     */
    @FormUrlEncoded
    @POST(PATH_CLOSE_TICKET)
    Call<ErrorResponse> closeTicket(@Field("cookie") String cookie,
                                     @Query("client_id") int clientId,
                                     @Query("ticket_type") String ticketType,
                                     @Query("ticket_id") int ticketId,
                                     @Query("id_lesson") int idLesson,
                                     @Query("credit") String credit,
                                     @Query("rate_stars") int rateStars,
                                     @Query("diagnosis") String diagnosis,
                                     @Query("additional_comments") String additionalComments
    );

    /**
     * Shared by updateTicketSchedule, updateTicketData and updateReviewDates, each sending a
     * different mix of query keys.
     */
    String PATH_UPDATE_TICKET_DATA = "user/update_ticket_data/";

    /**
     * Reschedules a ticket. Both the client id and the time zone string travel beside the
     * appointment date.
     */
    @FormUrlEncoded
    @POST(PATH_UPDATE_TICKET_DATA)
    Call<TicketResponse> updateTicketSchedule(@Field("cookie") String cookie,
                                                         @Query("client_id") int clientId,
                                                         @Query("client_time_zone") String clientTimeZone,
                                                         @Query("ticket_type") String ticketType,
                                                         @Query("id_ticket") int ticketId,
                                                         @Query("appointment_date") long appointmentDate
    );

    /**
     * Path for setTicketPassword only.
     */
    String PATH_SET_TICKET_PASSWORD = "user/set_password_for_ticket/";

    /**
     * The password goes in the form body next to the cookie, not in the query. The reply is a raw
     * ResponseBody that the caller must close.
     */
    @FormUrlEncoded
    @POST(PATH_SET_TICKET_PASSWORD)
    Call<ResponseBody> setTicketPassword(@Field("cookie") String cookie,
                                                @Query("ticket_type") String ticketType,
                                                @Query("id_ticket") int ticketId,
                                                @Field("password") String password
    );

    /**
     * Closes a ticket and attaches a review video id, a single recommended_videos string, and the
     * task start and end timestamps as longs.
     */
    @FormUrlEncoded
    @POST(PATH_CLOSE_TICKET)
    Call<ResponseBody> closeTicketWithReview(@Field("cookie") String cookie,
                                            @Query("client_id") int clientId,
                                            @Query("ticket_type") String ticketType,
                                            @Query("ticket_id") int ticketId,
                                            @Query("id_video_review") String videoId,
                                            @Query("credit") String credit,
                                            @Query("auth_id_token") String authIdToken,
                                            @Query("diagnosis") String diagnosis,
                                            @Query("additional_comments") String additionalComments,
                                            @Query("recommended_videos") String recomendedVideos,
                                            @Query("task_start_timestamp") long taskStartTimestamp,
                                            @Query("task_end_timestamp") long taskEndTimestamp
    );

    /**
     * Same path as updateTicketSchedule, but it sends no client_id and adds ticket_id_to_review.
     */
    @FormUrlEncoded
    @POST(PATH_UPDATE_TICKET_DATA)
    Call<TicketResponse> updateTicketData(@Field("cookie") String cookie,
                                                     @Query("ticket_type") String ticketType,
                                                     @Query("id_ticket") int ticketId,
                                                     @Query("appointment_date") long appointmentDate,
                                                     @Query("client_time_zone") String clientTimeZone,
                                                     @Query("ticket_id_to_review") int ticketIdToReview
    );

    /**
     * The parameter named clientId is sent under id_original_video_f. The auth token and client
     * comments go in the form body, and everything else goes in the query.
     */
    @FormUrlEncoded
    @POST(PATH_TICKET)
    Call<TicketResponse> createVideoTicket(@Field("cookie") String cookie,
                                                      @Query("ticket_type") String ticketType,
                                                      @Query("id_original_video_f") String clientId,
                                                      @Query("credit") String credit,
                                                      @Query("metadata_video_frontal") String metadataVideoFrontal,
                                                      @Query("metadata_video_perfil") String metadataVideoPerfil,
                                                      @Field("auth_id_token") String authIdToken,
                                                      @Query("down_the_line_timeline_mark") String downTheLineTimeline,
                                                      @Query("club_used") String clubUsed,
                                                      @Field("client_coments") String clientComments
    );

    /**
     * Holds the same path text as PATH_TICKET, so getRendaLiaTicket reaches the get_ticket
     * endpoint. Editing either constant does not move the other.
     */
    String PATH_GET_NATAL_CHART_TICKETS = "user/get_ticket/";

    /**
     * Coordinates and dates are passed as strings as given. The boolean is sent as the text true
     * or false under the key exactly as written.
     */
    @FormUrlEncoded
    @POST(PATH_GET_NATAL_CHART_TICKETS)
    Call<RendaLiaTicketResponse> getRendaLiaTicket(
            @Field("cookie") String cookie,
            @Query("ticket_type") String ticketType,
            @Query("credit") String credit,
            @Field("auth_id_token") String authId,
            @Query("client_name") String clientName,
            @Query("gender") String gender,
            @Query("birthday") String birthday,
            @Query("birthtime_local") String birthTime,
            @Query("birth_time_unkonwn") boolean birthTimeUnknown,
            @Query("latitude") String latitude,
            @Query("longitude") String longitude,
            @Query("country") String country,
            @Query("state") String state,
            @Query("city") String city
    );

    /**
     * Asks for a reading ticket on the shared get_ticket path; the timestamp is in seconds.
     */
    @FormUrlEncoded
    @POST(PATH_TICKET)
    Call<TicketResponse> requestReadingTicket(@Field("cookie") String cookie,
                                              @Query("language") String language,
                                              @Query("category") int category,
                                              @Query("appointment_date") long timestamp,
                                              @Field("question") String question,
                                              @Query("reading_type") int readingType
    );

    /**
     * The review date is a String, while the option time is a long picked out by option_index.
     */
    @FormUrlEncoded
    @POST(PATH_UPDATE_TICKET_DATA)
    Call<TicketResponse> updateReviewDates(@Field("cookie") String cookie,
                                           @Query("id_ticket") int ticketId,
                                           @Query("review_date") String reviewDate,
                                           @Query("review_option") String reviewOption,
                                           @Query("option_index") int optionIndex,
                                           @Query("option_time") long optionTime
    );

    /**
     * Deletes a ticket still in review; the raw body is returned, so the caller must read and
     * close it.
     */
    @FormUrlEncoded
    @POST("user/delete_ticket_in_review/")
    Call<ResponseBody> deleteTicket(@Field("cookie") String cookie,
                                    @Query("ticket_type") String ticketType,
                                    @Query("ticket_id") int ticketId,
                                    @Query("auth_id_token") String authIdToken
    );
}
