// Stand-in for a pipeline interceptor of Pangle's shaded GeckoX resource updater: Lll1() is its pipeline's id.
package com.bykv.vk.openvk.preload.pipeline;

public interface ILil {
    long Lll1();
}
