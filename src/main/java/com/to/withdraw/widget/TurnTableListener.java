/*
 * Hears the phases of a spin started by TurnTableView.rotateTo.
 */
package com.to.withdraw.widget;

import android.animation.ValueAnimator;

/**
 * 转盘转动的回调：开始前、转动中、停在 index 号奖品上
 */
public interface TurnTableListener {

    void rotateBefore();

    void rotating(ValueAnimator value);

    void rotateEnd(int index, String des);
}
