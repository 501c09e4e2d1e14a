package com.tmall.ultraviewpager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

/**
 * Self-rescheduling handler: each tick asks d for the next item, calls d.b(), and then posts the
 * following tick.
 */
public class c extends Handler {
    a d;
    boolean c = true;
    long b;
    SparseIntArray a;

    public c(a listener, long defaultDuration) {
        this.d = listener;
        this.b = defaultDuration;
    }

    /**
     * An entry in a overrides b; missing entries (-1) and non-positive ones fall back to b.
     * Example: a maps 3 to 5000 and b is 3000, so item 3 waits 5000 and the rest wait 3000.
     */
    private long a(int nextItem) {
        long duration = b;
        if (a != null) {
            long itemDuration = a.get(nextItem, -1);
            if (itemDuration > 0) {
                duration = itemDuration;
            }
        }
        return duration;
    }

    public void b(int nextItem) {
        // 87108 is the message id of the scheduled auto-scroll tick
        sendEmptyMessageDelayed(87108, a(nextItem));
    }

    @Override
    public void handleMessage(Message message) {
        // d.a() is read before d.b() runs. A null d stops the chain because no further tick is
        // posted.
        if (87108 == message.what && d != null) {
            int nextItem = d.a();
            d.b();
            this.b(nextItem);
        }
    }

    public interface a {
        int a();

        void b();
    }
}
