/*
 * Abstract data binding for the video-cut screen. It keeps final references to the layout's views,
 * which a subclass constructor passes in, and a set of protected variables. The abstract setters
 * write those variables, and the subclass turns them into visibility, background and click
 * behaviour. The constructor stores only some of its view arguments, and several are stored under
 * a different name. Only setDebug changes a view directly, without going through the binding
 * variables.
 */
package app.ticket.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.activity.CortarVideoActivity;

public abstract class CortarVideoActivityBinding extends ViewDataBinding {

    public final ImageButton cutButton;
    public final TextView durationText;
    public final com.crystal.crystalrangeseekbar.widgets.BoxRangeSeekbar rangeSeekBar;
    public final Guideline startGuideline;
    public final Guideline endGuideline;
    public final com.jalsavex.video_pizarra.ZoomableExoPlayerView playerView;
    public final TextView leftPointer;
    public final LinearLayout zoomControls;
    public final ProgressBar progressBar;
    public final Guideline guideline;
    public final ProgressBar centerProgressBar;
    public final TextView posText;
    public final Guideline startMarginGuideline;
    public final Guideline endMarginGuideline;
    public final com.jalsavex.video_range_seek_bar.view.TimeLineView timeLineView;
    public final TextView limitMessageText;
    public final ImageButton zoomInButton;
    public final ImageButton zoomOutButton;
    /**
     * Binding variables that the setters write and the subclass's executeBindings reads when it
     * updates visibility and the cut button's background.
     */
    protected boolean zoomOutVisible;
    protected boolean zoomInVisible;
    protected boolean highlighted;
    protected boolean contentVisible;
    /**
     * Receives the cut and zoom button clicks; while this is null, the subclass drops the clicks.
     */
    protected CortarVideoActivity activity;
    protected boolean limitMessageVisible;
    protected boolean loadingVisible;

    /**
     * Argument names differ from field names: cortarSeekBar becomes rangeSeekBar, starGuideline
     * becomes startGuideline, posGuideline becomes guideline, loadingProgressBar becomes
     * centerProgressBar, right_pointer becomes posText and timelineCenterPointer becomes
     * limitMessageText. content_frame, layout_video, posLY, zoomButtonsLY2 and
     * act_cortar_video_tvMensajeLimite are accepted but not kept.
     */
    protected CortarVideoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         TextView act_cortar_video_tvMensajeLimite, ImageButton cutButton, TextView durationText,
                                         ConstraintLayout content_frame, com.crystal.crystalrangeseekbar.widgets.BoxRangeSeekbar cortarSeekBar, Guideline endGuideline,
                                         Guideline endMarginGuideline, com.jalsavex.video_pizarra.ZoomableExoPlayerView exo_player_view, Guideline guideline,
                                         ConstraintLayout layout_video, TextView left_pointer, LinearLayout zoomButtonsLY,
                                         ProgressBar progressBar, Guideline posGuideline, ConstraintLayout posLY,
                                         ProgressBar loadingProgressBar, TextView right_pointer, Guideline starGuideline,
                                         Guideline startMarginGuideline, com.jalsavex.video_range_seek_bar.view.TimeLineView timeLineView,
                                         TextView timelineCenterPointer, ConstraintLayout zoomButtonsLY2, ImageButton zoomInButton,
                                         ImageButton zoomOutButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cutButton = cutButton;
        this.durationText = durationText;
        this.rangeSeekBar = cortarSeekBar;
        this.startGuideline = starGuideline;
        this.endGuideline = endGuideline;
        this.playerView = exo_player_view;
        this.leftPointer = left_pointer;
        this.zoomControls = zoomButtonsLY;
        this.progressBar = progressBar;
        this.guideline = posGuideline;
        this.centerProgressBar = loadingProgressBar;
        this.posText = right_pointer;
        this.startMarginGuideline = startMarginGuideline;
        this.endMarginGuideline = endMarginGuideline;
        this.timeLineView = timeLineView;
        // The view that setLimitMessageVisible acts on is the timelineCenterPointer argument, not
        // act_cortar_video_tvMensajeLimite.
        this.limitMessageText = timelineCenterPointer;
        this.zoomInButton = zoomInButton;
        this.zoomOutButton = zoomOutButton;
    }

    /**
     * Debug builds show the position text; other builds hide it.
     */
    public void setDebug(boolean debug) {
        // Sets visibility directly instead of through a dirty flag, so it takes effect at once,
        // and executeBindings never touches posText to undo it.
        posText.setVisibility(debug ? View.VISIBLE : View.GONE);
    }

    /**
     * The activity is only read when a button is clicked, so it can be set at any time before
     * then.
     */
    public abstract void setActivity(CortarVideoActivity activity);

    public abstract void setLimitMessageVisible(boolean limitMessageVisible);

    public abstract void setLoadingVisible(boolean loadingVisible);

    public abstract void setHighlighted(boolean highlighted);

    public abstract void setContentVisible(boolean contentVisible);

    public abstract void setZoomInVisible(boolean zoomInVisible);

    public abstract void setZoomOutVisible(boolean zoomOutVisible);
}
