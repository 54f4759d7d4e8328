/*
 * Holds the settings for one ad request as public mutable fields, normally filled through the
 * nested Builder, whose setters store a value and return the builder for chaining. build() copies
 * every builder field into a new AdConfig, so one builder can produce several independent configs,
 * and later setter calls leave configs already built unchanged. Defaults differ between the two
 * paths. A directly constructed AdConfig starts with ratio 0, prefix "" and preload false. A built
 * one gets ratio 10000, prefix null unless set, and preload true.
 */
package com.to.tosdk;

import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 广告配置类
 */
public class AdConfig {

    /**
     * Plain int constants with the distinct values 1 and 2; compare them by value, since they are
     * not an enum.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_NATIVE = 2;

    /**
     * Source-retention annotation with no members: it is discarded at compile time and cannot be
     * seen through reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigFlag {

    }

    /** 广告位ID */
    public String slotId;
    /** 广告组标签 */
    public String groupName;
    /** 广告id标签 */
    public String placementTag;
    /** 广告标签 */
    public String tag;
    public boolean interactive;
    /** 竖屏id */
    public String portraitPosId;
    /** 横屏id */
    public String landscapePosId;
    /** 渠道 */
    public String channel;
    /** 标题 */
    public String title;
    /** 子标题 */
    public String subtitle;
    /** 显示文字 */
    public String description;
    public String remark;
    /** 来源 */
    public String source;
    /** 前缀 */
    public String prefix = "";
    /** 是否开启跳过 */
    public boolean closeable;
    /** 是否开启静音 */
    public boolean muted;
    /** 图标资源 */
    @DrawableRes
    public int iconRes = -1;
    /**
     * Zero when AdConfig is constructed directly; built configs take the builder's value, which
     * starts at 10000.
     */
    public float ratio;
    /** 是否预加载 */
    public boolean preload;
    /** 加载超时时间毫秒 */
    public int timeoutMs;
    /** 自定义key */
    public String cacheKey;
    /** 用户信息 */
    public String userId;
    public String mediaUrl;
    /** 重试次数 */
    public int retryCount;
    public int containerId;
    /** 是否显示广告标签 */
    public boolean showBadge = true;
    public String extraData;
    public boolean darkMode;
    public String fallbackUrl;

    /**
     * Holds no synchronization, so keep one builder on one thread. Each build() returns a fresh
     * AdConfig, so the builder can serve as a template for several configs.
     */
    public static class Builder {

        /** 广告位ID */
        private String slotId;
        /** 广告组标签 */
        private String groupName;
        /** 广告id标签 */
        private String placementTag;
        /** 广告标签 */
        private String tag;
        /**
         * This field and several others in the builder are public, so they can also be assigned
         * directly without their setters.
         */
        public boolean interactive;
        /** 竖屏id */
        public String portraitPosId;
        /** 横屏id */
        public String landscapePosId;
        /** 渠道 */
        private String channel;
        /** 标题 */
        private String title;
        /** 子标题 */
        private String subtitle;
        /** 显示文字 */
        public String description;
        /** 来源 */
        public String source;
        public String remark;
        /** 前缀 */
        private String prefix;
        /** 是否开启跳过 */
        private boolean closeable;
        /** 是否开启静音 */
        private boolean muted;
        /** 图标资源 */
        @DrawableRes
        private int iconRes = -1;
        /** 是否显示广告标签 */
        private boolean showBadge = true;
        private int containerId;
        /** 自定义key */
        private String cacheKey;
        private String mediaUrl;
        /**
         * Starts at 10000, the upper end of the range declared on setRatio, whereas an AdConfig
         * made without the builder gets 0.
         */
        private float ratio = 10000f;
        /** 是否预加载 */
        private boolean preload = true;
        /** 加载超时时间毫秒 */
        private int timeoutMs;
        /** 重试次数 */
        private int retryCount;
        /** 用户信息 */
        public String userId;
        private String extraData;
        private boolean darkMode;
        private String fallbackUrl;

        /**
         * 设置来源
         */
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        /**
         * 设置广告标识
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 是否开启静音 默认不静音
         */
        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * 设置是否使用暗色
         */
        public Builder setDarkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        /**
         * 是否开启跳过 默认不开启
         */
        public Builder setCloseable(boolean closeable) {
            this.closeable = closeable;
            return this;
        }

