// Stand-in for TopOn's Baidu adapter class BaiduATSplashAdapter (the app checks the mediated ad against it by instanceof; the stand-in mediates no network).
package com.anythink.network.baidu;

public class BaiduATSplashAdapter {
}
