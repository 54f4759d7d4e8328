/*
 * Holds one string LiveData that screens sharing this ViewModel can set and observe; it starts
 * with no value.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class MessageViewModel extends AndroidViewModel {
    public MutableLiveData<String> message = new MutableLiveData<>();

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }
}
