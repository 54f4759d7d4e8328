// Stand-in for a resource package of Pangle's shaded GeckoX resource updater.
package com.bykv.vk.openvk.preload.geckox.model;

public class UpdatePackage {
    private String channel;
    private String accessKey;
    private String groupName;
    private Package patch;
    private Package fullPackage;

    public String getChannel() {
        return channel;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getGroupName() {
        return groupName;
    }

    public Package getPatch() {
        return patch;
    }

    public Package getFullPackage() {
        return fullPackage;
    }

    public static class Package {
        private long id;

        public long getId() {
            return id;
        }
    }
}
