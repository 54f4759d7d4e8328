/*
 * Process-wide singleton that offers image loading both directly and as an RxJava Observable of
 * Bitmap. Subscribing to loadBitmap stores the emitter and starts the load through the current
 * ImageLoader. The Glide target then either sets the bitmap on the view, emits it once and
 * completes, or signals an error. setImageLoader swaps the loader used by every later call.
 */
package com.lib.common.image;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxImageLoader {

    private ImageLoader imageLoader;


    public Observable<Bitmap> loadBitmap(Context context, String url, RequestOptions options, final ImageView view) {
        // subscribeOn the main thread makes the Glide load and the later view update start there,
        // whatever thread subscribes.
        return Observable.create(new BitmapSubscriber(context, url, options, view)).subscribeOn(AndroidSchedulers.mainThread());
    }

    class BitmapSubscriber implements ObservableOnSubscribe<Bitmap> {
        private Context context;
        private String url;
        private RequestOptions options;
        /**
         * Built once per BitmapSubscriber. Its callbacks read the emitter field that subscribe
         * sets.
         */
        ImageViewTarget<Bitmap> target;

        ObservableEmitter<Bitmap> emitter;

        public BitmapSubscriber(Context context, String url, RequestOptions options, ImageView view) {
            this.context = context;
            this.url = url;
            this.options = options;
            this.target = new ImageViewTarget<Bitmap>(view) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    // ImageViewTarget passes null here when a load starts or is cleared. Those
                    // calls, and any made after disposal, emit nothing.
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (resource != null) {
                        // the target's image view
                        view.setImageBitmap(resource);
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (emitter != null && !emitter.isDisposed()) {
                        // Every failure, whatever its cause, reaches subscribers as a
                        // NetworkErrorException after the superclass has shown the error drawable.
                        emitter.onError(new NetworkErrorException());
                    }
                }
            };
        }

        @Override
        public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
            this.emitter = emitter;
            // If ImageLoader's context check fails, no target callback fires and the Observable
            // neither emits nor terminates.
            imageLoader.load(context, url, options, target);
        }
    }

    private RxImageLoader() {
        // Installs the default loader. Every load goes through whichever loader is set at call
        // time.
        setImageLoader(new ImageLoader());
    }

    private static class SingletonHolder {
        private static final RxImageLoader instance = new RxImageLoader();
    }

    public static RxImageLoader getInstance() {
        return SingletonHolder.instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void load(Context context, String url, RequestOptions options, ImageView target) {
        imageLoader.load(context, url, options, target);
    }

    public void load(Context context, String url, RequestOptions options, Target<Bitmap> target) {
        imageLoader.load(context, url, options, target);
    }

    public void clearMemory(Context context) {
        // Clears Glide's memory caches. Glide requires this call on the main thread.
        Glide.get(context).clearMemory();

    }
}
