// Stand-in for the pipeline event listener base of Pangle's shaded GeckoX resource updater (each event is empty here).
package com.bykv.vk.openvk.preload.b.l1Lll;

import com.bykv.vk.openvk.preload.pipeline.ILil;
import com.bykv.vk.openvk.preload.pipeline.lil_2;

public class Lll1_2 {
    public <T> void lil(lil_2<T> chain, ILil interceptor) {
    }

    public <T> void Lll1(lil_2<T> chain, ILil interceptor) {
    }

    public <T> void Lll1(lil_2<T> chain, ILil interceptor, Throwable throwable) {
    }

    public <T> void l1Lll(lil_2<T> chain, ILil interceptor) {
    }

    public <T> void l1Lll(lil_2<T> chain, ILil interceptor, Throwable throwable) {
    }
}
