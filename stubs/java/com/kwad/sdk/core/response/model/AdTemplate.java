// Stand-in for Kuaishou's internal ad response template, read by the advertiser capture.
package com.kwad.sdk.core.response.model;

import java.util.List;

public class AdTemplate {
    public List<AdInfo> adInfoList;
}
