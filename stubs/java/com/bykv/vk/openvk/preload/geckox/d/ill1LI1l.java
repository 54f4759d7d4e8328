// Stand-in for the full-package download step of Pangle's shaded GeckoX resource updater (used as a key only).
package com.bykv.vk.openvk.preload.geckox.d;

public class ill1LI1l {
}
