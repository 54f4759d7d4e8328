// Stand-in for TopOn's Kuaishou adapter class KSATSplashAdapter (the app checks the mediated ad against it by instanceof; the stand-in mediates no network).
package com.anythink.network.ks;

public class KSATSplashAdapter {
}
