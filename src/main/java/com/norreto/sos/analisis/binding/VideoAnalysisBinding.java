/*
 * Abstract data-binding holder for the video analysis screen. The constructor copies the views it
 * is given into public final fields, and a large set of protected fields holds playback, ticket,
 * user and screen state. Getters return those fields directly. The first group of setters is
 * abstract, so a subclass decides how a change is stored and rebound. The second group, below the
 * existing comment, has plain setters that only assign the field.
 */
package com.norreto.sos.analisis.binding;

import android.net.Uri;

import androidx.databinding.ViewDataBinding;

import com.norreto.sos.analisis.fragment.AnalysisPresenter;
import com.norreto.sos.core.android.db.room.entity.LessonEntity;
import com.norreto.sos.core.model.User;
import com.norreto.sos.core.model.ticket.Ticket;

import java.io.File;

public abstract class VideoAnalysisBinding extends ViewDataBinding {

    /**
     * Every state field starts at the Java default (false, 0 or null) and none has an initializer,
     * so getters report those defaults until something assigns the field.
     */
    protected boolean loading;
    protected boolean muted;
    protected boolean fullscreen;
    protected boolean commentsOpen;
    protected boolean recommended;
    protected boolean autoplay;
    protected boolean paused;

    /**
     * setReady is abstract, so the subclass controls how this field is updated.
     */
    protected boolean ready;

    /**
     * Each view field is final and is assigned once, from the matching constructor argument.
     */
    public final android.widget.ImageButton btnBack;

    public final android.widget.ImageButton btnHome;

    public final android.widget.ImageButton btnMenu;

    public final android.widget.ImageButton btnSearch;

    public final android.widget.TableLayout tableLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final com.norreto.sos.analisis.view.ControllerVideoView controllerVideo;

    public final android.widget.LinearLayout actionsLayout;

    public final android.widget.ImageButton btnPlay;

    public final com.norreto.sos.analisis.view.DrawingVideoView drawingVideo;

    public final android.widget.ImageButton btnPause;

    public final android.widget.ImageButton btnNext;

    public final android.widget.Button submitButton;

    public final android.widget.ImageButton btnPrev;

    public final android.widget.ImageButton btnRewindX;

    public final android.widget.ImageButton btnForwardX;

    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    public final android.widget.FrameLayout leftFrame;

    public final android.widget.FrameLayout rightFrame;

    public final android.widget.ImageView imageLogo;

    public final android.widget.ImageButton btnAddPoint;

    public final android.widget.ImageButton btnRemovePoint;

    public final android.widget.ImageButton btnEditPoint;

    public final android.widget.TextView titleText;

    public final android.widget.ImageButton btnOpenChat;

    public final android.widget.ImageButton btnSendChat;

    public final android.widget.ImageButton btnAttach;

    public final android.widget.ImageButton btnEmoji;

    public final android.widget.ImageButton btnMic;

    public final android.widget.ImageButton btnCamera;

    public final android.widget.ImageView imageAvatar;

    public final android.widget.LinearLayout chatLayout;

    public final android.widget.ImageButton btnInfo;

    public final android.widget.ImageButton btnMore;

    public final android.widget.ImageButton btnShareVideo;

    public final android.widget.ImageButton btnDownload;

    public final android.widget.TextView commentsText;

    public final android.widget.ImageButton btnLike;

    public final android.widget.ImageButton btnDislike;

    public final com.norreto.sos.analisis.view.SyncControllerVideoView syncVideo;

    public final android.widget.ImageButton btnSyncPlay;

    public final android.widget.LinearLayout scrollLayout;

    public final android.widget.ImageButton btnScrollUp;

    public final android.widget.ImageButton btnScrollDown;

    public final android.widget.ImageButton btnTop;

    /**
     * Presenter state handed in through setAnalysisState. This class has no getter for it, so only
     * subclasses and code in this package can read it.
     */
    protected com.norreto.sos.analisis.fragment.AnalysisPresenter analysisState;

    /**
     * currentTicket and selectedTicket are independent fields with separate accessors; setting one
     * never changes the other here.
     */
    protected com.norreto.sos.core.model.ticket.Ticket currentTicket;

    protected java.lang.String sessionId;

    /**
     * startPosition, endPosition, position and durationMs are plain longs with no range check
     * here. Nothing in this class requires position to lie between the start and end values.
     */
    protected long startPosition;

    protected long durationMs;

    protected long endPosition;

    protected long position;

    protected java.io.File videoFile;

    protected java.lang.String videoTitle;

