// Stand-in for the pipeline chain of Pangle's shaded GeckoX resource updater: b(interceptor class) gives that step's input.
package com.bykv.vk.openvk.preload.pipeline;

public interface lil_2<T> {
    <R> R b(Class<?> interceptorClass);
}
