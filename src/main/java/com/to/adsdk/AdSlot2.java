/*
 * Holds one ad request's settings and an ordered queue of network configs, one of which is current
 * at a time. AdSlotBuilder fills the fields, copies the config list looked up by its tag, and
 * polls the first entry into currentNetwork. Later calls to switchToNextNetwork poll further
 * entries, so the queue shrinks as networks are tried. The getters for network type, key, title
 * and name read currentNetwork and return "" when it is null, which is how an empty configuration
 * reaches callers.
 */
package com.to.adsdk;

import android.text.TextUtils;

import app.reward.store.AdConfigHelper;
import app.reward.store.SdkSession;
import com.to.adsdk.nativead.render.NativeRenderStyleBase;
import com.to.base.network2.AdsConfig;

import java.util.LinkedList;

/**
 * 封装的广告请求配置信息
 */
public class AdSlot2 {

    private String placementId;
    private int timeout; //超时时间
    private NativeRenderStyleBase config; //渲染配置类

    public int getPriority() {
        return priority;
    }

    private int priority; //优先级

    /**
     * Starts as a fresh trace id for each instance. build does not overwrite it, while setTag and
     * copyFrom can.
     */
    private String tag = AdEventSender.generateTraceId();
    /**
     * Public and mutable: setNetwork and copyFrom replace it without touching networkQueue.
     */
    public AdsConfig currentNetwork; //当前正在请求的平台对象
    private int sortIndex;
    /**
     * nextNetwork consumes it from the head. It is null when the builder found no configs, and
     * nextNetwork treats that like an empty queue.
     */
    public LinkedList<AdsConfig> networkQueue;
    private int retryCount;
    private boolean enabled;
    private String slotId;
    private String adTitle;
    private String extra;

    private String requestId;

    public NativeRenderStyleBase getConfig() {
        return config;
    }

    public String getNetworkName() {
        return null == currentNetwork ? "" : currentNetwork.getExtraData();
    }

    public String getTag() {
        return tag;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * 切换到下一个网络配置
     *
     * @return 是否还有可用配置
     */
    public boolean switchToNextNetwork() {
        return nextNetwork();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否请求native类型广告
     */
    public boolean isNativeType() {
        // Reads the current network, so the answer can change after switchToNextNetwork.
        return "1".equals(getNetworkType()) || "4".equals(getNetworkType()) || "7".equals(getNetworkType());
    }


    private void prepare() {
        nextNetwork();
    }

    /**
     * 获取下一个有效的广告配置
     *
     * @return 是否仍然有可用的配置
     */
    private boolean nextNetwork() {
        // Polled entries are not put back, so a config skipped here cannot be reached again on
        // this slot. Example: with queue [A, B], the first call makes A current and leaves [B].
        // The second makes B current and leaves []. The third returns false and B stays current.
        if (networkQueue == null || networkQueue.isEmpty()) {
            return false;
        }
        AdsConfig adsConfig = networkQueue.poll();
        // LinkedList accepts null elements, so poll can return null from a non-empty queue;
        // currentNetwork is then kept and false is returned.
        if (adsConfig != null) {
            this.currentNetwork = adsConfig;
            return true;
        }
        return false;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getNetworkKey() {
        return null == currentNetwork ? "" : currentNetwork.getAdsParam1();
    }

    public String getNetworkTitle() {
        return null == currentNetwork ? "" : currentNetwork.getAdsParam2();
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getExtra() {
        return extra;
    }

    public String getNetworkType() {
        return null == currentNetwork ? "" : currentNetwork.getAdsPlatform();
    }

    /**
     * 设置自定义标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 设置要使用的网络配置
     */
    public void setNetwork(AdsConfig network) {
        this.currentNetwork = network;
    }


    /**
     * 设置是否启用本次请求
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * 获取当前网络配置中应使用的广告位 ID
     */
    public String getPreferredName() {
        // With both ids set, a session within its first day gets the new-user id and later
        // sessions get the old-user id. When the new-user id is empty, the old-user id is returned
        // as it is, even if empty or null.
        if (null != currentNetwork) {
            if (TextUtils.isEmpty(currentNetwork.getNewUserAdsId())) {
                return currentNetwork.getOldUserAdsId();
            } else {
                if (TextUtils.isEmpty(currentNetwork.getOldUserAdsId())) {
                    return currentNetwork.getNewUserAdsId();
                } else {
                    return SdkSession.isWithinFirstDay() ? currentNetwork.getNewUserAdsId() : currentNetwork.getOldUserAdsId();
                }
            }
        }
        return "";
    }

    /**
     * 复制另一个AdSlot的属性
     */
    public void copyFrom(AdSlot2 source) {
        // Shares the same queue object instead of copying it, so switching networks on either slot
        // consumes entries for both.
        if (source == null) return;
        this.tag = source.getTag();
        this.networkQueue = source.networkQueue;
        this.currentNetwork = source.currentNetwork;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }


    /**
     * Field names differ from the slot's: sceneId becomes slotId, and tag becomes adTitle as well
     * as the config lookup key.
     */
    public static class AdSlotBuilder {
        private String placementId;
        private int timeout; //超时时间
        private int retryCount;
        private int priority;

        private String tag;

        private int sortIndex;
        private boolean enabled;
        private NativeRenderStyleBase config; //渲染配置类
        private String sceneId;
        private String extra;
        private String requestId;

        public AdSlotBuilder(String placementId) {
            this.placementId = placementId;
        }

        public AdSlotBuilder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdSlotBuilder withEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }


        public AdSlotBuilder withSortIndex(int index) {
            this.sortIndex = index;
            return this;
        }

        public AdSlotBuilder withRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public AdSlotBuilder withSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }


        public AdSlotBuilder withConfig(NativeRenderStyleBase config) {
            this.config = config;
            return this;
        }


        public AdSlotBuilder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public AdSlotBuilder withTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AdSlotBuilder withPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public AdSlotBuilder withRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public AdSlot2 build() {
            AdSlot2 adSlot2 = new AdSlot2();
            adSlot2.placementId = this.placementId;
            adSlot2.timeout = this.timeout;
            adSlot2.retryCount = this.retryCount;
            adSlot2.enabled = this.enabled;
            adSlot2.slotId = this.sceneId;
            // The builder's tag goes into adTitle and keys the config lookup below. The slot's own
            // tag keeps its generated trace id.
            adSlot2.adTitle = this.tag;
            LinkedList<AdsConfig> conf = AdConfigHelper.getInstance().getAdConfigList(this.tag);
            // A new list is made so that polling the slot's queue leaves the helper's list intact.
            // A null or empty lookup leaves networkQueue null.
            if (conf != null && !conf.isEmpty()) adSlot2.networkQueue = new LinkedList<>(conf);
            // Makes the first config current. With no configs, currentNetwork stays null and every
            // network getter returns "".
            adSlot2.prepare();
            adSlot2.sortIndex = this.sortIndex;
            adSlot2.config = this.config;
            adSlot2.priority = priority;
            adSlot2.extra = this.extra;
            adSlot2.requestId = this.requestId;
            return adSlot2;
        }

    }
}
