package com.norreto.sos.analisis.fragment;

/**
 * Lifecycle and UI events of an analysis screen. In onPageChanged, the width is in dp and isOpen
 * reports the page state.
 */
public interface AnalysisPresenter {
    void onInit();
    void onStart();
    void onResume();
    void onPause();
    void onDetach();
    void onError();
    void onFinish();
    void onAttach();
    void onReset();
    void onSubmit();
    void onRefresh();
    void setLoading(boolean isLoading);

    void onShowTutorial();
    void onLoadHistory();
    void onAttachmentsOpened();
    void onResultReceived();
    void onUploadCancelled();

    void onPageChanged(int screenWidthDp, boolean isOpen);
    void onCategorySelected(int categoryPos);
    void onSimulationStarted();
    void onItemSelected(int position);
    void onHistoryLoaded();
    void onUploadStarted();
    void onUploadFinished();
    void onWizardStepNext();
    void onWizardStepBack();
}
