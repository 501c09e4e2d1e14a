/*
 * Delayed page action, posted from onResume, that reruns MainActivity's tutorial hints if its page
 * is still current.
 */
package com.norreto.sswing.activity;

class HintsPageAction extends MainActivity.PageAction {
    final MainActivity mainActivity;

    HintsPageAction(MainActivity mainActivity, int pageIndex) {
        mainActivity.super(pageIndex);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onPageActive() {
        mainActivity.showTutorialHints();
    }
}
