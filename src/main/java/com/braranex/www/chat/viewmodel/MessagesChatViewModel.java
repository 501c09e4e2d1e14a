/*
 * Tracks the compose bar's UI state as LiveData: which action the send button shows, whether the
 * camera button is visible, and the state of the more-options button. The constructor seeds all
 * three values (voice, camera visible, gallery), so the getters can unbox them without meeting
 * null. setMessageText changes send state and camera visibility together from the typed text,
 * while the two setters overwrite a single state. A MediatorLiveData is attached to the send-state
 * source through MediatorObserver.
 */
package com.braranex.www.chat.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.util.CoreUtils;

public class MessagesChatViewModel extends AndroidViewModel {
    private MutableLiveData<Integer> stateSendMessage;
    private MutableLiveData<Boolean> stateCameraVisible;
    private MutableLiveData<Integer> stateMoreOptions;

    /**
     * Send-button states: 200 shows the voice action, used while the text is empty, and 202 shows
     * the send action.
     */
    public static final int STATE_SEND_MESSAGE_VOICE = 200;
    public static final int STATE_SEND_MESSAGE_SEND = 202;
    public MediatorLiveData<Boolean> mediator;
    /**
     * More-options states; the constructor starts at gallery (100).
     */
    public static final int STATE_MORE_OPTIONS_GALLERY = 100;
    public static final int STATE_MORE_OPTIONS_DELETE_AUDIO = 101;


    /**
     * Unboxes the stored Boolean, which relies on the constructor having set a value.
     */
    public boolean getCameraVisible() {
        return stateCameraVisible.getValue();
    }

    public MediatorLiveData getMediator() {
        return mediator;
    }

    /**
     * Observer that, on each change of its source, reads the value of the LiveData it was given
     * and returns.
     */
    public static class MediatorObserver<T> implements Observer<T> {
        LiveData<T> liveData;

        public MediatorObserver(LiveData<T> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onChanged(@Nullable T t) {
            liveData.getValue();
        }
    }

    /**
     * Unboxes like getCameraVisible; a value is always present because setStateMoreOptions takes a
     * primitive int and the constructor seeds one.
     */
    public int getStateMoreOptions() {
        return stateMoreOptions.getValue();
    }

    /**
     * @return The current state of the "Send" button.
     */
    public int getStateSendMessage() {
        return stateSendMessage.getValue();
    }

    /**
     * @param state The current state of the more options button. Has to be one of the predefined states.
     */
    public void setStateMoreOptions(int state) {
        stateMoreOptions.setValue(state);
    }
    /**
     * @param state The current state of the "Send" button. Has to be one of the predefined states.
     */
    public void setStateSendMessage(int state) {
        stateSendMessage.setValue(state);
    }

    /**
     * Chooses both states from the text: "" gives 200 with the camera shown, "hi" gives 202 with
     * the camera hidden. LiveData.setValue must be called on the main thread.
     */
    public void setMessageText(String message) {
        if (CoreUtils.hasEmptyValue(message)) {
            stateSendMessage.setValue(STATE_SEND_MESSAGE_VOICE);
            stateCameraVisible.setValue(true);

        } else {
            stateSendMessage.setValue(STATE_SEND_MESSAGE_SEND);
            stateCameraVisible.setValue(false);
        }
    }

    public MessagesChatViewModel(@NonNull Application application) {
        super(application);

        Log.d("AAAA", "post-super");
        stateSendMessage = new MutableLiveData<>();
        stateCameraVisible = new MutableLiveData<>();
        stateMoreOptions = new MutableLiveData<>();

        // Seeding before anything observes means new observers get a value at once and the
        // unboxing getters never see null.
        stateSendMessage.setValue(STATE_SEND_MESSAGE_VOICE);
        stateCameraVisible.setValue(true);
        stateMoreOptions.setValue(STATE_MORE_OPTIONS_GALLERY);

        mediator = new MediatorLiveData<>();
        // MediatorLiveData only observes its sources while it has active observers of its own.
        mediator.addSource(stateSendMessage, new MediatorObserver<>(stateSendMessage));
    }
}
