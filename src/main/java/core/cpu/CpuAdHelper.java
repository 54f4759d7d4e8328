package core.cpu;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loader shared by the content rows of one feed list (NativeCPUView). The result page builds
 * it before it has a context, so images are loaded through the view's own context.
 */
public class CpuAdHelper {

    public CpuAdHelper(Context context) {
    }

    public void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
        } else {
            Glide.with(imageView).load(url).into(imageView);
        }
    }
}
