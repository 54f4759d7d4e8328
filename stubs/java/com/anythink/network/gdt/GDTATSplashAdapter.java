// Stand-in for TopOn's GDT adapter class GDTATSplashAdapter (the app checks the mediated ad against it by instanceof; the stand-in mediates no network).
package com.anythink.network.gdt;

public class GDTATSplashAdapter {
}
