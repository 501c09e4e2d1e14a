package com.google.firebase.storage;

/** Replacement of Firebase Storage's OnProgressListener, written for this app. */
public interface OnProgressListener<ProgressT> {

    void onProgress(ProgressT snapshot);
}
