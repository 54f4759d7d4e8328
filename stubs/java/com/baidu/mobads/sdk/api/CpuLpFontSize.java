// Stand-in for Baidu's article font sizes.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
