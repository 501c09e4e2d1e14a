package app.videoroom.api;

import com.norreto.sos.core.webservices.responsemodel.CreateProgrammableVideoRoom;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import okhttp3.ResponseBody;

/**
 * Video-room webservices: create a programmable video room, and report the
 * start or end of a session in it.
 */
public interface VideoRoomApi {

    /** Asks the server to create a new programmable video room for an issue. */
    @FormUrlEncoded
    @POST("user/create_programmable_video_room/")
    Call<CreateProgrammableVideoRoom> createProgrammableVideoRoom(
            @Header("cookie") String session_id,
            @Field("issue_id") String issue_id,
            @Field("client_email") String clientEmail,
            @Field("ticket_type") String ticketType);

    /** Marks the start or end of a session on the server. */
    @FormUrlEncoded
    @POST("user/start_end_sesion_programmable_video_room/")
    Call<ResponseBody> startEndSession(
            @Header("cookie") String session_id,
            @Field("client_email") String clientEmail,
            @Field("RoomSid") String roomSid,
            @Field("RoomName") String roomName,
            @Field("state") String state,
            @Field("ticket_type") String ticketType);

    /**
     * Reports a session state together with a diagnosis, comments and a
     * recommended-videos list.
     */
    @FormUrlEncoded
    @POST("user/start_end_sesion_programmable_video_room/")
    Call<ResponseBody> endSessionWithReport(
            @Header("cookie") String session_id,
            @Field("client_email") String clientEmail,
            @Field("RoomSid") String roomSid,
            @Field("RoomName") String roomName,
            @Field("state") String state,
            @Field("diagnostico") String diagnosticResolution,
            @Field("comentarios") String technicianComments,
            @Field("recommended_videos") String recommendedVideos,
            @Field("ticket_type") String ticketType);
}
