// Stand-in for the TA SDK's native renderer contract, implemented by the app (the SDK's own short method names).
package com.tasdk.api.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public interface TANativeAdRender {
    /** Makes the ad's view from its material. */
    ViewGroup Lll1(Context context, TANativeAdData adData);

    /** The call-to-action button. */
    TextView l1Lll();

    /** The close (dislike) view. */
    View lil();

    /** The clickable views. */
    List<View> Lll1();
}
