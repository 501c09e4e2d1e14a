/*
 * Delayed page action that shows MainActivity's tutorial hints when its page is still current,
 * then sets scrollPending so onResume reposts them.
 */
package com.norreto.sswing.activity;

class TutorialPageAction extends MainActivity.PageAction {
    final MainActivity mainActivity;

    TutorialPageAction(MainActivity mainActivity, int pageIndex) {
        mainActivity.super(pageIndex);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageActive() {
        mainActivity.showTutorialHints();
        mainActivity.scrollPending = true;
    }
}
