/*
 * Carries one ad's display strings, links, sizes, flags and timing values. The nested Builder
 * collects them through chained setters, and build() copies all 24 into a new AdInfo2 that exposes
 * them through getters. clickUrl is the only field that can change after build. getTimeoutMs
 * clamps the stored timeout instead of returning it raw. The nested interfaces hold fixed string
 * code constants.
 */
package com.to.tosdk;

public class AdInfo2 {

    /** 应用包名 */
    private String packageName;
    /** 广告名称 */
    private String appName;
    /** 广告标题 */
    private String title;
    /** 广告描述 */
    private String description;
    /** 图标链接 */
    private String iconUrl;
    /** 图片链接 */
    private String imageUrl;
    /** 跳转到App的uri */
    private String deepLink;
    /** 视频链接 */
    private String videoUrl;
    /** 按钮文案 */
    private String buttonText;
    /** 广告宽度 */
    private int width;
    /** 广告高度 */
    private int height;
    /** 点击链接 */
    private String clickUrl;
    /** 广告加载超时时间（单位毫秒） */
    private long timeoutMs;
    /**
     * Free-form string with no format imposed here; build() copies it and getExtra returns it as
     * stored.
     */
    private String extra;
    /** 价格 */
    private String bidPrice;
    /** 普链接 */
    private String landingUrl;
    /** 请求id */
    private String requestId;
    /** 分类 */
    private String category;
    /** 来源名称 */
    private String sourceName;
    /** 广告来源 */
    private String adSource;
    /** 曝光链接 */
    private String impressionUrl;
    /** 是否填充了广告 */
    private boolean filled;
    /** 是否可以展示 */
    private boolean visible;
    /** 广告过期时间 */
    private long expireTime;

    /**
     * Every field starts at Java's default of null, 0 or false. filled has no setter of its own
     * and becomes true only through setAppName.
     */
    public static class Builder {

        /** 来源名称 */
        private String sourceName;

        private String category;

        private String bidPrice;

        private String appName;

        private String impressionUrl;

        private String deepLink;

        private String videoUrl;

        /** 是否填充了广告 */
        private boolean filled;
        /** 广告标题 */
        private String title;
        /** 按钮文案 */
        private String buttonText;
        /** 点击链接 */
        private String clickUrl;

        private String description;
        /** 广告宽度 */
        private int width;
        /** 广告高度 */
        private int height;
        /** 广告加载超时时间（单位毫秒） */
        private long timeoutMs;
        private String extra;

        private String adSource;
        /** 普链接 */
        private String landingUrl;
        /** 请求id */
        private String requestId;
        /** 图标链接 */
        private String iconUrl;
        /** 图片链接 */
        private String imageUrl;
        /** 应用包名 */
        private String packageName;
        /** 广告过期时间 */
        private long expireTime;
        /** 是否可以展示 */
        private boolean visible;

        /**
         * The price is kept as a String with no parsing or validation here, so callers convert it
         * themselves.
         */
        public Builder setBidPrice(String bidPrice) {
            this.bidPrice = bidPrice;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            // Marks the ad as filled even when appName is null or empty, and nothing resets the
            // flag. isFilled on the result is therefore true exactly when setAppName was called on
            // this builder.
            this.filled = true;
            return this;
        }

        public Builder setAdSource(String adSource) {
            this.adSource = adSource;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
            return this;
        }

