// Stand-in for TopOn's Pangle adapter class TTATInterstitialAdapter (the app checks the mediated ad against it by instanceof; the stand-in mediates no network).
package com.anythink.network.toutiao;

public class TTATInterstitialAdapter {
}
