package com.tmall.ultraviewpager;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

/**
 * Self-rescheduling handler: each tick asks listener for the next item, calls listener.callBack(),
 * and then posts the following tick.
 */
public class TimerHandler extends Handler {
    TimerHandlerListener listener;
    boolean isStopped = true;
    long interval;
    SparseIntArray specialInterval;

    public TimerHandler(TimerHandlerListener listener, long defaultDuration) {
        this.listener = listener;
        this.interval = defaultDuration;
    }

    /**
     * An entry in specialInterval overrides interval; missing entries (-1) and non-positive ones
     * fall back to interval. Example: specialInterval maps 3 to 5000 and interval is 3000, so
     * item 3 waits 5000 and the rest wait 3000.
     */
    private long getNextInterval(int nextItem) {
        long duration = interval;
        if (specialInterval != null) {
            long itemDuration = specialInterval.get(nextItem, -1);
            if (itemDuration > 0) {
                duration = itemDuration;
            }
        }
        return duration;
    }

    public void tick(int nextItem) {
        // 87108 is the message id of the scheduled auto-scroll tick
        sendEmptyMessageDelayed(87108, getNextInterval(nextItem));
    }

    @Override
    public void handleMessage(Message message) {
        // listener.getNextItem() is read before listener.callBack() runs. A null listener stops the
        // chain because no further tick is posted.
        if (87108 == message.what && listener != null) {
            int nextItem = listener.getNextItem();
            listener.callBack();
            this.tick(nextItem);
        }
    }

    public interface TimerHandlerListener {
        int getNextItem();

        void callBack();
    }
}
