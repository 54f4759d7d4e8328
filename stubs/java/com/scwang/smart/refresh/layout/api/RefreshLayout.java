// Stand-in for SmartRefreshLayout's layout interface.
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
}
