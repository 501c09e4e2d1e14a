/*
 * Abstract data-binding holder for a video controls layout. The constructor copies a subset of the
 * views it receives into public final fields, and the class keeps protected state flags and values
 * interleaved with those view fields. Unlike VideoAnalysisBinding, it declares no getters or
 * setters, so its state is read and written only by subclasses or by code in this package.
 */
package com.norreto.sos.analisis.binding;

import androidx.databinding.ViewDataBinding;

public abstract class VideoControlsBinding2 extends ViewDataBinding {

    /**
     * State fields start at Java defaults (false, 0 or null), and nothing in this class assigns
     * them.
     */
    protected boolean loading;

    /**
     * Each view field is final and is assigned once in the constructor, from the argument of the
     * same name.
     */
    public final android.widget.ImageButton btnSpeedDown;

    protected boolean muted;

    public final android.widget.ImageButton btnSpeedUp;

    public final android.widget.ImageButton btnPrevious;

    public final android.widget.ImageButton btnNext;

    public final androidx.constraintlayout.widget.ConstraintLayout controlsLayout;

    /**
     * fullscreen, commentsOpen and the other flags share names with VideoAnalysisBinding fields
     * but belong to each binding instance separately; setting one binding does not update the
     * other.
     */
    protected boolean fullscreen;

    public final android.widget.LinearLayout toolbarLayout;

    protected boolean commentsOpen;

    public final android.widget.ImageButton btnFullscreen;

    public final android.widget.ImageButton btnMute;

    public final android.widget.ImageButton btnCaptions;

    /**
     * Typed as Button, unlike the ImageButton controls around it.
     */
    public final android.widget.Button btnRetry;

    public final android.widget.ImageButton btnZoomIn;

    protected boolean recommended;

    public final android.widget.ImageButton btnZoomOut;

    public final android.widget.ImageButton btnRotate;

    /**
     * drawingLayout, leftPanel and rightPanel are containers only; which views go inside them is
     * decided by the layout, not by this class.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout drawingLayout;

    public final android.widget.FrameLayout leftPanel;

    public final android.widget.FrameLayout rightPanel;

    protected boolean autoplay;

    public final android.widget.ImageButton btnUndo;

    protected boolean paused;

    public final android.widget.ImageButton btnRedo;

    public final android.widget.ImageButton btnClear;

    public final android.widget.TextView titleText;

    public final android.widget.ImageButton btnPlayPause;

    public final android.widget.ImageButton btnStop;

    public final android.widget.ImageButton btnStep;

    public final android.widget.ImageButton btnMark;

    public final android.widget.ImageButton btnNote;

    public final android.widget.ImageButton btnShare;

    public final android.widget.LinearLayout notesLayout;

    public final android.widget.ImageButton btnDelete;

    public final android.widget.ImageButton btnSave;

    public final android.widget.ImageButton btnLoad;

    public final android.widget.ImageButton btnClose;

    public final android.widget.TextView statusText;

    protected boolean ready;

    public final android.widget.ImageButton btnHelp;

    public final android.widget.ImageButton btnSettings;

    /**
     * syncVideo is the same custom view type that VideoAnalysisBinding exposes under the same
     * name.
     */
    public final com.norreto.sos.analisis.view.SyncControllerVideoView syncVideo;

    public final android.widget.ImageButton btnSyncPlay;

    public final android.widget.ImageButton btnSyncPause;

    public final android.widget.ImageButton btnSyncSeek;

    public final android.widget.ImageButton btnSyncReset;

    protected boolean synced;

    protected boolean drawing;

    protected boolean controlsVisible;

    protected boolean subtitlesOn;

    /**
     * videoTitle, analysisState, user and progress have no accessors here, unlike their
     * counterparts in VideoAnalysisBinding.
     */
    protected java.lang.String videoTitle;

    protected com.norreto.sos.analisis.fragment.AnalysisPresenter analysisState;

    protected com.norreto.sos.core.model.User user;

    /**
     * progress is an int with no bounds check in this class.
     */
    protected int progress;

