package com.braranex.www.chat.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.common.util.AndroidUtils;

/**
 * Holds the current key issue of the chat.
 */
public class ChatViewModel extends AndroidViewModel {
    /**
     * Starts with no value, so observers receive nothing until setCurrentKeyIssue runs. The setter
     * uses setValue, so it must be called on the main thread.
     */
    private MutableLiveData<String> currentKeyIssue = new MutableLiveData<>();
    public ChatViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     *
     * @return The current key Issue
     */
    public LiveData<String> getCurrentKeyIssue() { return AndroidUtils.distinctLiveData(currentKeyIssue); }

    /**
     *
     * @param keyIssue the new value of the current key Issue
     */
    public void setCurrentKeyIssue(String keyIssue) { currentKeyIssue.setValue(keyIssue); }
}
