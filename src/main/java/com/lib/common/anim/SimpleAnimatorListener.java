package com.lib.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * The framework's AnimatorListenerAdapter (empty callbacks) under the name the callers use.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
