/*
 * Declares four callbacks that share one signature: the RangeSeekBarView, an int thumb and a float
 * value. The interface itself imposes no call order.
 */
package app.seekbar.listener;

import com.jalsavex.video_range_seek_bar.view.RangeSeekBarView;

public interface RangeChangeListener {
    void onStartTracking(RangeSeekBarView rangeSeekBarView, int thumb, float value);

    void onRangeChanged(RangeSeekBarView rangeSeekBarView, int thumb, float value);

    void onStopTracking(RangeSeekBarView rangeSeekBarView, int thumb, float value);

    void onRangeChangeFinished(RangeSeekBarView rangeSeekBarView, int thumb, float value);
}