    protected boolean drawing;

    protected boolean synced;

    protected boolean controlsVisible;

    protected boolean subtitlesOn;

    protected android.net.Uri videoUri;

    protected com.norreto.sos.core.model.ticket.Ticket selectedTicket;

    /**
     * getHistorialEntry returns this reference as stored, so callers share the same LessonEntity
     * object.
     */
    protected com.norreto.sos.core.android.db.room.entity.LessonEntity historialEntry;

    protected long elapsedTime;

    protected com.norreto.sos.core.model.User user;

    /**
     * No bounds are enforced on progress here; any int the subclass stores is returned unchanged.
     */
    protected int progress;

    /**
     * The view fields below receive the matching arguments. Several container parameters, such as
     * the constraint layouts and scrollView4, are not kept as fields.
     */
    protected VideoAnalysisBinding(java.lang.Object _bindingComponent, android.view.View _root,
                                   int _localFieldCount, android.widget.ImageButton btnBack,
                                   androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
                                   androidx.constraintlayout.widget.ConstraintLayout constraintLayout3,
                                   android.widget.ImageButton btnHome, android.widget.ImageButton btnMenu,
                                   android.widget.ImageButton btnSearch,
                                   android.widget.TableLayout tableLayout,
                                   androidx.constraintlayout.widget.ConstraintLayout rootLayout,
                                   com.norreto.sos.analisis.view.ControllerVideoView controllerVideo,
                                   android.widget.LinearLayout actionsLayout,
                                   android.widget.ImageButton btnPlay,
                                   com.norreto.sos.analisis.view.DrawingVideoView drawingVideo,
                                   android.widget.ImageButton btnPause, android.widget.ImageButton btnNext,
                                   android.widget.Button submitButton, android.widget.ImageButton btnPrev,
                                   android.widget.ImageButton btnRewindX, android.widget.ImageButton btnForwardX,
                                   androidx.constraintlayout.widget.ConstraintLayout contentLayout,
                                   android.widget.FrameLayout leftFrame,
                                   android.widget.FrameLayout rightFrame,
                                   android.widget.ImageView imageLogo,
                                   android.widget.ImageButton btnAddPoint,
                                   androidx.constraintlayout.widget.ConstraintLayout constraintLayout2,
                                   android.widget.ImageButton btnRemovePoint,
                                   android.widget.ImageButton btnEditPoint, android.widget.TextView titleText,
                                   android.widget.ImageButton btnOpenChat,
                                   android.widget.ImageButton btnSendChat,
                                   android.widget.ImageButton btnAttach,
                                   android.widget.ImageButton btnEmoji, android.widget.ImageButton btnMic,
                                   android.widget.ImageButton btnCamera,
                                   android.widget.ImageView imageAvatar, android.widget.LinearLayout chatLayout,
                                   android.widget.ImageButton btnInfo, android.widget.ImageButton btnMore,
                                   android.widget.ImageButton btnShareVideo,
                                   android.widget.ImageButton btnDownload,
                                   android.widget.TextView commentsText, android.widget.ImageButton btnLike,
                                   android.widget.ImageButton btnDislike,
                                   com.norreto.sos.analisis.view.SyncControllerVideoView syncVideo,
                                   android.widget.ImageButton btnSyncPlay, android.widget.ScrollView scrollView4,
                                   android.widget.LinearLayout scrollLayout,
                                   android.widget.ImageButton btnScrollUp,
                                   android.widget.ImageButton btnScrollDown, android.widget.ImageButton btnTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnHome = btnHome;
        this.btnMenu = btnMenu;
        this.btnSearch = btnSearch;
        this.tableLayout = tableLayout;
        this.rootLayout = rootLayout;
        this.controllerVideo = controllerVideo;
        this.actionsLayout = actionsLayout;
        this.btnPlay = btnPlay;
        this.drawingVideo = drawingVideo;
        this.btnPause = btnPause;
        this.btnNext = btnNext;
        this.submitButton = submitButton;
        this.btnPrev = btnPrev;
        this.btnRewindX = btnRewindX;
        this.btnForwardX = btnForwardX;
        this.contentLayout = contentLayout;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.imageLogo = imageLogo;
        this.btnAddPoint = btnAddPoint;
        this.btnRemovePoint = btnRemovePoint;
        this.btnEditPoint = btnEditPoint;
        this.titleText = titleText;
        this.btnOpenChat = btnOpenChat;
        this.btnSendChat = btnSendChat;
        this.btnAttach = btnAttach;
        this.btnEmoji = btnEmoji;
        this.btnMic = btnMic;
        this.btnCamera = btnCamera;
        this.imageAvatar = imageAvatar;
        this.chatLayout = chatLayout;
        this.btnInfo = btnInfo;
        this.btnMore = btnMore;
        this.btnShareVideo = btnShareVideo;
        this.btnDownload = btnDownload;
        this.commentsText = commentsText;
        this.btnLike = btnLike;
        this.btnDislike = btnDislike;
        this.syncVideo = syncVideo;
        this.btnSyncPlay = btnSyncPlay;
        this.scrollLayout = scrollLayout;
        this.btnScrollUp = btnScrollUp;
        this.btnScrollDown = btnScrollDown;
        this.btnTop = btnTop;
    }