        public Builder setDeepLink(String deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder setImpressionUrl(String impressionUrl) {
            this.impressionUrl = impressionUrl;
            return this;
        }

        public Builder setLandingUrl(String landingUrl) {
            this.landingUrl = landingUrl;
            return this;
        }

        public Builder setTimeoutMs(long timeoutMs) {
            // Stored raw; clamping happens only when getTimeoutMs reads it.
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            // Stored as given; this class never compares it with the current time.
            this.expireTime = expireTime;
            return this;
        }

        public Builder setVisible(boolean visible) {
            // Independent of filled, so an ad can be filled but not visible, or the reverse.
            this.visible = visible;
            return this;
        }

        public AdInfo2 build() {
            // Builds a new AdInfo2 on each call from the builder's current values, so a builder
            // reused after build() yields separate objects. Strings are shared by reference, which
            // is harmless because String is immutable.
            AdInfo2 adInfo = new AdInfo2();
            adInfo.sourceName = sourceName;
            adInfo.category = category;
            adInfo.bidPrice = bidPrice;
            adInfo.appName = appName;
            adInfo.filled = filled;
            adInfo.title = title;
            adInfo.buttonText = buttonText;
            adInfo.deepLink = deepLink;
            adInfo.extra = extra;
            adInfo.adSource = adSource;
            adInfo.requestId = requestId;
            adInfo.clickUrl = clickUrl;
            adInfo.videoUrl = videoUrl;
            adInfo.impressionUrl = impressionUrl;
            adInfo.description = description;
            adInfo.timeoutMs = timeoutMs;
            adInfo.width = width;
            adInfo.height = height;
            adInfo.landingUrl = landingUrl;
            adInfo.iconUrl = iconUrl;
            adInfo.imageUrl = imageUrl;
            adInfo.packageName = packageName;
            adInfo.expireTime = expireTime;
            adInfo.visible = visible;
            return adInfo;
        }
    }

    public String getTitle() {
        return title;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public boolean isFilled() {
        return filled;
    }

    public String getSourceName() {
        return sourceName;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getAdSource() {
        return adSource;
    }

    /**
     * Width and height stay 0 when the builder never set them, so an unset size cannot be told
     * apart from an explicit 0.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /** 超时时间限制在 0 到 60000 毫秒之间 */
    public long getTimeoutMs() {
        // Clamps to the range 0 to 60000. For example, a stored -5 or 0 gives 0, 90000 gives
        // 60000, and 3000 is returned unchanged.
        if (timeoutMs <= 0) {
            return 0;
        }
        if (timeoutMs > 60000) {
            return 60000;
        } else {
            return timeoutMs;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        // This is the only mutator after build(); it changes only this object and leaves the
        // builder and other objects built from it untouched.
        this.clickUrl = clickUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    public String getCategory() {
        return category;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The values are the digits in each constant's name. The same strings reappear in EventCodes,
     * so compare codes only within one group.
     */
    public interface ErrorCodes {

        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";

    }

    /**
     * "2" and "5" equal EventCodes.CODE_2 and CODE_5, so a bare string cannot show which group it
     * came from.
     */
    public interface ReportCodes {

        String CODE_2 = "2";
        String CODE_5 = "5";
    }

    /**
     * The numbering has gaps, with no 18, 20, 27 or 30 to 34, so code must not assume these
     * constants form a contiguous range.
     */
    public interface EventCodes {

        String CODE_1 = "1";
        String CODE_2 = "2";
        String CODE_3 = "3";
        String CODE_4 = "4";
        String CODE_5 = "5";

        String CODE_6 = "6";
        String CODE_7 = "7";
        String CODE_8 = "8";
        String CODE_9 = "9";
        String CODE_10 = "10";
        String CODE_11 = "11";
        String CODE_12 = "12";
        String CODE_13 = "13";
        String CODE_14 = "14";
        String CODE_15 = "15";
        String CODE_16 = "16";
        String CODE_17 = "17";
        String CODE_19 = "19";
        String CODE_21 = "21";
        String CODE_22 = "22";
        String CODE_23 = "23";
        String CODE_24 = "24";
        String CODE_25 = "25";
        String CODE_26 = "26";
        String CODE_28 = "28";
        String CODE_29 = "29";
        String CODE_35 = "35";
        String CODE_36 = "36";
    }

    /**
     * These ten-digit values are kept as Strings. 9000000038 exceeds Integer.MAX_VALUE
     * (2147483647), so Integer.parseInt would throw on them, and Long.parseLong is needed to read
     * them as numbers.
     */
    public interface AdStatusCodes {

        String CODE_9000000038 = "9000000038";
        String CODE_9000000039 = "9000000039";
        String CODE_9000000040 = "9000000040";
        String CODE_9000000041 = "9000000041";
        String CODE_9000000042 = "9000000042";
        String CODE_9000000043 = "9000000043";
        String CODE_9000000044 = "9000000044";
        String CODE_9000000045 = "9000000045";
        String CODE_9000000046 = "9000000046";
        String CODE_9000000075 = "9000000075";
    }
}
