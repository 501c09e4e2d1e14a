/*
 * Lazily creates one TicketApi from the shared Retrofit instance and returns that same object to
 * every caller.
 */
package app.ticket.api;

import app.webservices.WebServices;

public class TicketApiProvider {

    private static TicketApi instance;

    public static TicketApi getTicketApi() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (TicketApi.class) {
                if (instance == null) {
                    instance = WebServices.getRetrofit().create(TicketApi.class);
                }
            }
        }
        return instance;
    }
}
