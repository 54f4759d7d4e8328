/*
 * Runs ping, download and upload tests through a SpeedTester and publishes each figure in its own
 * LiveData. Every start call makes a new listener and stores that listener's hash code as the
 * current task id. Callbacks from a listener whose hash no longer matches are dropped, so results
 * from a replaced or cancelled run can't overwrite newer values. Errors publish -1, and cancelling
 * resets all three values to null.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.utils.LogUtils;
import com.aldenex.wifimaster.guide.speedtest.DefaultSpeedTester;
import com.aldenex.wifimaster.guide.speedtest.SpeedTester;

public class SpeedTestViewModel extends AndroidViewModel {
    private SpeedTester speedTester;
    public final MutableLiveData<Long> delay = new MutableLiveData<>();
    public final MutableLiveData<Long> downloadSpeed = new MutableLiveData<>();
    public final MutableLiveData<Long> uploadSpeed = new MutableLiveData<>();
    private int delayTaskId;
    private int downloadTaskId;
    private int uploadTaskId;

    public SpeedTestViewModel(@NonNull Application application) {
        super(application);
        speedTester = new DefaultSpeedTester();
    }

    public void cancelTests() {
        if (speedTester != null) {
            speedTester.cancel();
        }
        // Setting the ids to -1 makes every listener still running ignore its later callbacks
        // after the tester is cancelled.
        delayTaskId = -1;
        downloadTaskId = -1;
        uploadTaskId = -1;
        delay.setValue(null);
        downloadSpeed.setValue(null);
        uploadSpeed.setValue(null);
    }

    public void startUploadTest() {
        SpeedTester.SpeedListener speedListener = new SpeedTester.SpeedListener() {
            @Override
            public void onSpeed(long speed) {
                // Here hashCode() is the anonymous listener's own, so it matches only if this
                // listener is still the latest upload run.
                if (uploadTaskId == hashCode()) {
                    uploadSpeed.setValue(speed);
                }
            }

            @Override
            public void onError(String error) {
                if (uploadTaskId == hashCode()) {
                    LogUtils.d("SpeedTestViewModel", error);
                    uploadSpeed.setValue(-1L);
                }
            }
        };
        // Stored before the test starts so the very first callback already passes the id check.
        uploadTaskId = speedListener.hashCode();
        speedTester.startUpload(speedListener);
    }

    public void startDelayTest() {
        SpeedTester.SpeedListener speedListener = new SpeedTester.SpeedListener() {
            @Override
            public void onSpeed(long speed) {
                if (delayTaskId == hashCode()) {
                    delay.setValue(speed);
                }
            }

            @Override
            public void onError(String error) {
                if (delayTaskId == hashCode()) {
                    LogUtils.d("SpeedTestViewModel", error);
                    delay.setValue(-1L);
                }
            }
        };
        // The delay figure comes from startPing and uses the same id rule as the other two tests.
        delayTaskId = speedListener.hashCode();
        speedTester.startPing(speedListener);
    }

    public void startDownloadTest() {
        SpeedTester.SpeedListener speedListener = new SpeedTester.SpeedListener() {
            @Override
            public void onSpeed(long speed) {
                if (downloadTaskId == hashCode()) {
                    downloadSpeed.setValue(speed);
                }
            }

            @Override
            public void onError(String error) {
                if (downloadTaskId == hashCode()) {
                    LogUtils.d("SpeedTestViewModel", error);
                    downloadSpeed.setValue(-1L);
                }
            }
        };
        downloadTaskId = speedListener.hashCode();
        speedTester.startDownload(speedListener);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels and clears the values when the view model is destroyed, so no tester callback
        // updates LiveData afterwards.
        cancelTests();
    }

}
