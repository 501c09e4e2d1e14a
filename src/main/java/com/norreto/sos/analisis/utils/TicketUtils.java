/*
 * Ticket list helpers. toDate() turns a seconds timestamp into a Date. removeDeletedAndSort()
 * drops deleted tickets from the list in place and sorts the rest by timestampSec, newest first.
 */
package com.norreto.sos.analisis.utils;

import android.content.Context;

import com.norreto.sos.core.model.ticket.Ticket;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TicketUtils {

    public static Date toDate(Context context, long timestampSec) {

        Calendar c = Calendar.getInstance();
        // Seconds become milliseconds, so 1 becomes 1000 ms.
        c.setTimeInMillis(timestampSec*1000);

        return c.getTime();
    }

    public static void removeDeletedAndSort(List<Ticket> tickets) {
        // Removing through the iterator avoids ConcurrentModificationException during the loop.
        // The list must support remove().
        for ( Iterator<Ticket> it = tickets.iterator(); it.hasNext();) {
            if (it.next().isDeleted())
                it.remove();
        }

        // Sort newest first ...
        Collections.sort(tickets, new Comparator<Ticket>() {
            @Override
            public int compare(Ticket o1, Ticket o2) {
                // Putting o2 first gives descending order. Collections.sort is stable, so tickets
                // with equal timestamps keep their relative order.
                return Long.compare(o2.timestampSec, o1.timestampSec);
            }
        });
    }
}
