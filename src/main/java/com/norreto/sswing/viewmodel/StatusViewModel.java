/*
 * Holds status shared with observers: a message string and a loading flag, both exposed as
 * LiveData.
 */
package com.norreto.sswing.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class StatusViewModel extends AndroidViewModel {

    public MutableLiveData<String> message;
    public MutableLiveData<Boolean> loading;




    public StatusViewModel(Application app) {
        super(app);

        message = new MutableLiveData<>();
        loading = new MutableLiveData<>();
        // loading starts as false, while message holds no value until one is set.
        loading.setValue(false);
    }


}
