/*
 * Plain holder for one ad's descriptive fields. Callers fill the public fields directly, and toMap
 * flattens them into a string-keyed map.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告信息
 */
public class AdParams {
    public String adSource; // 广告来源
    public String adPlaceId; // 广告位ID
    public String adType; // 广告类型
    public String title; // 标题
    public String description; // 描述
    public String picUrl; // 图片地址
    public String packageName; // 包名
    public String appName; // 应用名称
    public String source; // 来源
    public String adScene; // 广告场景
    public String adSceneId; // 广告场景ID
    public String pageUrl; // 跳转链接

    public AdParams() {
    }

    /**
     * Builds a new HashMap on each call with twelve entries, one per field, each keyed by its
     * field name. Unset fields are stored as null values rather than left out, so every key is
     * present in the result.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("adPlaceId", adPlaceId);
        map.put("adScene", adScene);
        map.put("adSceneId", adSceneId);
        map.put("adSource", adSource);
        map.put("adType", adType);
        map.put("appName", appName);
        map.put("description", description);
        map.put("packageName", packageName);
        map.put("source", source);
        map.put("title", title);
        map.put("picUrl", picUrl);
        map.put("pageUrl", pageUrl);
        return map;
    }
}
