/*
 * onDraw draws the wheel turned by the rotation field, and rotateTo drives that field from a
 * ValueAnimator. The rotating flag blocks a second spin until the animator ends. The listener
 * hears rotateBefore, then every animation frame, then rotateEnd. setPrizeConfig replaces the
 * sectors and redraws; null gives an empty wheel with only the pointer.
 */
package com.to.withdraw.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.to.base.network2.LotteryPrizeConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖转盘：奖品按列表顺序顺时针排成等分扇区，rotateTo 转几圈后让该扇区停在正上方的指针下
 */
public class TurnTableView extends View {

    /**
     * Sectors alternate between these two colours by index. With an odd count, the first and last
     * sectors share a colour.
     */
    private static final int[] SECTOR_COLORS = {0xFFFFE082, 0xFFFFB74D};
    /**
     * Whole turns added to every spin before the final angle.
     */
    private static final int TURNS = 6;

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<LotteryPrizeConfigBean> prizes = new ArrayList<>();
    private TurnTableListener listener;
    /**
     * Clockwise angle of the wheel in degrees. It goes past 360 during a spin and is brought back
     * into 0..360 at the start of the next spin.
     */
    private float rotation;
    private boolean rotating;

    public TurnTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(0xFFC62828);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        pointerPaint.setColor(0xFFF4433C);
    }

    public void setRotateListener(TurnTableListener listener) {
        this.listener = listener;
    }

    public void setPrizeConfig(List<LotteryPrizeConfigBean> prizes) {
        this.prizes = prizes != null ? prizes : new ArrayList<LotteryPrizeConfigBean>();
        invalidate();
    }

    public boolean isRotating() {
        return rotating;
    }

    public void rotateTo(final int index) {
        if (rotating || prizes.isEmpty()) {
            return;
        }
        float sweep = 360f / prizes.size();
        // 扇区 index 的中线转到正上方
        float target = 360f * TURNS + (360f - (index + 0.5f) * sweep);
        // Starting from rotation % 360 keeps the wheel where it stopped. Every spin runs forward,
        // since the target is always above 2160.
        ValueAnimator animator = ValueAnimator.ofFloat(rotation % 360f, target);
        animator.setDuration(4000);
        // Slows the wheel down as it nears the target over the 4 seconds.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
                if (listener != null) {
                    listener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before rotateEnd, so the listener can start the next spin from inside
                // that callback.
                rotating = false;
                if (listener != null) {
                    listener.rotateEnd(index, prizes.get(index).getName());
                }
            }
        });
        // Set before rotateBefore and start, so a rotateTo made from the listener at this point is
        // ignored.
        rotating = true;
        if (listener != null) {
            listener.rotateBefore();
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The wheel is the largest circle centred in the view. The pointer is a circle of radius
        // size/40 just inside its top edge, drawn unrotated.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        int count = prizes.size();
        if (count > 0) {
            float sweep = 360f / count;
            canvas.save();
            canvas.rotate(rotation, cx, cy);
            for (int i = 0; i < count; i++) {
                // 第 0 个扇区从正上方开始
                sectorPaint.setColor(SECTOR_COLORS[i % 2]);
                canvas.drawArc(oval, -90 + i * sweep, sweep, true, sectorPaint);
                canvas.save();
                // Turning to each sector's midline lets the label be drawn at one spot, two thirds
                // of the way from the centre to the rim.
                canvas.rotate((i + 0.5f) * sweep, cx, cy);
                canvas.drawText(prizes.get(i).getName(), cx, cy - size / 3, textPaint);
                canvas.restore();
            }
            canvas.restore();
        }
        // 指针
        canvas.drawCircle(cx, cy - size / 2 + size / 40, size / 40, pointerPaint);
    }
}
