/*
 * Reports a layout id of zero to BaseActivity, naming no layout resource.
 */
package com.aldenex.wifimaster.ve.ay;

import com.lib.common.base.BaseActivity;

public class NoLayoutActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

}
