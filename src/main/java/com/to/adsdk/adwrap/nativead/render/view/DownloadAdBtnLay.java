/*
 * Inflates a fixed layout into this frame and runs two looping animations on its images while the
 * view is attached to a window. One image pulses with a scale animation, and the other plays the
 * frame animation held in its background. Attaching starts both animations afresh, and detaching
 * stops them so they do not run off screen.
 */
package com.to.adsdk.adwrap.nativead.render.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.to.tosdk.R;

public class DownloadAdBtnLay extends FrameLayout {


    private AnimationDrawable adDrawable;
    private ScaleAnimation waveAnimation;

    public DownloadAdBtnLay(Context context) {
        this(context,null);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadAdBtnLay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this frame as the root attaches the inflated children directly to it, which lets
        // startAnimations find them by id.
        LayoutInflater.from(context).inflate(R.layout.to_view_download_ad_btn,this);
    }

    private void startAnimations(){
        ImageView downloadWaveIv = findViewById(R.id.download_wave_iv);
        // Each cycle grows the image from full size to 1.66 times its size around its own center
        // in 1000 ms, then jumps back to full size, with no end.
        waveAnimation = new ScaleAnimation(1, 1.66f, 1, 1.66f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        waveAnimation.setRepeatCount(Animation.INFINITE);
        waveAnimation.setRepeatMode(Animation.RESTART);
        waveAnimation.setDuration(1000);
        downloadWaveIv.startAnimation(waveAnimation);

        ImageView downloadAdIv = findViewById(R.id.download_ad_iv);
        // The cast requires this image's background to be an AnimationDrawable; any other
        // background throws ClassCastException here.
        adDrawable = (AnimationDrawable) downloadAdIv.getBackground();
        adDrawable.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, so each attach replaces the field with a new ScaleAnimation.
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adDrawable !=null && adDrawable.isRunning()){
            adDrawable.stop();
        }
        if (waveAnimation !=null){
            waveAnimation.cancel();
        }
    }
}
