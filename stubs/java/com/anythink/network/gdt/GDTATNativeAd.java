// Stand-in for TopOn's GDT adapter class GDTATNativeAd (the app checks the mediated ad against it by instanceof; the stand-in mediates no network).
package com.anythink.network.gdt;

public class GDTATNativeAd {
}
