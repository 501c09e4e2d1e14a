package com.norreto.sos.analisis.api;

import com.norreto.sos.core.webservices.responsemodel.ViewedTicket;

import o.a0.c;
import o.a0.e_2;
import o.a0.m_2;
import o.a0.r;
import o.d_2;

import okhttp3.ResponseBody;

public interface UserApi {
    @e_2
    @m_2("user/reset_analisys_limit_date/")
    d_2<ResponseBody> resetAnalysisLimitDate(@c("cookie") String authCookieString, @r("ticket_type") String ticket_type, @r("client_id") int clientId);

    @e_2
    @m_2("user/delete_ticket_in_review/")
    d_2<DeleteTicketResponse> deleteTicketInReview(@c("cookie") String authCookieString, @r("ticket_type") String ticketType);

    @e_2
    @m_2("user/delete_ticket_in_review/")
    d_2<DeleteTicketResponse> deleteTicketInReviewAuthenticated(@c("cookie") String authCookieString, @r("ticket_type") String ticketType, @r("auth_id_token") String authIdToken, @r("ticket_id") int ticketId);

    @e_2
    @m_2("user/bypass_14_days/")
    d_2<ResponseBody> bypass14Days(@c("cookie") String authCookieString, @r("client_id") int clientId);

    @e_2
    @m_2("user/mark_as_viewed/")
    d_2<java.util.List<com.norreto.sos.core.model.ticket.Ticket>> markAsViewed(@c("cookie") java.lang.String authCookieString, @r("meta_key") java.lang.String meta_key, @r("meta_value") java.lang.String meta_value, @r("ticket_type") java.lang.String ticket_type, @r("ticket_credit") java.lang.String ticket_credit);

    @e_2
    @m_2("user/simulacion_analysis_completado/")
    d_2<ResponseBody> completeSimulation(@c("cookie") String authCookieString, @r("ticket_type") String analysisType, @r("user") String user, @r("lesson_id") int lesson_id);

    @e_2
    @m_2("user/simulacion_analysis_completado/")
    d_2<ResponseBody> completeSimulationCredit(@c("cookie") String authCookieString, @r("ticket_type") String analysisType, @r("user") String user, @r("credit") String credit);

    @e_2
    @m_2("user/mark_as_viewed/")
    d_2<ViewedTicket> markAsViewedReturningTicket(@c("cookie") java.lang.String authCookieString, @r("meta_key") java.lang.String meta_key, @r("meta_value") java.lang.String meta_value, @r("ticket_type") java.lang.String ticket_type, @r("ticket_credit") java.lang.String ticket_credit);
}
