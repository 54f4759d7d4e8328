// Stand-in for Kuaishou's ad activity base class (the app checks the top activity against it; the stand-in opens none).
package com.kwad.sdk.api.proxy;

import android.app.Activity;

public class BaseProxyActivity extends Activity {
}
