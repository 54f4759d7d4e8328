/*
 * Describes one ad slot request: a slot type, text, icon and image URLs, a color, a size and a
 * NativeRenderStyleBase object. Instances are filled through the nested Builder, because the class
 * has no setters. build() copies the builder's current values into a new AdSlotConfig, so its
 * values stay as they were at that call. Fields the caller never sets stay 0 or null.
 */
package ad.sdk.model;

import androidx.annotation.ColorInt;

import com.to.adsdk.nativead.render.NativeRenderStyleBase;

/**
 * slotType is not checked against these constants; any int is accepted, and the default 0 matches
 * none of them.
 */
public class AdSlotConfig {
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    private int slotType;
    private String title;
    private String summary;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private int color;
    /**
     * width and height are set together through setSize and are 0 until it is called.
     */
    private int width;
    private int height;
    private NativeRenderStyleBase network;

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getColor() {
        return color;
    }

    public NativeRenderStyleBase getNetwork() {
        return network;
    }

    public int getSlotType() {
        return slotType;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public static class Builder {
        private int slotType;
        private String title;
        private String summary;
        private String description;
        private String iconUrl;
        private String imageUrl;
        private int color;
        private int width;
        private int height;
        private NativeRenderStyleBase network;

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setNetwork(NativeRenderStyleBase network) {
            this.network = network;
            return this;
        }

        public Builder setSlotType(int slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        /**
         * No range check, so zero or negative sizes pass through as given.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * The network object is shared by reference, so changes made to it after build are visible
         * through the config.
         */
        public AdSlotConfig build() {
            AdSlotConfig config = new AdSlotConfig();
            config.title = this.title;
            config.description = this.description;
            config.network = this.network;
            config.slotType = this.slotType;
            config.color = this.color;
            config.width = this.width;
            config.height = this.height;
            config.summary = this.summary;
            config.iconUrl = this.iconUrl;
            config.imageUrl = this.imageUrl;
            return config;
        }
    }
}
