// The creative the ad-network stand-ins share: each ad shows in a colour made from its slot id, as a view showing the id, a colour block or a PNG (nothing is fetched).
package standin.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

public class AdCreative {

    private static int color(Object id) {
        return 0xFF000000 | String.valueOf(id).hashCode();
    }

    /** A view in the ad's colour showing its id. */
    public static TextView view(Context context, Object id) {
        TextView view = new TextView(context);
        view.setText(String.valueOf(id));
        view.setBackgroundColor(color(id));
        return view;
    }

    /** Puts the view into the container in place of what it held, filling it. */
    public static void fill(ViewGroup container, View view) {
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The media of a native ad: a block of the ad's colour at the given height. */
    public static View media(Context context, Object id, int height) {
        View media = new View(context);
        media.setBackgroundColor(color(id));
        media.setMinimumHeight(height);
        return media;
    }

    /** A PNG of the ad's colour as a data URL. */
    public static String image(Object id, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(color(id));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
