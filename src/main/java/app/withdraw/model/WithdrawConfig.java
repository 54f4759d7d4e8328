/*
 * Immutable withdraw setting made through its Builder. Level defaults to -1, and the config stays
 * disabled with a null title unless setEnabledWithTitle gets true and a non-empty title together.
 */
package app.withdraw.model;

import android.text.TextUtils;

public class WithdrawConfig {

    private final int level;
    private final boolean enabled;
    private final String title;


    public WithdrawConfig(Builder builder) {
        this.level = builder.level;
        this.enabled = builder.enabled;
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }


    public int getLevel() {
        return level;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {

        /**
         * 默认为 -1
         */
        private int level = -1;
        /**
         * 默认不开启
         */
        private boolean enabled = false;
        /**
         * 默认title为null
         */
        private String title = null;


        /**
         * Private, so a Builder can only be obtained through create().
         */
        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        /**
         * 只有开启且标题不为空时才生效,否则关闭并清空标题
         */
        public Builder setEnabledWithTitle(boolean enabled, String title) {
            // Example: (true, "VIP") keeps both values; (true, "") or (false, "VIP") sets enabled
            // to false and title to null, clearing any title from an earlier call.
            if (enabled && !TextUtils.isEmpty(title)) {
                this.enabled = enabled;
                this.title = title;
            } else {
                this.enabled = false;
                this.title = null;
            }
            return this;
        }

        public WithdrawConfig build() {
            return new WithdrawConfig(this);
        }
    }
}