    /**
     * setPosition is abstract, so the value getPosition returns depends on the subclass storing it
     * into position.
     */
    public abstract void setPosition(long position);

    /**
     * Returns endPosition as stored, or 0 until something assigns it.
     */
    public long getEndPosition() {
        return endPosition;
    }

    public abstract void setEndPosition(long endPosition);


    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public abstract void setControlsVisible(boolean controlsVisible);


    /**
     * getStartPosition and getDurationMs return the raw fields. Nothing here compares them with
     * endPosition.
     */
    public long getStartPosition() {
        return startPosition;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public abstract void setDurationMs(long durationMs);

    /**
     * drawing is a boolean separate from currentTool in the block below; the two are not linked in
     * this class.
     */
    public boolean isDrawing() {
        return drawing;
    }

    public abstract void setStartPosition(long startPosition);

    /**
     * Returns the reference held in currentTicket, which is null until set.
     */
    public com.norreto.sos.core.model.ticket.Ticket getCurrentTicket() {
        return currentTicket;
    }

    /**
     * Declared without a backing field in this class, so where the cookie is kept is entirely up
     * to the subclass.
     */
    public abstract void setAuthCookie(com.norreto.sos.core.model.AuthCookie authCookie);
    public abstract void setCurrentTicket(com.norreto.sos.core.model.ticket.Ticket currentTicket);


    public boolean isRecommended() {
        return recommended;
    }

    public abstract void setRecommended(boolean recommended);


    public long getPosition() {
        return position;
    }

    /**
     * setAutoplay is abstract; isAutoplay, further down, reads the autoplay field.
     */
    public abstract void setAutoplay(boolean autoplay);


    public abstract void setSubtitlesOn(boolean subtitlesOn);

    /**
     * paused is separate from isPaused in the block below. isPaused() reads paused, getIsPaused()
     * reads isPaused, and setIsPaused does not write paused.
     */
    public boolean isPaused() {
        return paused;
    }

    public abstract void setPaused(boolean paused);


    /**
     * isReady, further down, returns the ready field, which defaults to false.
     */
    public abstract void setReady(boolean ready);

    /**
     * Returns the User reference as stored, or null until set.
     */
    public User getUser() {
        return user;
    }

    public abstract void setUser(User user);

    /**
     * setVideoFile and setVideoUri are separate abstract setters for the file and the Uri. Their
     * getters return each field on its own, and nothing here keeps the two consistent.
     */
    public abstract void setVideoFile(File videoFile);

    /**
     * Returns the sessionId string as stored, or null until assigned.
     */
    public String getSessionId() {
        return sessionId;
    }

    public abstract void setSessionId(String sessionId);

    public int getProgress() {
        return progress;
    }

    public abstract void setProgress(int progress);

    /**
     * isFullscreen and isCommentsOpen read their fields directly; their setters are abstract.
     */
    public boolean isFullscreen() {
        return fullscreen;
    }

    public abstract void setFullscreen(boolean fullscreen);


    public boolean isCommentsOpen() {
        return commentsOpen;
    }

    public abstract void setCommentsOpen(boolean commentsOpen);

    public abstract void setSynced(boolean synced);


    public boolean isSynced() {
        return synced;
    }

    /**
     * setVideoTitle is abstract; getVideoTitle, at the end of this group, returns the videoTitle
     * field.
     */
    public abstract void setDrawing(boolean drawing);
    public abstract void setVideoTitle(String videoTitle);


    public File getVideoFile() {
        return videoFile;
    }

    /**
     * Returns elapsedTime as stored, or 0 until set. No unit or range is enforced here.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public abstract void setElapsedTime(long elapsedTime);

    public LessonEntity getHistorialEntry() {
        return historialEntry;
    }

    public abstract void setHistorialEntry(LessonEntity historialEntry);

    /**
     * The only setter for subtitlesOn is the abstract setSubtitlesOn declared earlier.
     */
    public boolean isSubtitlesOn() {
        return subtitlesOn;
    }


    public com.norreto.sos.core.model.ticket.Ticket getSelectedTicket() {
        return selectedTicket;
    }

    public abstract void setSelectedTicket(Ticket selectedTicket);

    public Uri getVideoUri() {
        return videoUri;
    }

    public abstract void setVideoUri(Uri videoUri);


    public boolean isMuted() {
        return muted;
    }

    public abstract void setMuted(boolean muted);

    public boolean isAutoplay() {
        return autoplay;
    }


    public boolean isReady() {
        return ready;
    }

    /**
     * isLoading reads loading, which defaults to false; setLoading is abstract.
     */
    public boolean isLoading() {
        return loading;
    }

    public abstract void setLoading(boolean loading);


    public String getVideoTitle() {
        return videoTitle;
    }

    public abstract void setAnalysisState(AnalysisPresenter analysisState);



    // State of the ticket-closing screen (recording, tools, inserted video), kept for the fragment.

    protected boolean canSwitchAngle;
    /**
     * Each field in this group has a getX accessor (booleans included) and a concrete setter that
     * only assigns it. There is no lock, dirty bit, notifyPropertyChanged or requestRebind, so
     * changing these fields refreshes no view by itself.
     */
    protected boolean canSwitchAngle2;
    protected boolean isPlayingPerfil;
    protected boolean isPlayingPerfil2;
    /**
     * insertandoVideo and the insertarVideo fields are independent. Setting the flag does not
     * clear or check the Uri, ticket, lesson or timeline mark.
     */
    protected boolean insertandoVideo;
    protected android.net.Uri insertarVideoUri;
    protected com.norreto.sos.core.model.ticket.Ticket insertarVideoTicket;
    protected com.norreto.sos.core.android.db.room.entity.LessonEntity insertarVideoLeccion;
    /**
     * A long that defaults to 0; no range check is made on it.
     */
    protected long insertarVideoDownTheLineTimelineMarkMs;
    /**
     * twoVideosMode and syncMergeMode are separate booleans, and nothing here stops both being
     * true at once.
     */
    protected boolean twoVideosMode;
    protected boolean syncMergeMode;
    /**
     * isRecording, isPaused and isStopped are three independent flags. Their setters do not clear
     * one another, so callers must keep them consistent.
     */
    protected boolean isRecording;
    protected boolean isPaused;
    protected boolean isStopped;
    protected boolean hidePausedImage;
    protected boolean pauseAvailable;
    /**
     * recordingTime and currentPlayerTimestamp are strings kept exactly as passed, null included;
     * no format is checked.
     */
    protected String recordingTime;
    /**
     * startRecordingTimestamp, totalRecordingMs and the two analisis timestamps are raw longs.
     * Nothing here computes one from another, so a running total must be updated by the caller.
     */
    protected long startRecordingTimestamp;
    protected long totalRecordingMs;
    protected long analisisStartTimestamp;
    protected long analisisEndTimestamp;
    /**
     * currentTool is an int that defaults to 0 and has no range check; its meaning is defined by
     * its callers.
     */
    protected int currentTool;
    protected String currentPlayerTimestamp;

    public boolean getCanSwitchAngle() {
        return canSwitchAngle;
    }

    public void setCanSwitchAngle(boolean canSwitchAngle) {
        this.canSwitchAngle = canSwitchAngle;
    }

    public boolean getCanSwitchAngle2() {
        return canSwitchAngle2;
    }

    public void setCanSwitchAngle2(boolean canSwitchAngle2) {
        this.canSwitchAngle2 = canSwitchAngle2;
    }

    public boolean getIsPlayingPerfil() {
        return isPlayingPerfil;
    }

    public void setIsPlayingPerfil(boolean isPlayingPerfil) {
        this.isPlayingPerfil = isPlayingPerfil;
    }

    public boolean getIsPlayingPerfil2() {
        return isPlayingPerfil2;
    }

    public void setIsPlayingPerfil2(boolean isPlayingPerfil2) {
        this.isPlayingPerfil2 = isPlayingPerfil2;
    }

    public boolean getInsertandoVideo() {
        return insertandoVideo;
    }

    public void setInsertandoVideo(boolean insertandoVideo) {
        this.insertandoVideo = insertandoVideo;
    }

    public android.net.Uri getInsertarVideoUri() {
        return insertarVideoUri;
    }

    public void setInsertarVideoUri(android.net.Uri insertarVideoUri) {
        this.insertarVideoUri = insertarVideoUri;
    }

    public com.norreto.sos.core.model.ticket.Ticket getInsertarVideoTicket() {
        return insertarVideoTicket;
    }

    public void setInsertarVideoTicket(com.norreto.sos.core.model.ticket.Ticket insertarVideoTicket) {
        this.insertarVideoTicket = insertarVideoTicket;
    }

    public com.norreto.sos.core.android.db.room.entity.LessonEntity getInsertarVideoLeccion() {
        return insertarVideoLeccion;
    }

    public void setInsertarVideoLeccion(com.norreto.sos.core.android.db.room.entity.LessonEntity insertarVideoLeccion) {
        this.insertarVideoLeccion = insertarVideoLeccion;
    }

    public long getInsertarVideoDownTheLineTimelineMarkMs() {
        return insertarVideoDownTheLineTimelineMarkMs;
    }

    public void setInsertarVideoDownTheLineTimelineMarkMs(long insertarVideoDownTheLineTimelineMarkMs) {
        this.insertarVideoDownTheLineTimelineMarkMs = insertarVideoDownTheLineTimelineMarkMs;
    }

    public boolean getTwoVideosMode() {
        return twoVideosMode;
    }

    public void setTwoVideosMode(boolean twoVideosMode) {
        this.twoVideosMode = twoVideosMode;
    }

    public boolean getSyncMergeMode() {
        return syncMergeMode;
    }

    public void setSyncMergeMode(boolean syncMergeMode) {
        this.syncMergeMode = syncMergeMode;
    }

    public boolean getIsRecording() {
        return isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean getIsPaused() {
        return isPaused;
    }

    /**
     * Writes isPaused only; paused and the value isPaused() returns are unaffected.
     */
    public void setIsPaused(boolean isPaused) {
        this.isPaused = isPaused;
    }

    public boolean getIsStopped() {
        return isStopped;
    }

    /**
     * Does not clear isRecording or isPaused; each of the three flags changes only through its own
     * setter.
     */
    public void setIsStopped(boolean isStopped) {
        this.isStopped = isStopped;
    }

    public boolean getHidePausedImage() {
        return hidePausedImage;
    }

    public void setHidePausedImage(boolean hidePausedImage) {
        this.hidePausedImage = hidePausedImage;
    }

    public boolean getPauseAvailable() {
        return pauseAvailable;
    }

    public void setPauseAvailable(boolean pauseAvailable) {
        this.pauseAvailable = pauseAvailable;
    }

    public String getRecordingTime() {
        return recordingTime;
    }

    /**
     * Stores the reference as given, without trimming or formatting.
     */
    public void setRecordingTime(String recordingTime) {
        this.recordingTime = recordingTime;
    }

    public long getStartRecordingTimestamp() {
        return startRecordingTimestamp;
    }

    public void setStartRecordingTimestamp(long startRecordingTimestamp) {
        this.startRecordingTimestamp = startRecordingTimestamp;
    }

    public long getTotalRecordingMs() {
        return totalRecordingMs;
    }

    /**
     * Overwrites the total; it does not add to the previous value.
     */
    public void setTotalRecordingMs(long totalRecordingMs) {
        this.totalRecordingMs = totalRecordingMs;
    }

    public long getAnalisisStartTimestamp() {
        return analisisStartTimestamp;
    }

    public void setAnalisisStartTimestamp(long analisisStartTimestamp) {
        this.analisisStartTimestamp = analisisStartTimestamp;
    }

    public long getAnalisisEndTimestamp() {
        return analisisEndTimestamp;
    }

    /**
     * Stored independently of analisisStartTimestamp; no ordering between the two is checked.
     */
    public void setAnalisisEndTimestamp(long analisisEndTimestamp) {
        this.analisisEndTimestamp = analisisEndTimestamp;
    }

    public int getCurrentTool() {
        return currentTool;
    }

    /**
     * Any int is accepted, including negative values.
     */
    public void setCurrentTool(int currentTool) {
        this.currentTool = currentTool;
    }

    public String getCurrentPlayerTimestamp() {
        return currentPlayerTimestamp;
    }

    /**
     * Stored as given; getCurrentPlayerTimestamp returns the same reference.
     */
    public void setCurrentPlayerTimestamp(String currentPlayerTimestamp) {
        this.currentPlayerTimestamp = currentPlayerTimestamp;
    }

}