        public Builder setPlacementTag(String placementTag) {
            this.placementTag = placementTag;
            return this;
        }

        public Builder setInteractive(boolean interactive) {
            this.interactive = interactive;
            return this;
        }

        /**
         * 设置用户信息
         */
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * 设置前缀
         */
        public Builder setPrefix(String prefix) {
            // Without this call, build() writes null into prefix and replaces the empty string
            // AdConfig starts with, so readers of a built config must handle null.
            this.prefix = prefix;
            return this;
        }

        public Builder setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            return this;
        }

        /**
         * 设置广告位id
         */
        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /**
         * 设置自定义key
         */
        public Builder setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder setExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        /**
         * 设置图标资源
         */
        public Builder setIconRes(@DrawableRes int iconRes) {
            // Replaces the -1 starting value; DrawableRes is only a lint check, so any int is
            // accepted at runtime.
            this.iconRes = iconRes;
            return this;
        }

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        /**
         * 设置广告位id和广告标识
         */
        public Builder setSlotAndTag(String slotId, String tag) {
            // Both values are overwritten; a later setSlotId or setTag call replaces the matching
            // one again, since the last write wins.
            this.slotId = slotId;
            this.tag = tag;
            return this;
        }

        /**
         * 设置是否展示广告标签
         */
        public Builder setShowBadge(boolean showBadge) {
            // Badge display starts enabled in both AdConfig and the builder, so only an explicit
            // false turns it off.
            this.showBadge = showBadge;
            return this;
        }

        /**
         * 设置渠道
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setGroupAndPlacement(String groupName, String placementTag) {
            // Both fields are written, so passing null for either one clears a value set earlier.
            this.groupName = groupName;
            this.placementTag = placementTag;
            return this;
        }

        public Builder setTitleAndSubtitle(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
            return this;
        }

        /**
         * 设置竖屏id 横屏id
         */
        public Builder setPosIds(String portraitPosId, String landscapePosId) {
            this.portraitPosId = portraitPosId;
            this.landscapePosId = landscapePosId;
            return this;
        }

        /**
         * 设置是否预加载
         */
        public Builder setPreload(boolean preload) {
            // Preload is on by default in the builder but off in a directly constructed AdConfig.
            this.preload = preload;
            return this;
        }

        public Builder setRatio(@FloatRange(from = 1, to = 10000) float ratio) {
            // FloatRange is only checked by lint and no runtime check runs, so values such as 0 or
            // 20000 are stored as given.
            this.ratio = ratio;
            return this;
        }

        /**
         * 设置加载超时时间毫秒
         */
        public Builder setTimeoutMs(int timeoutMs) {
            // Stored as given with no clamping; it stays 0 when never set.
            this.timeoutMs = timeoutMs;
            return this;
        }

        /**
         * 设置重试次数
         */
        public Builder setRetryCount(int retryCount) {
            // Stored as given; it stays 0 when never set, and negative values are not rejected.
            this.retryCount = retryCount;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public AdConfig build() {
            // Creates a new AdConfig on each call and copies all 29 builder fields over the
            // target's initializers. Every built value therefore comes from the builder, including
            // null for any string never set.
            AdConfig config = new AdConfig();
            config.prefix = prefix;
            config.closeable = closeable;
            config.darkMode = darkMode;
            config.extraData = extraData;
            config.iconRes = iconRes;
            config.channel = channel;
            config.showBadge = showBadge;
            config.containerId = containerId;
            config.fallbackUrl = fallbackUrl;
            config.groupName = groupName;
            config.placementTag = placementTag;
            config.slotId = slotId;
            config.tag = tag;
            config.title = title;
            config.subtitle = subtitle;
            config.remark = remark;
            config.source = source;
            config.description = description;
            config.ratio = ratio;
            config.portraitPosId = portraitPosId;
            config.landscapePosId = landscapePosId;
            config.userId = userId;
            config.cacheKey = cacheKey;
            config.mediaUrl = mediaUrl;
            config.preload = preload;
            config.timeoutMs = timeoutMs;
            config.retryCount = retryCount;
            config.muted = muted;
            config.interactive = interactive;
            return config;
        }

    }

}
