/*
 * Wraps a WifiController from WifiConnector and mirrors its callbacks into LiveData: adapter
 * state, detailed network state, the scanned list and the connected network. The constructor
 * registers this object as all four listeners, so updates flow from the controller callback into
 * setValue. Commands such as scan, enable, connect and forget pass straight to the controller.
 * onCleared destroys the controller and nulls it, so none of the delegating methods may be called
 * after the ViewModel is cleared.
 */
package com.aldenex.wifimaster.viewmodel;

import android.app.Application;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lib.common.utils.LogUtils;
import com.to.wifimanager.OnConnectChangedListener;
import com.to.wifimanager.OnNetworkStateChangedListener;
import com.to.wifimanager.OnStateChangedListener;
import com.to.wifimanager.OnWifiChangedListener;
import com.to.wifimanager.State;
import com.to.wifimanager.WifiConnector;
import com.to.wifimanager.WifiController;
import com.to.wifimanager.WifiItem;

import java.util.List;

public class WifiViewModel extends AndroidViewModel
    implements OnWifiChangedListener, OnConnectChangedListener, OnStateChangedListener,
    OnNetworkStateChangedListener {

  private static final String TAG = "WifiViewModel";
  public final MutableLiveData<State> stateLiveData = new MutableLiveData<>();
  public final MutableLiveData<WifiItem> connectedWifi = new MutableLiveData<>();
  public final MutableLiveData<List<WifiItem>> wifiList = new MutableLiveData<>();
  public final MutableLiveData<NetworkInfo.DetailedState> networkState = new MutableLiveData<>();
  /**
   * Becomes null in onCleared, and every delegating method then throws NullPointerException.
   */
  private WifiController wifiManager;

  public WifiViewModel(@NonNull Application application) {
    super(application);
    wifiManager = WifiConnector.create(application);
    wifiManager.setOnWifiChangedListener(this);
    wifiManager.setOnConnectChangedListener(this);
    wifiManager.setOnStateChangedListener(this);
    wifiManager.setOnNetworkStateChangedListener(this);
  }

  public void startScan() {
    wifiManager.startScan();
  }

  public void enableWifi() {
    wifiManager.enableWifi();
  }

  public void disconnect() {
    wifiManager.disconnect();
  }

  public WifiItem getConnectedWifi() {
    return wifiManager.getConnectedWifi();
  }

  /**
   * Before both callbacks have arrived, both values are null, so this does nothing.
   */
  public void refreshConnectedWifi() {
    if (stateLiveData.getValue() == State.ENABLED && networkState.getValue()
        == NetworkInfo.DetailedState.CONNECTED) {
      // setValue must run on the main thread, and the callbacks below use it too, so they must
      // also be delivered there.
      this.connectedWifi.setValue(wifiManager.getConnectedWifi());
    }
  }

  @Override public void onWifiListChanged(List<WifiItem> wifiItemList) {
    LogUtils.d(TAG, "onWifiChanged", wifiItemList);
    this.wifiList.setValue(wifiItemList);
  }

  @Override protected void onCleared() {
    super.onCleared();
    // The null check makes a repeated clear harmless.
    if (null != wifiManager) {
      wifiManager.destroy();
      wifiManager = null;
    }
  }

  public void stopScan() {
    wifiManager.stopScan();
  }

  @Override public void onConnectChanged(boolean connected) {
    LogUtils.d(TAG, "onConnectChanged", connected);
    if (connected) {
      this.connectedWifi.setValue(wifiManager.getConnectedWifi());
    } else {
      // On disconnect, observers receive null and must handle it.
      this.connectedWifi.setValue(null);
    }
  }

  /**
   * Uses the controller's open-network connect with no password and returns its boolean result.
   */
  public boolean connect(WifiItem wifiItem) {
    return wifiManager.connectOpen(wifiItem);
  }

  @Override public void onStateChanged(State state) {
    LogUtils.d(TAG, "onStateChanged", state);
    this.stateLiveData.setValue(state);
  }

  @Override public void onNetworkStateChanged(NetworkInfo.DetailedState state) {
    this.networkState.setValue(state);
  }

  public boolean connectWithPassword(WifiItem wifiItem, String password) {
    return wifiManager.connectWithPassword(wifiItem, password);
  }

  public boolean forget(WifiItem wifiItem) {
    return wifiManager.forgetNetwork(wifiItem);
  }
}
