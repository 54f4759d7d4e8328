// Stand-in for Pangle's video ad activity base class (the app checks the top activity against it; the stand-in opens none).
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTBaseVideoActivity extends Activity {
}
