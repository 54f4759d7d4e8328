// Stand-in for GDT's ad activity (the app checks the top activity against it; the stand-in opens none).
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
