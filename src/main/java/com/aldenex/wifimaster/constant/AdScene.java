/*
 * Each scene pairs an id, used as the lookup key for ad configuration, with a description sent
 * along with ad requests. createAdScene maps a description back to its scene with a linear scan
 * over values().
 */
package com.aldenex.wifimaster.constant;

/**
 * 广告场景：场景 ID 是广告配置的查找键（AdSlotConfig 的 title），描述随请求一同上报（summary）。
 * 描述各不相同，可由 {@link #createAdScene(String)} 还原出场景。
 */
public enum AdScene {

    NATIVE_INTERNAL("native_internal", "信息流-内部"),
    NATIVE_OUTSIDE("native_outside", "信息流-外部"),
    NATIVE_RESULT_BACK("native_result_back", "信息流-结果页返回"),
    NATIVE_INTERNAL_FEEDS("native_internal_feeds", "信息流-内部资讯流"),
    NATIVE_EXTERNAL_FEEDS("native_external_feeds", "信息流-外部资讯流"),
    NATIVE_EXIT_APP("native_exit_app", "信息流-退出应用"),
    NATIVE_NON_STANDARD("native_non_standard", "信息流-非标"),
    INTERACTION_VIDEO_INTERNAL("interaction_video_internal", "插屏视频-内部"),
    INTERACTION_VIDEO_OUTSIDE("interaction_video_outside", "插屏视频-外部"),
    INTERACTION_PICTURE_INTERNAL("interaction_picture_internal", "插屏图片-内部"),
    REWARD_VIDEO_INTERNAL("reward_video_internal", "激励视频-内部"),
    /**
     * Descriptions must stay unique, because createAdScene returns the first scene whose
     * description matches.
     */
    DRAW_VIDEO_SHORT_VIDEO("draw_video_short_video", "Draw视频-短视频");

    private final String adSceneId;
    private final String adSceneDesc;

    AdScene(String adSceneId, String adSceneDesc) {
        this.adSceneId = adSceneId;
        this.adSceneDesc = adSceneDesc;
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public String getAdSceneDesc() {
        return adSceneDesc;
    }

    /**
     * 按描述找回场景，没有对应的场景时为 null。
     */
    public static AdScene createAdScene(String adSceneDesc) {
        for (AdScene scene : values()) {
            // The call is made on the constant's description, so a null argument simply matches
            // nothing and yields null. For example, "插屏视频-外部" returns INTERACTION_VIDEO_OUTSIDE.
            if (scene.adSceneDesc.equals(adSceneDesc)) {
                return scene;
            }
        }
        return null;
    }
}