    /**
     * Only views that have a matching field are stored. Others, such as scrollView3, scrollLayout,
     * controllerVideo and drawingVideo, are accepted but not kept.
     */
    protected VideoControlsBinding2(java.lang.Object _bindingComponent,
                                    android.view.View _root, int _localFieldCount,
                                    android.widget.ImageButton btnSpeedDown,
                                    androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
                                    androidx.constraintlayout.widget.ConstraintLayout overlayLayout,
                                    android.widget.ImageButton btnSpeedUp,
                                    android.widget.ImageButton btnPrevious,
                                    android.widget.ImageButton btnNext,
                                    android.widget.TableLayout tableLayout,
                                    androidx.constraintlayout.widget.ConstraintLayout controlsLayout,
                                    com.norreto.sos.analisis.view.ControllerVideoView controllerVideo,
                                    android.widget.LinearLayout toolbarLayout,
                                    android.widget.ImageButton btnFullscreen,
                                    com.norreto.sos.analisis.view.DrawingVideoView drawingVideo,
                                    android.widget.ImageButton btnMute, android.widget.ImageButton btnCaptions,
                                    android.widget.Button btnRetry, android.widget.ImageButton btnZoomIn,
                                    android.widget.ImageButton btnZoomOut, android.widget.ImageButton btnRotate,
                                    androidx.constraintlayout.widget.ConstraintLayout drawingLayout,
                                    android.widget.FrameLayout leftPanel,
                                    android.widget.FrameLayout rightPanel, android.widget.ImageView imageRobot,
                                    android.widget.ImageButton btnUndo,
                                    androidx.constraintlayout.widget.ConstraintLayout footerLayout,
                                    android.widget.ImageButton btnRedo, android.widget.ImageButton btnClear,
                                    android.widget.TextView titleText, android.widget.ImageButton btnPlayPause,
                                    android.widget.ImageButton btnStop, android.widget.ImageButton btnStep,
                                    android.widget.ImageButton btnMark, android.widget.ImageButton btnNote,
                                    android.widget.ImageButton btnShare, android.widget.ImageView imageDrawerHandle,
                                    android.widget.LinearLayout notesLayout, android.widget.ImageButton btnDelete,
                                    android.widget.ImageButton btnSave, android.widget.ImageButton btnLoad,
                                    android.widget.ImageButton btnClose, android.widget.TextView statusText,
                                    android.widget.ImageButton btnHelp, android.widget.ImageButton btnSettings,
                                    com.norreto.sos.analisis.view.SyncControllerVideoView syncVideo,
                                    android.widget.ImageButton btnSyncPlay, android.widget.ScrollView scrollView3,
                                    android.widget.LinearLayout scrollLayout,
                                    android.widget.ImageButton btnSyncPause,
                                    android.widget.ImageButton btnSyncSeek, android.widget.ImageButton btnSyncReset) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSpeedDown = btnSpeedDown;
        this.btnSpeedUp = btnSpeedUp;
        this.btnPrevious = btnPrevious;
        this.btnNext = btnNext;
        this.controlsLayout = controlsLayout;
        this.toolbarLayout = toolbarLayout;
        this.btnFullscreen = btnFullscreen;
        this.btnMute = btnMute;
        this.btnCaptions = btnCaptions;
        this.btnRetry = btnRetry;
        this.btnZoomIn = btnZoomIn;
        this.btnZoomOut = btnZoomOut;
        this.btnRotate = btnRotate;
        this.drawingLayout = drawingLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.btnUndo = btnUndo;
        this.btnRedo = btnRedo;
        this.btnClear = btnClear;
        this.titleText = titleText;
        // btnPlayPause, btnStop and btnStep are stored side by side. This class attaches no
        // listeners, so wiring them is left to callers.
        this.btnPlayPause = btnPlayPause;
        this.btnStop = btnStop;
        this.btnStep = btnStep;
        this.btnMark = btnMark;
        this.btnNote = btnNote;
        this.btnShare = btnShare;
        this.notesLayout = notesLayout;
        this.btnDelete = btnDelete;
        this.btnSave = btnSave;
        this.btnLoad = btnLoad;
        this.btnClose = btnClose;
        this.statusText = statusText;
        this.btnHelp = btnHelp;
        this.btnSettings = btnSettings;
        // The sync view and its four buttons are plain references here; no click handling or
        // playback link is set up in this class.
        this.syncVideo = syncVideo;
        this.btnSyncPlay = btnSyncPlay;
        this.btnSyncPause = btnSyncPause;
        this.btnSyncSeek = btnSyncSeek;
        this.btnSyncReset = btnSyncReset;
    }
}
