package com.norreto.sos.analisis.fragment;

/**
 * Events of the ticket-closing screen: recording, frame steps, drawing tools, angles and the
 * inserted comparison video. Indexes count the videos from 0.
 */
public interface AnalysisPresenter {
    void onAutoplayToggled(boolean enabled);
    void onPauseRecording();
    void onResumeRecording();
    void onStopRecording();
    void onFinishRecording();
    void onDiscardRecording();
    void onRedraw();
    void onNextFrame();
    void onPreviousFrame();
    void onClose();

    void onLineSelected();
    void onArrowSelected();
    void onCircleSelected();
    void onPolylineSelected();
    void onRectangleSelected();
    void onTextSelected();
    void onStrokeSelected();
    void onSelectionReset();

    void onWatchVideo();
    void onShowProfile();
    void onShowMenu();
    void onSwitchToFirstAngle();
    void onSwitchToSecondAngle();
    void switchVideoAngle(int indexVideo, boolean reference);
    void onAddMark(int videoIndex);
    void onSelectVideo(int indexVideo);
}
