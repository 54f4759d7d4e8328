/*
 * Base class for asynchronous tasks that scan an address range and report found hosts and progress
 * to a view model. A subclass implements doInBackground, advances scannedCount and publishes
 * HostBean values. Each published value reaches onProgressUpdate on the UI thread. setRange must
 * be called before execute, because onPreExecute derives rangeCount from the range.
 */
package com.aldenex.wifimaster.cache.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Vibrator;

import com.aldenex.wifimaster.viewmodel.WifiAntiRubViewModel;
import com.aldenex.wifimaster.function.antirub.network.HostBean;

import java.lang.ref.WeakReference;

public abstract class ScanTask extends AsyncTask<Void, HostBean, Void> {

    /**
     * Every callback reads the reference again and does nothing once the view model is gone.
     */
    protected final WeakReference<WifiAntiRubViewModel> listenerRef;
    protected int scannedCount = 0;
    protected long baseAddress;
    protected long rangeStart = 0;
    protected long rangeEnd = 0;
    protected long rangeCount = 0;

    public ScanTask(WifiAntiRubViewModel listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected abstract Void doInBackground(Void... params);
    
    public void setRange(long base, long start, long end) {
        baseAddress = base;
        rangeStart = start;
        rangeEnd = end;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The range is inclusive, so start 1 and end 254 give 254 addresses.
        rangeCount = (int) (rangeEnd - rangeStart + 1);
        if (listenerRef != null) {
            WifiAntiRubViewModel listener = listenerRef.get();
            if (listener != null) {
                listener.onProgress(0);
            }
        }
    }

    @Override
    protected void onProgressUpdate(HostBean... result) {
        if (listenerRef != null) {
            WifiAntiRubViewModel listener = listenerRef.get();
            if (listener != null && !isCancelled()) {
                // A null host still moves the progress bar without adding an entry.
                if (result[0] != null) {
                    listener.addHost(result[0]);
                }

                if (rangeCount > 0)
                    listener.onProgress((int) (scannedCount * 10000 / rangeCount));
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listenerRef != null) {
            WifiAntiRubViewModel listener = listenerRef.get();
            if (listener != null) {

                // The device vibrates for 250 ms only when the preference is on, then the view
                // model is told discovery has finished.
                if(listener.prefs.getBoolean("vibrate_finish", false)){
                    Vibrator vibrator = (Vibrator) listener.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(250);
                }
                listener.finishDiscovering2();
            }
        }
    }
}
